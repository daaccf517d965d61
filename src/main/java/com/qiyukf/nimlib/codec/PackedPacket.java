package com.qiyukf.nimlib.codec;

import java.nio.ByteBuffer;

import app.protocol.PacketHeader;

/** An already packed packet: its header and body bytes. */
public final class PackedPacket {

    private final PacketHeader header;
    public ByteBuffer body;

    public PackedPacket(PacketHeader header, ByteBuffer body) {
        this.header = header;
        this.body = body;
    }

    public PacketHeader getHeader() {
        return header;
    }
}
