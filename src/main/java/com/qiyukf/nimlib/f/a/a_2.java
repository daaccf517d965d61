package com.qiyukf.nimlib.f.a;

import java.nio.ByteBuffer;

import app.protocol.PacketHeader;

/** An already packed packet: its header and body bytes. */
public final class a_2 {

    private final PacketHeader header;
    public ByteBuffer b;

    public a_2(PacketHeader header, ByteBuffer body) {
        this.header = header;
        this.b = body;
    }

    public PacketHeader a() {
        return header;
    }
}
