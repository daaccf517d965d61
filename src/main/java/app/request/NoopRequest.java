package app.request;

import com.qiyukf.nimlib.j.c.b.b_2;

import app.outgoing.Request;

/**
 * Service 1, command 2, sent with an empty body.
 */
public final class NoopRequest extends Request {

    @Override
    public final b_2 packBody() {
        return new b_2();
    }

    @Override
    public final byte getServiceId() {
        return 1;
    }

    @Override
    public final byte getCommandId() {
        return 2;
    }
}
