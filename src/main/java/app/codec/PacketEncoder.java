package app.codec;

import app.outgoing.Request;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public final class PacketEncoder extends MessageToByteEncoder<Object> {

    com.qiyukf.nimlib.j.c.b.e_2 connector;

    public PacketEncoder(com.qiyukf.nimlib.j.c.b.e_2 connector) {
        super(Object.class);
        this.connector = connector;
    }

    @Override
    protected final void encode(ChannelHandlerContext ctx, Object msg, ByteBuf buffer) {
        if (msg instanceof Request) {
            Request packet = (Request) msg;
            buffer.writeBytes(connector.a(packet.getHeader(), packet.getBody().a()).a());
        } else if (msg instanceof com.qiyukf.nimlib.f.a.a_2) {
            com.qiyukf.nimlib.f.a.a_2 packet = (com.qiyukf.nimlib.f.a.a_2) msg;
            buffer.writeBytes(connector.a(packet.a(), packet.b).a());
        }
    }
}
