/*
 * Request for service 5, command 1 whose body is the attachments in message; LatestMsgPacket is
 * registered under the same service and command.
 */
package app.request;

import com.qiyukf.nimlib.codec.PacketWriter;

import app.attachment.Attachments;
import app.outgoing.Request;

public final class SendMessageRequest extends Request {

    public Attachments message;

    @Override
    public final PacketWriter packBody() {
        return new PacketWriter().put(message);
    }

    @Override
    public final byte getServiceId() {
        return 5;
    }

    @Override
    public final byte getCommandId() {
        return 1;
    }
}
