package com.qiyukf.nimlib.j.c.b;

/** Thrown for a frame or body that cannot be decoded. */
public class i_2 extends RuntimeException {

    public i_2(String message) {
        super(message);
    }
}
