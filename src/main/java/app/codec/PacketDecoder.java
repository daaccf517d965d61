/*
 * Turns each complete frame into a PacketWrapper. It reads a PacketHeader from the frame bytes,
 * inflates the remainder through BodyInflater when the header reports compression, and pairs the
 * header with a reader over the usable body. Every consumed byte range is also passed to the
 * inbound hook of the shared CodecContext.
 */
package app.codec;

import com.qiyukf.nimlib.codec.BodyInflater;
import com.qiyukf.nimlib.codec.CodecContext;
import com.qiyukf.nimlib.codec.PacketReader;

import java.nio.ByteBuffer;

import app.protocol.PacketHeader;
import logging.Logger;

public final class PacketDecoder extends FramedDecoder {

    private CodecContext codecContext;

    public PacketDecoder(CodecContext codecContext) {
        this.codecContext = codecContext;
    }

    @Override
    public final Object decode(byte[] bytes) {
        PacketReader body = new PacketReader(bytes);
        PacketHeader header = new PacketHeader();
        body.read(header);
        Logger.info("core", "received " + header);
        if (header.isCompressed()) {
            ByteBuffer buffer = BodyInflater.inflate(body);
            body = new PacketReader(buffer);
            // the body is no longer compressed
            header.tag &= ~1;
        }

        PacketWrapper wrapper = new PacketWrapper();
        wrapper.header = header;
        wrapper.body = body;
        return wrapper;
    }

    @Override
    public final void write(byte[] bytes, int start, int length) {
        // FramedDecoder calls this with the four header bytes and then with the rest of the frame,
        // in stream order.
        codecContext.inbound.apply(bytes, start, length);
    }
}
