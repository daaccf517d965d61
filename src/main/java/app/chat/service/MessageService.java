/*
 * Service contract for chat messaging: sending, resending, forwarding and cancelling messages,
 * loading history and searches, uploads and downloads, and keeping the session list with its read
 * state. Most loading and sending operations return a Call or AbortableCall instead of a direct
 * result, while session updates and flags return nothing. NONE and ALL_SCOPE are constants shared
 * with callers.
 */
package app.chat.service;

import app.chat.type.SessionType;
import app.model.QueryType;
import app.model.Session;
import app.model.SessionInfo;
import app.model.SystemMessage;
import app.chat.content.ContentParser;
import app.request.AbortableCall;
import app.request.Call;

import java.util.List;

public interface MessageService {

    /**
     * register content parser. parse content to attachment.
     * @param parser ContentParser
     */
    void registerContentParser(ContentParser parser);

    Call<List<Session>> loadMessagesSince(String contactId, SessionType type, long time, int countBefore);



    Call<Void> sendMessage(Session message, boolean resend);

    Session getLastMessage(String to, SessionType sessionType);
    /**
     * 更新messageInfo sessionInfo
     *
     * @param messageInfo
     */
    Call<Void> saveSession(SessionInfo messageInfo);

    void updateMessage(final Session message);

    Call<List<SessionInfo>> getSessions();

    void removeSession(SessionInfo messageInfo);


    Call<List<Session>> loadHistory(Session message, int count, boolean absolutely);

    void clearSessionUnread(String sessionId, SessionType sessionType);

    Call<List<Session>> searchMessages(Session anchor, long endTime,
                               int limit, QueryType type, boolean reverse);

    Call<List<Session>> loadSessionMessages(Session start, QueryType queryType, int limit, boolean after);

    Call<Void> sendSystemMessage(SystemMessage systemMessage);

    AbortableCall<String> uploadFile(String to, String file, long size);

    List<SessionInfo> getCachedSessions();

    void clearSessionHistory(String sessionId, SessionType sessionType);

    void updateStatus(Session message, boolean notify);

    void markSessionRead(String target, SessionType sessionType);

    void deleteSession(String to, SessionType sessionType);

    Call<Void> sendCommand(SystemMessage systemMessage);

    /**
     * NONE is null; passing it as the session id to setChattingAccount clears the session shown on
     * screen.
     */
    String NONE = null;
    String ALL_SCOPE = "all";

    void setSessionFlag(String sessionId, String flag, boolean value);

    void setNotifyEnabled(boolean enable);

    /**
     * Here resend is an int, while sendMessage and cancelMessage take a boolean resend flag.
     */
    Call<List<Session>> forwardMessage(String name, List<String> split, Session message, int resend);

    Call<Void> resendMessage(Session message, boolean fullSend);

    /**
     * Returns an abortable call, as uploadFile does, so the operation can be stopped.
     */
    AbortableCall<Void> cancelMessage(Session message, boolean resend);

    void downloadAttachment(Session message, boolean thumb);

    /**
     * The session shown on screen; its incoming messages count as read. NONE clears it.
     */
    void setChattingAccount(String sessionId, SessionType sessionType);
}
