/*
 * Request for service 2, command 2 whose body holds only the attachments in message, written as-is
 * by the packet writer.
 */
package app.request;

import com.qiyukf.nimlib.codec.PacketWriter;

import app.attachment.Attachments;
import app.outgoing.Request;

public final class MessageRequest extends Request {

    public Attachments message;

    @Override
    public final PacketWriter packBody() {
        PacketWriter body = new PacketWriter();
        body.put(message);
        return body;
    }

    @Override
    public final byte getServiceId() {
        return 2;
    }

    @Override
    public final byte getCommandId() {
        return 2;
    }
}
