/*
 * Writes outgoing Request and PackedPacket messages to the channel by having the shared
 * CodecContext frame each header with its body. Messages of any other type reach encode but add no
 * bytes.
 */
package app.codec;

import app.outgoing.Request;
import com.qiyukf.nimlib.codec.CodecContext;
import com.qiyukf.nimlib.codec.PackedPacket;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public final class PacketEncoder extends MessageToByteEncoder<Object> {

    CodecContext codecContext;

    public PacketEncoder(CodecContext codecContext) {
        super(Object.class);
        this.codecContext = codecContext;
    }

    @Override
    protected final void encode(ChannelHandlerContext ctx, Object msg, ByteBuf buffer) {
        // A Request body is converted with toByteBuffer before framing, while a PackedPacket
        // passes its body field as it is.
        if (msg instanceof Request) {
            Request packet = (Request) msg;
            buffer.writeBytes(codecContext.frame(packet.getHeader(), packet.getBody().toByteBuffer()).toByteBuffer());
        } else if (msg instanceof PackedPacket) {
            PackedPacket packet = (PackedPacket) msg;
            buffer.writeBytes(codecContext.frame(packet.getHeader(), packet.body).toByteBuffer());
        }
    }
}
