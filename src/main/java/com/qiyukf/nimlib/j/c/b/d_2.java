package com.qiyukf.nimlib.j.c.b;

import app.attachment.Attachments;

/** Helpers for property maps and varint sizes. */
public final class d_2 {

    private d_2() {
    }

    /** Reads one property map. */
    public static Attachments a(h_2 in) {
        Attachments map = new Attachments();
        map.readFrom(in);
        return map;
    }

    /** Number of bytes b_2.b(n) writes for n. */
    public static int b(int n) {
        int size = 1;
        while ((n & ~0x7f) != 0) {
            n >>>= 7;
            size++;
        }
        return size;
    }
}
