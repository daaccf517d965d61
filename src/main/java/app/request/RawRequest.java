/*
 * Request for service 1, command 1 whose body is an int code followed by a byte array.
 * ConnectionManager builds it with the codec version as code and the encrypted inner packet as
 * data, which may be null.
 */
package app.request;

import com.qiyukf.nimlib.codec.PacketWriter;

import app.outgoing.Request;

public final class RawRequest extends Request {

    private byte[] data;
    private int code;

    public RawRequest(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public final PacketWriter packBody() {
        PacketWriter body = new PacketWriter();
        body.putInt(code);
        body.putBytes(data);
        return body;
    }

    @Override
    public final byte getServiceId() {
        return 1;
    }

    @Override
    public final byte getCommandId() {
        return 1;
    }
}
