package app.response;

import com.qiyukf.nimlib.j.c.b.h_2;

import app.incoming.PacketType;
import app.incoming.Response;

@PacketType(service = 5, commands = {"1"})
public class LatestMsgPacket extends Response {

	public long latestMsgId;

	@Override
	public final h_2 parse(h_2 in) {
		// The body is a single long holding the latest message id.
		latestMsgId = in.g();
		return null;
	}
}
