/*
 * Pairs a PacketHeader with a PacketReader over its body, the form in which PacketDecoder hands
 * messages on.
 */
package app.codec;

import com.qiyukf.nimlib.codec.PacketReader;

import app.protocol.PacketHeader;
import app.outgoing.Request;

public final class PacketWrapper {
    public PacketHeader header;
    public PacketReader body;

    /**
     * Builds a wrapper from a Request: it copies the six header fields, puts flags in resCode,
     * sets the 2 bit of tag and leaves body null. A null packet returns null.
     */
    public static PacketWrapper withFlags(Request packet, short flags) {
        PacketWrapper src = null;

        if (packet != null) {
            src = new PacketWrapper();

            // copy packet header
            PacketHeader srcHeader = packet.getHeader();
            // A new header is built so that the changes to resCode and tag leave the request's own
            // header untouched.
            PacketHeader dstHeader = new PacketHeader();
            dstHeader.length = srcHeader.length;
            dstHeader.serviceId = srcHeader.serviceId;
            dstHeader.commandId = srcHeader.commandId;
            dstHeader.tag = srcHeader.tag;
            dstHeader.serialId = srcHeader.serialId;
            dstHeader.resCode = srcHeader.resCode;

            src.header = dstHeader;
            src.header.resCode = flags;
            src.header.tag |= 2;
        }

        return src;
    }
}
