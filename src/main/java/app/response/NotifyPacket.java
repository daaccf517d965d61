package app.response;

import com.qiyukf.nimlib.j.c.b.b_2;
import com.qiyukf.nimlib.j.c.b.h_2;

import app.incoming.PacketType;
import app.incoming.Response;
import logging.Logger;
import app.protocol.PacketHeader;

@PacketType(service = 4, commands = {"1", "2"})
public class NotifyPacket extends Response {

	public long msgId;
	public PacketHeader header;

	@Override
	public final h_2 parse(h_2 in) {
		// msgId precedes the header on the wire. The flag is 0 for command 2 and 1 otherwise.
		msgId = in.g();
		header = new PacketHeader();
		header.read(in);
		if (packetHeader.commandId == 2) {
			header.flag = 0;
		}
		else {
			header.flag = 1;
		}
		Logger.info("core", "packet in notify: " + header);
		// re-pack the header with the remaining payload for further dispatch
		b_2 out = new b_2();
		out.a(header);
		out.a(in.b());
		return new h_2(out.a());
	}
}
