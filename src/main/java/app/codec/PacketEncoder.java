package app.codec;

import app.outgoing.Request;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public final class PacketEncoder extends MessageToByteEncoder<Object> {

    com.qiyukf.nimlib.codec.CodecContext connector;

    public PacketEncoder(com.qiyukf.nimlib.codec.CodecContext connector) {
        super(Object.class);
        this.connector = connector;
    }

    @Override
    protected final void encode(ChannelHandlerContext ctx, Object msg, ByteBuf buffer) {
        if (msg instanceof Request) {
            Request packet = (Request) msg;
            buffer.writeBytes(connector.frame(packet.getHeader(), packet.getBody().toByteBuffer()).toByteBuffer());
        } else if (msg instanceof com.qiyukf.nimlib.codec.PackedPacket) {
            com.qiyukf.nimlib.codec.PackedPacket packet = (com.qiyukf.nimlib.codec.PackedPacket) msg;
            buffer.writeBytes(connector.frame(packet.getHeader(), packet.body).toByteBuffer());
        }
    }
}
