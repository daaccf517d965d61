package com.qiyukf.nimlib.codec;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.protocol.PacketHeader;

/**
 * Per-connection codec context: frames outbound packets and holds the stream cipher. The link
 * carries plain bytes, so the cipher is the identity and is ready from the start (no handshake).
 */
public final class CodecContext {

    /** Stream cipher applied in place, in arrival order. */
    public static final class Cipher {

        /** Identity: the bytes are left as they are. */
        public void apply(byte[] bytes, int offset, int length) {
            if (offset < 0 || length < 0 || offset + length > bytes.length) {
                throw new IndexOutOfBoundsException("range " + offset + "+" + length);
            }
        }
    }

    /** Key id written first in a wrapped (pre-handshake) packet. */
    public int keyId;
    /** Protocol version sent as the code of a RawRequest. */
    public int version = 1;
    /** Inbound cipher. */
    public Cipher inbound = new Cipher();
    private Cipher outbound = new Cipher();

    /** The context would carry per-device keys; the plain link needs none. */
    public CodecContext(Context context) {
    }

    /** Resets the cipher state for a new connection. */
    public void reset() {
        inbound = new Cipher();
        outbound = new Cipher();
    }

    /** Whether the session cipher is ready; always, as the link is not encrypted. */
    public boolean isReady() {
        return true;
    }

    /** Encrypts a packet sent before the handshake; returns a copy of the range. */
    public byte[] encrypt(byte[] bytes, int offset, int length) {
        byte[] out = Arrays.copyOfRange(bytes, offset, offset + length);
        outbound.apply(out, 0, out.length);
        return out;
    }

    /** Frames a packet: sets header.length, writes header and body, and encrypts the result. */
    public PacketWriter frame(PacketHeader header, ByteBuffer body) {
        int bodySize = body == null ? 0 : body.remaining();
        header.length = header.size() + bodySize;
        PacketWriter out = new PacketWriter();
        out.put(header);
        out.putRaw(body);
        outbound.apply(out.buffer.array(), 0, out.buffer.position());
        return out;
    }
}
