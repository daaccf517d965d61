/*
 * Request for service 2, command 6 that packs an empty body; only these ids set it apart from
 * NoopRequest.
 */
package app.request;

import com.qiyukf.nimlib.codec.PacketWriter;

import app.outgoing.Request;

public final class PingRequest extends Request {

    @Override
    public final PacketWriter packBody() {
        return new PacketWriter();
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
