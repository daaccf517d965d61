package app.message;

import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import app.model.SessionInfo;
import message.Sender;

/** Conversions between wire codes and message kinds, and message-to-recent-session summaries. */
public final class MessageHelper {

    private MessageHelper() {
    }

    /** The kind of a wire message type; undef for unknown codes. */
    public static Sender getSender(int type) {
        for (Sender sender : Sender.values()) {
            if (sender.getValue() == type) {
                return sender;
            }
        }
        return Sender.undef;
    }

    /**
     * The key a session is known by: its id for one-to-one and service chats, otherwise the id
     * prefixed with the session type code.
     */
    public static String getSessionKey(String sessionId, int sessionType) {
        if (sessionType == SessionType.P2P.getCode() || sessionType == SessionType.Ysf.getCode()) {
            return sessionId;
        }
        return sessionType + "/" + sessionId;
    }

    /** The recent-session entry a conversation shows after this, its newest message. */
    public static SessionInfo toRecentContact(ChatMessage message, MessageStatus status, int unread) {
        RecentSession recent = new RecentSession(message.getDisplayName(), message.getSessionType());
        recent.update(message, unread);
        recent.setState(status);
        return recent;
    }
}
