/*
 * Parsed for service 4, commands 1 and 2. It reads a msgId long and an embedded header, sets the
 * header flag to 0 for command 2 and to 1 otherwise, and logs it. It then returns a new reader
 * holding that header plus the unread rest of the input.
 */
package app.response;

import com.qiyukf.nimlib.codec.PacketWriter;
import com.qiyukf.nimlib.codec.PacketReader;

import app.incoming.PacketType;
import app.incoming.Response;
import logging.Logger;
import app.protocol.PacketHeader;

@PacketType(service = 4, commands = {"1", "2"})
public class NotifyPacket extends Response {

	public long msgId;
	public PacketHeader header;

	@Override
	public final PacketReader parse(PacketReader in) {
		msgId = in.readLong();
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
		PacketWriter out = new PacketWriter();
		out.put(header);
		out.putRaw(in.readRest());
		// The header is written after its flag is set, so the returned reader carries the updated
		// flag.
		return new PacketReader(out.toByteBuffer());
	}
}
