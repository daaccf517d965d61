package app.ack;

import com.qiyukf.nimlib.codec.PacketWriter;

import app.outgoing.Request;
import app.protocol.PacketHeader;

/**
 * Acknowledges a pushed notification (service 4, command 3). Body: int64 msgId, then the header
 * of the packet that was inside the notification.
 */
public final class AckRequest extends Request {

    public long msgId;
    public PacketHeader header;

    @Override
    public PacketWriter packBody() {
        PacketWriter body = new PacketWriter();
        body.putLong(msgId);
        if (header != null) {
            body.put(header);
        }
        return body;
    }

    @Override
    public byte getServiceId() {
        return 4;
    }

    @Override
    public byte getCommandId() {
        return 3;
    }
}
