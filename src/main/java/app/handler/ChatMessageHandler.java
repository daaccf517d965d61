/*
 * Acknowledges incoming notify packets. A packet with a nonzero msgId whose header is found in the
 * registry for the same local flag gets an AckRequest carrying that msgId and header.
 */
package app.handler;

import app.ack.AckRequest;
import app.auth.AuthService;
import app.dispatch.HandlerRegistry;
import app.dispatch.ResponseHandler;
import app.incoming.Response;
import app.policy.SendPolicy;
import app.protocol.PacketHeader;
import app.response.NotifyPacket;
import session.SessionManager;

public final class ChatMessageHandler extends ResponseHandler {

    private final boolean local;

    public ChatMessageHandler(boolean local) {
        this.local = local;
    }

    @Override
    public final void handle(Response o) {
        NotifyPacket t = (NotifyPacket) o;
        PacketHeader header = t.header;
        if (t.msgId != 0L) {
            if (HandlerRegistry.get(local).find(header) != null) {
                AckRequest ack = new AckRequest();
                ack.msgId = t.msgId;
                ack.header = t.header;
                // Local handlers send the ack through SessionManager; the others go through
                // AuthService with the NOTIFY_ACK send policy.
                if (local) {
                    SessionManager.getInstance().send(ack);
                }
                else {
                    AuthService.getInstance().sendWithPolicy(ack, SendPolicy.NOTIFY_ACK);
                }
            }
        }
    }
}
