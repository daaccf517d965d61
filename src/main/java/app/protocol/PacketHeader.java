package app.protocol;

import com.qiyukf.nimlib.codec.PacketWriter;
import com.qiyukf.nimlib.codec.PacketReader;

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

    public void read(PacketReader in) {
        length = in.readVarint();
        serviceId = in.readByte();
        commandId = in.readByte();
        serialId = in.readShort();
        tag = in.readByte();
        // A header without a result code is a request or push, which counts as success.
        resCode = (tag & TAG_RES_CODE) != 0 ? in.readShort() : 200;
    }

    @Override
    public void readFrom(PacketReader in) {
        read(in);
    }

    @Override
    public void writeTo(PacketWriter out) {
        out.putVarint(length);
        out.putByte(serviceId);
        out.putByte(commandId);
        out.putShort(serialId);
        out.putByte(tag);
        if ((tag & TAG_RES_CODE) != 0) {
            out.putShort(resCode);
        }
    }

    @Override
    public String toString() {
        return "PacketHeader{sid=" + serviceId + ", cid=" + commandId + ", sn=" + serialId
                + ", tag=" + tag + ", res=" + resCode + ", len=" + length + "}";
    }
}
