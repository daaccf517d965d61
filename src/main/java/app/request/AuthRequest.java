package app.request;

import com.qiyukf.nimlib.j.c.b.b_2;

import app.outgoing.Request;

/** Asks the chat server for file-upload tokens (service 6, command 1). Body: int32 timeout in seconds. */
public final class AuthRequest extends Request {

    public int timeout;

    @Override
    public b_2 packBody() {
        b_2 body = new b_2();
        body.a(timeout);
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
