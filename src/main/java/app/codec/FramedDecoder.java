/*
 * Splits an incoming little-endian byte stream into frames that begin with a varint body length,
 * and passes each complete frame to the subclass decode. Between calls it keeps the pending frame
 * length and the first four bytes, so a frame that arrives over several reads resumes where it
 * stopped. Every consumed byte range is also handed to write before decoding. A declared length of
 * 4 or less, or a DecodeException from decode, resets the state and throws DecodeException.
 */
package app.codec;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import com.qiyukf.nimlib.codec.PacketUtils;
import com.qiyukf.nimlib.codec.DecodeException;

import java.nio.ByteOrder;
import java.util.List;

import logging.Logger;

public abstract class FramedDecoder extends ByteToMessageDecoder implements PacketCodec {

    /**
     * Holds -1 while no header has been read; otherwise it is the full frame size, including the
     * varint length prefix.
     */
    int frameLength = -1;
    /**
     * Holds the first four bytes of the current frame; they are copied to the front of the frame
     * array once the rest arrives.
     */
    byte[] lengthBuffer = new byte[4];

    private void resetFrame() {
        frameLength = -1;
        throw new DecodeException("Nio handle packet error");
    }

    @Override
    protected final void decode(ChannelHandlerContext ctx, ByteBuf bytes, List<Object> list) {
        ByteBuf buffer = bytes.order(ByteOrder.LITTLE_ENDIAN);

        while (buffer.readableBytes() > 0) {
            // frameLength is -1 between frames, so this parses a new header. Four bytes are always
            // taken, which suits a valid frame because it is longer than 4 bytes.
            if (frameLength <= 4) {
                if (buffer.readableBytes() < 4) {
                    break;
                }

                buffer.readBytes(lengthBuffer);
                write(lengthBuffer, 0, lengthBuffer.length);

                // decode packetSize
                int i = 0;
                int packetSize = 0;
                byte b;
                // Reads a base-128 varint with the low group first; for example, bytes 0x96 0x01
                // give 22 + 1*128 = 150.
                do {
                    b = lengthBuffer[i++];
                    packetSize += ((b & 0x7f) * (1 << 7 * (i - 1)));
                } while ((b & 0x80) != 0);

                frameLength = packetSize;
                // Lengths of 4 or less are rejected: resetFrame sets frameLength back to -1 and
                // throws DecodeException out of decode.
                if (frameLength <= 4) {
                    resetFrame();
                    break;
                }
                // frameLength becomes packetSize plus PacketUtils.varintSize(packetSize), and only
                // frameLength - 4 more bytes are awaited because four are already consumed.
                frameLength += PacketUtils.varintSize(frameLength);
            }

            Logger.debug("core", "received packetSize: " + frameLength + " readleBytes: " + buffer.readableBytes());

            // not enough readable bytes.
            if (buffer.readableBytes() < frameLength - 4) {
                break;
            }

            // the frame is ready.
            final byte[] bodyBytes = new byte[frameLength];
            System.arraycopy(lengthBuffer, 0, bodyBytes, 0, 4);
            buffer.readBytes(bodyBytes, 4, frameLength - 4);
            write(bodyBytes, 4, bodyBytes.length - 4);
            // frameLength is reset before decoding so the next loop pass starts on a fresh header.
            frameLength = -1;

            try {
                list.add(decode(bodyBytes));
            } catch (DecodeException e) {
                // A failed decode also ends in resetFrame, which throws a new DecodeException.
                resetFrame();
                break;
            }
        }
    }

    @Override
    public final void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        // Forgets any partly read frame length when the channel closes.
        frameLength = -1;
    }
}
