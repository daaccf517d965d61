package app.codec;

import protocol.Request;

public final class PacketEncoder extends com.qiyukf.a.a.d.a.d_2<Object> {

    com.qiyukf.nimlib.j.c.b.e_2 connector;

    public PacketEncoder(com.qiyukf.nimlib.j.c.b.e_2 connector) {
        super(Object.class);
        this.connector = connector;
    }

    @Override
    protected final void a(Object msg, dh.b_2 buffer) {
        if (msg instanceof Request) {
            Request packet = (Request) msg;
            buffer.a(connector.a(packet.getHeader(), packet.getBody().a()).a());
        } else if (msg instanceof com.qiyukf.nimlib.f.a.a_2) {
            com.qiyukf.nimlib.f.a.a_2 packet = (com.qiyukf.nimlib.f.a.a_2) msg;
            buffer.a(connector.a(packet.a(), packet.b).a());
        }
    }
}
