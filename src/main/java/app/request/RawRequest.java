package app.request;

import com.qiyukf.nimlib.j.c.b.b_2;

import app.outgoing.Request;

/**
 * Service 1, command 1. The body is the code followed by the data bytes, in that order.
 */
public final class RawRequest extends Request {

    private byte[] data;
    private int code;

    public RawRequest(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public final b_2 packBody() {
        b_2 body = new b_2();
        body.a(code);
        body.a(data);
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
