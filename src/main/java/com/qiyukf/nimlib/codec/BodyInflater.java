/*
 * Drains the rest of a packet body through zlib and returns the inflated bytes as a little-endian
 * buffer, the same byte order PacketReader uses.
 */
package com.qiyukf.nimlib.codec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/** Inflates a compressed packet body (zlib). */
public final class BodyInflater {

    private BodyInflater() {
    }

    /** Inflates the reader's remaining bytes. */
    public static ByteBuffer inflate(PacketReader in) {
        ByteBuffer src = in.readRest();
        byte[] input = new byte[src.remaining()];
        src.get(input);
        Inflater inflater = new Inflater();
        inflater.setInput(input);
        ByteArrayOutputStream out = new ByteArrayOutputStream(input.length * 2 + 16);
        byte[] chunk = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                // A step that yields nothing and wants more input or a preset dictionary cannot
                // advance, so the loop stops and returns what was inflated so far.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(chunk, 0, n);
            }
        } catch (DataFormatException e) {
            throw new DecodeException("bad compressed body: " + e.getMessage());
        } finally {
            // Frees the inflater's native memory on success and on failure alike.
            inflater.end();
        }
        return ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }
}
