package com.qiyukf.nimlib.codec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import app.attachment.Marshallable;

/** Packet body writer: a growable little-endian buffer; field buffer's position is the byte count written. */
public final class PacketWriter {

    private static final Charset UTF8 = Charset.forName("utf-8");

    public ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);

    private void ensure(int more) {
        if (buffer.remaining() < more) {
            int size = Math.max(buffer.capacity() * 2, buffer.position() + more);
            ByteBuffer bigger = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    /** Varint: 7 bits a byte, least significant group first, 0x80 = more follows. */
    public void putVarint(int value) {
        ensure(5);
        while ((value & ~0x7f) != 0) {
            buffer.put((byte) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        buffer.put((byte) value);
    }

    public void putByte(byte value) {
        ensure(1);
        buffer.put(value);
    }

    public void putShort(short value) {
        ensure(2);
        buffer.putShort(value);
    }

    public void putInt(int value) {
        ensure(4);
        buffer.putInt(value);
    }

    public void putLong(long value) {
        ensure(8);
        buffer.putLong(value);
    }

    /** Varint length, then the UTF-8 bytes; null is written as an empty string. */
    public void putString(String value) {
        putBytes(value == null ? null : value.getBytes(UTF8));
    }

    /** Varint length, then the bytes; null is written as length 0. */
    public void putBytes(byte[] bytes) {
        int n = bytes == null ? 0 : bytes.length;
        putVarint(n);
        if (n > 0) {
            ensure(n);
            buffer.put(bytes);
        }
    }

    /** Appends the remaining bytes of the buffer as they are, without moving its position. */
    public void putRaw(ByteBuffer bytes) {
        if (bytes == null) {
            return;
        }
        ByteBuffer src = bytes.duplicate();
        ensure(src.remaining());
        buffer.put(src);
    }

    public PacketWriter put(Marshallable value) {
        value.writeTo(this);
        return this;
    }

    /** A read-ready view (position 0, limit = bytes written) over the same bytes; field buffer is not moved. */
    public ByteBuffer toByteBuffer() {
        ByteBuffer view = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        view.flip();
        return view;
    }
}
