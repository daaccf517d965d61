/*
 * Parsed for service 1, command 1: reads an int size, a byte array and a long timestamp in that
 * order, and returns null after them.
 */
package app.response;

import com.qiyukf.nimlib.codec.PacketReader;

import app.incoming.PacketType;
import app.incoming.Response;

@PacketType(service = 1, commands = {"1"})
public final class HandshakeResponse extends Response {

    public int size;
    public byte[] payload;
    public long timestamp;

    @Override
    public final PacketReader parse(PacketReader in) {
        this.size = in.readInt();
        this.payload = in.readBytes();
        this.timestamp = in.readLong();
        return null;
    }

}
