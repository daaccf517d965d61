/*
 * Parsed for service 5, command 1: reads one long into latestMsgId, which LatestMsgHandler then
 * saves.
 */
package app.response;

import com.qiyukf.nimlib.codec.PacketReader;

import app.incoming.PacketType;
import app.incoming.Response;

@PacketType(service = 5, commands = {"1"})
public class LatestMsgPacket extends Response {

	public long latestMsgId;

	@Override
	public final PacketReader parse(PacketReader in) {
		latestMsgId = in.readLong();
		return null;
	}
}
