/*
 * Reads a packet body field by field from its own little-endian view, and each read moves that
 * view's position. Byte arrays and strings carry a varint length prefix, and a bad length or an
 * overlong varint throws DecodeException.
 */
package com.qiyukf.nimlib.codec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import app.attachment.Marshallable;

/** Packet body reader, the counterpart of PacketWriter (little-endian, varints, length-prefixed bytes). */
public final class PacketReader {

    private final ByteBuffer buffer;

    public PacketReader(byte[] bytes) {
        this(ByteBuffer.wrap(bytes));
    }

    public PacketReader(ByteBuffer bytes) {
        // The slice starts at the given buffer's position and keeps its own position, so reading
        // never moves the caller's buffer.
        this.buffer = bytes.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Bytes left to read. */
    public int remaining() {
        return buffer.remaining();
    }

    /** The rest of the body; the reader is left at its end. */
    public ByteBuffer readRest() {
        ByteBuffer rest = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(buffer.limit());
        return rest;
    }

    public byte readByte() {
        return buffer.get();
    }

    /** Varint length, then that many bytes. */
    public byte[] readBytes() {
        int n = readVarint();
        // n can be negative when a five-byte varint sets the sign bit.
        if (n < 0 || n > buffer.remaining()) {
            throw new DecodeException("bad length " + n);
        }
        byte[] bytes = new byte[n];
        buffer.get(bytes);
        return bytes;
    }

    public int readInt() {
        return buffer.getInt();
    }

    /** Varint written by PacketWriter.putVarint(int). */
    public int readVarint() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            // Allows at most five bytes, at shifts 0 to 28, and a sixth byte throws.
            if (shift > 28) {
                throw new DecodeException("varint too long");
            }
            b = buffer.get();
            // Example: bytes 0xAC 0x02 give 0x2C, then 0x02 shifted left by 7, so 44 + 256 = 300.
            value |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public short readShort() {
        return buffer.getShort();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public String readString(String charset) {
        return new String(readBytes(), Charset.forName(charset));
    }

    public void read(Marshallable value) {
        value.readFrom(this);
    }
}
