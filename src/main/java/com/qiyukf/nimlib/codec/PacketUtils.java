package com.qiyukf.nimlib.codec;

import app.attachment.Attachments;

/** Helpers for property maps and varint sizes. */
public final class PacketUtils {

    private PacketUtils() {
    }

    /** Reads one property map. */
    public static Attachments readProperties(PacketReader in) {
        Attachments map = new Attachments();
        map.readFrom(in);
        return map;
    }

    /** Number of bytes PacketWriter.putVarint(n) writes for n. */
    public static int varintSize(int n) {
        int size = 1;
        while ((n & ~0x7f) != 0) {
            n >>>= 7;
            size++;
        }
        return size;
    }
}
