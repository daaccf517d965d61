/*
 * Hooks used by a framing decoder: decode turns one complete frame into a message, and write
 * receives each range of raw bytes as it is consumed.
 */
package app.codec;

public interface PacketCodec {
    Object decode(byte[] bytes);

    void write(byte[] bytes, int start, int length);
}
