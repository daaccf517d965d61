/*
 * Request for service 1, command 2 that packs an empty body, so its packet carries nothing beyond
 * the header.
 */
package app.request;

import com.qiyukf.nimlib.codec.PacketWriter;

import app.outgoing.Request;

public final class NoopRequest extends Request {

    @Override
    public final PacketWriter packBody() {
        return new PacketWriter();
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
