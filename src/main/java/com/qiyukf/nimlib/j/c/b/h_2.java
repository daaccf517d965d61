package com.qiyukf.nimlib.j.c.b;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import app.attachment.Marshallable;

/** Packet body reader, the counterpart of b_2 (little-endian, varints, length-prefixed bytes). */
public final class h_2 {

    private final ByteBuffer buffer;

    public h_2(byte[] bytes) {
        this(ByteBuffer.wrap(bytes));
    }

    public h_2(ByteBuffer bytes) {
        this.buffer = bytes.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Bytes left to read. */
    public int a() {
        return buffer.remaining();
    }

    /** The rest of the body; the reader is left at its end. */
    public ByteBuffer b() {
        ByteBuffer rest = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(buffer.limit());
        return rest;
    }

    public byte c() {
        return buffer.get();
    }

    /** Varint length, then that many bytes. */
    public byte[] d() {
        int n = f();
        if (n < 0 || n > buffer.remaining()) {
            throw new i_2("bad length " + n);
        }
        byte[] bytes = new byte[n];
        buffer.get(bytes);
        return bytes;
    }

    public int e() {
        return buffer.getInt();
    }

    /** Varint written by b_2.b(int). */
    public int f() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift > 28) {
                throw new i_2("varint too long");
            }
            b = buffer.get();
            value |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public short readShort() {
        return buffer.getShort();
    }

    public long g() {
        return buffer.getLong();
    }

    public String a(String charset) {
        return new String(d(), Charset.forName(charset));
    }

    public void a(Marshallable value) {
        value.readFrom(this);
    }
}
