package app.request;

import com.qiyukf.nimlib.codec.PacketWriter;

import app.outgoing.Request;

/** Asks the chat server for file-upload tokens (service 6, command 1). Body: int32 timeout in seconds. */
public final class AuthRequest extends Request {

    public int timeout;

    @Override
    public PacketWriter packBody() {
        PacketWriter body = new PacketWriter();
        body.putInt(timeout);
        return body;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }
}
