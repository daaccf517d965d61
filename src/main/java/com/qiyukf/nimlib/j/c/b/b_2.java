package com.qiyukf.nimlib.j.c.b;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import app.attachment.Marshallable;

/** Packet body writer: a growable little-endian buffer; field a's position is the byte count written. */
public final class b_2 {

    private static final Charset UTF8 = Charset.forName("utf-8");

    public ByteBuffer a = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);

    private void ensure(int more) {
        if (a.remaining() < more) {
            int size = Math.max(a.capacity() * 2, a.position() + more);
            ByteBuffer bigger = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
            a.flip();
            bigger.put(a);
            a = bigger;
        }
    }

    /** Varint: 7 bits a byte, least significant group first, 0x80 = more follows. */
    public void b(int value) {
        ensure(5);
        while ((value & ~0x7f) != 0) {
            a.put((byte) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        a.put((byte) value);
    }

    public void a(byte value) {
        ensure(1);
        a.put(value);
    }

    public void a(short value) {
        ensure(2);
        a.putShort(value);
    }

    public void a(int value) {
        ensure(4);
        a.putInt(value);
    }

    public void a(long value) {
        ensure(8);
        a.putLong(value);
    }

    /** Varint length, then the UTF-8 bytes; null is written as an empty string. */
    public void a(String value) {
        a(value == null ? null : value.getBytes(UTF8));
    }

    /** Varint length, then the bytes; null is written as length 0. */
    public void a(byte[] bytes) {
        int n = bytes == null ? 0 : bytes.length;
        b(n);
        if (n > 0) {
            ensure(n);
            a.put(bytes);
        }
    }

    /** Appends the remaining bytes of the buffer as they are, without moving its position. */
    public void a(ByteBuffer bytes) {
        if (bytes == null) {
            return;
        }
        ByteBuffer src = bytes.duplicate();
        ensure(src.remaining());
        a.put(src);
    }

    public b_2 a(Marshallable value) {
        value.writeTo(this);
        return this;
    }

    /** A read-ready view (position 0, limit = bytes written) over the same bytes; field a is not moved. */
    public ByteBuffer a() {
        ByteBuffer view = a.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        view.flip();
        return view;
    }
}
