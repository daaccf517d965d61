package app.codec;

import com.qiyukf.nimlib.j.c.b.f_2;
import com.qiyukf.nimlib.j.c.b.h_2;

import java.nio.ByteBuffer;

import app.protocol.PacketHeader;
import logging.Logger;

public final class PacketDecoder extends FramedDecoder {

    private com.qiyukf.nimlib.j.c.b.e_2 owner;

    public PacketDecoder(com.qiyukf.nimlib.j.c.b.e_2 owner) {
        this.owner = owner;
    }

    @Override
    public final Object decode(byte[] bytes) {
        h_2 body = new h_2(bytes);
        PacketHeader header = new PacketHeader();
        body.a(header);
        Logger.info("core", "received " + header);
        if (header.isCompressed()) {
            ByteBuffer buffer = f_2.a(body);
            body = new h_2(buffer);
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
        owner.c.a(bytes, start, length);
    }
}
