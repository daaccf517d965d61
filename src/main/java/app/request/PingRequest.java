package app.request;

import com.qiyukf.nimlib.j.c.b.b_2;

import app.outgoing.Request;

/**
 * Service 2, command 6. It carries no body.
 */
public final class PingRequest extends Request {

    @Override
    public final b_2 packBody() {
        return new b_2();
    }

    @Override
    public final byte getServiceId() {
        return 2;
    }

    @Override
    public final byte getCommandId() {
        return 6;
    }
}
