package com.qiyukf.nimlib.codec;

/** Thrown for a frame or body that cannot be decoded. */
public class DecodeException extends RuntimeException {

    public DecodeException(String message) {
        super(message);
    }
}
