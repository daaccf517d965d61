package app.ack;

import com.qiyukf.nimlib.j.c.b.b_2;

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
    public b_2 packBody() {
        b_2 body = new b_2();
        body.a(msgId);
        if (header != null) {
            body.a(header);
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
