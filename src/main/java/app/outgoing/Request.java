package app.outgoing;

import com.qiyukf.nimlib.codec.PacketWriter;

import app.protocol.PacketHeader;

/** An outgoing link packet: service and command ids plus a packed body. */
public abstract class Request {

    private PacketHeader packetHeader;

    public abstract PacketWriter packBody();

    public abstract byte getServiceId();

    public abstract byte getCommandId();

    /** The same header instance every time, so a serial set on it is kept for the write. */
    public PacketHeader getHeader() {
        if (packetHeader == null) {
            packetHeader = new PacketHeader();
            packetHeader.serviceId = getServiceId();
            packetHeader.commandId = getCommandId();
        }
        return packetHeader;
    }

    public PacketWriter getBody() {
        return packBody();
    }
}
