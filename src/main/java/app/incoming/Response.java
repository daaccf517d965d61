package app.incoming;

import com.qiyukf.nimlib.codec.PacketReader;

import app.protocol.PacketHeader;

/** An incoming link packet; the dispatcher sets its header, then parses the body. */
public abstract class Response {

    public PacketHeader packetHeader;

    /** Reads the body; a non-null result is an embedded packet to dispatch in turn. */
    public abstract PacketReader parse(PacketReader in);

    public short getResultCode() {
        return packetHeader == null ? 0 : packetHeader.resCode;
    }

    public boolean isSuccess() {
        return getResultCode() == 200;
    }
}
