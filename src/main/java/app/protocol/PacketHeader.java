package app.protocol;

import com.qiyukf.nimlib.j.c.b.b_2;
import com.qiyukf.nimlib.j.c.b.h_2;

import app.attachment.Marshallable;

/**
 * Link packet header. Wire order: varint length | u8 service | u8 command | i16 serial | u8 tag
 * | i16 resCode (only when tag bit 2 is set; absent means 200). length counts the bytes after the
 * varint.
 */
public final class PacketHeader implements Marshallable {

    public static final byte TAG_COMPRESSED = 1;
    public static final byte TAG_RES_CODE = 2;

    public int length;
    public byte serviceId;
    public byte commandId;
    public short serialId;
    public byte tag;
    public short resCode;
    /** Client-side only (set by NotifyPacket): 0 for command 2, else 1. */
    public int flag;

    /** Encoded size without the length varint. */
    public int size() {
        return 5 + ((tag & TAG_RES_CODE) != 0 ? 2 : 0);
    }

    public boolean isCompressed() {
        return (tag & TAG_COMPRESSED) != 0;
    }

    public void read(h_2 in) {
        length = in.f();
        serviceId = in.c();
        commandId = in.c();
        serialId = in.readShort();
        tag = in.c();
        // A header without a result code is a request or push, which counts as success.
        resCode = (tag & TAG_RES_CODE) != 0 ? in.readShort() : 200;
    }

    @Override
    public void readFrom(h_2 in) {
        read(in);
    }

    @Override
    public void writeTo(b_2 out) {
        out.b(length);
        out.a(serviceId);
        out.a(commandId);
        out.a(serialId);
        out.a(tag);
        if ((tag & TAG_RES_CODE) != 0) {
            out.a(resCode);
        }
    }

    @Override
    public String toString() {
        return "PacketHeader{sid=" + serviceId + ", cid=" + commandId + ", sn=" + serialId
                + ", tag=" + tag + ", res=" + resCode + ", len=" + length + "}";
    }
}
