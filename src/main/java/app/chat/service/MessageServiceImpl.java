/*
 * Sending runs sendMessage, then an upload through NosUploadManager when the attachment has a
 * local path but no URL, then transmit and send. send records a Pending entry under the request's
 * serial and posts a 30-second timeout. finish settles that entry from ReplyHandler or from the
 * timeout, whichever comes first. Incoming 7/2 pushes become ChatMessages in PushHandler and move
 * their conversation to the top of the recent list. Query methods read MessageDao synchronously
 * and return calls that are already completed. Two locks are in play: the pending map guards its
 * own entries, and the object's monitor guards cachedSessions.
 */
package app.chat.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.attachment.Attachments;
import app.chat.content.ContentParser;
import app.chat.type.MessageDirection;
import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import app.chat.type.TransferStatus;
import app.dispatch.HandlerRegistry;
import app.dispatch.ResponseHandler;
import app.incoming.Response;
import app.loader.SdkGlobal;
import app.message.ChatMessage;
import app.message.MessageDao;
import app.message.MessageRegistry;
import app.message.MessageUtils;
import app.message.RecentSession;
import app.model.QueryType;
import app.model.Session;
import app.model.SessionInfo;
import app.model.SystemMessage;
import app.request.AbortableCall;
import app.request.Call;
import app.state.SdkState;
import app.status.LoginState;
import app.util.StringUtil;
import attachment.BaseAttachment;
import logging.Logger;
import nos.model.UploadToken;
import nos.upload.NosUploadManager;
import nos.upload.UploadCallback;
import notification.MessageNotifier;
import observer.MessageObservers;
import session.SessionManager;

/**
 * The chat SDK's message service (served by ServiceLocator): history in MessageDao, sending over
 * the link (files are uploaded first), received messages from 7/2 pushes, and the recent-session
 * list with unread counts. Calls complete on the main thread; codes are 200 ok, 408 timeout,
 * 415 not logged in, 500 upload failed, else the server's code.
 */
public final class MessageServiceImpl implements MessageService {

    private static final String TAG = "MessageService";
    /**
     * Milliseconds a sent packet waits for its reply before finish is called with 408.
     */
    private static final long REPLY_TIMEOUT = 30000L;
    /**
     * Bucket name passed to every upload, both for message attachments and for uploadFile.
     */
    private static final String UPLOAD_BUCKET = "ysf";

    /**
     * Runs the reply timeouts; finish removes them again with removeCallbacks.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Calls waiting for the server's answer, by packet serial. */
    private final Map<Short, Pending> pending = new HashMap<>();
    /**
     * Null until first read and set only by reloadSessions. Every method that touches it is
     * synchronized on this object.
     */
    private List<SessionInfo> cachedSessions;

    public MessageServiceImpl() {
        // The three ChatPackets packet types reach this service only through the handlers
        // registered here.
        HandlerRegistry registry = HandlerRegistry.get(true);
        registry.register(ChatPackets.ChatReply.class, new ReplyHandler());
        registry.register(ChatPackets.MessagePush.class, new PushHandler());
        registry.register(ChatPackets.UploadTokenReply.class, new TokenHandler());
    }

    private final class Pending {
        final Call<Void> call;
        final ChatMessage message;
        final Runnable timeout;

        /**
         * The timeout closes over serial, so if no reply removes the entry first, it settles the
         * same call with 408.
         */
        Pending(Call<Void> call, ChatMessage message, final short serial) {
            this.call = call;
            this.message = message;
            this.timeout = new Runnable() {
                @Override
                public void run() {
                    finish(serial, 408, null);
                }
            };
        }
    }

    @Override
    public void registerContentParser(ContentParser parser) {
        MessageRegistry.getInstance().reader.contentParser = parser;
    }

    @Override
    public Call<List<Session>> loadMessagesSince(String contactId, SessionType type, long time, int countBefore) {
        return done(toSessions(MessageDao.queryMessages(contactId, type, time, true, countBefore)));
    }

    @Override
    public Call<Void> sendMessage(Session message, boolean resend) {
        final Call<Void> call = new Call<>();
        final ChatMessage chat = (ChatMessage) message;
        // The message is marked sending, stored and put in the recent list before any check. An
        // offline send therefore still leaves a row, which fail then turns to failed with 415.
        chat.setState(MessageStatus.sending);
        // Direction defaults to Out only when unset; a message that already has a direction keeps
        // it.
        if (chat.getDirection() == null) {
            chat.setDirection(MessageDirection.Out);
        }
        MessageDao.saveMessage(chat, null);
        updateRecent(chat, false);
        if (!isOnline()) {
            fail(chat, call, 415);
            return call;
        }
        // again carries resend into the upload callback, which transmits only after the upload
        // succeeds.
        final boolean again = resend;
        if (chat.getAttachment() instanceof BaseAttachment) {
            final BaseAttachment file = (BaseAttachment) chat.getAttachment();
            // Uploads only a file not yet on the server, meaning an empty URL but a local path. A
            // message whose attachment already has a URL goes straight to transmit.
            if (TextUtils.isEmpty(file.getUrl()) && !TextUtils.isEmpty(file.getPath())) {
                chat.setTransferStatus(TransferStatus.transferring);
                // transferIds holds the id for as long as the upload runs; both onSuccess and
                // onError remove it.
                MessageRegistry.getInstance().transferIds.add(chat.getMessageId());
                NosUploadManager.InstanceHolder.getInstance().upload(file.getPath(), UPLOAD_BUCKET, chat.getMessageId(),
                        new UploadCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(long current, long maximum) {
                                MessageObservers.notifyProgress(chat.getMessageId(), current, maximum);
                            }

                            @Override
                            public void onSuccess(String url) {
                                MessageRegistry.getInstance().transferIds.remove(chat.getMessageId());
                                file.setUrl(url);
                                // The URL is set on the attachment before transmit builds the
                                // packet.
                                chat.setTransferStatus(TransferStatus.transferred);
                                // send checks the login state again here, because the upload may
                                // have taken long enough for the link to drop.
                                transmit(chat, again, call);
                            }

                            @Override
                            public void onError(int errorCode) {
                                MessageRegistry.getInstance().transferIds.remove(chat.getMessageId());
                                chat.setTransferStatus(TransferStatus.fail);
                                fail(chat, call, 500);
                            }
                        });
                // Returns at once; the call completes later from the upload error path or the
                // reply path.
                return call;
            }
        }
        transmit(chat, resend, call);
        return call;
    }

    /** Puts the message on the link as 7/1 and waits for the answer. */
    private void transmit(ChatMessage chat, boolean resend, Call<Void> call) {
        Attachments map = new Attachments();
        // A missing session type is sent as P2P's code.
        map.putInt(0, chat.getSessionType() == null ? SessionType.P2P.getCode() : chat.getSessionType().getCode());
        map.put(1, chat.getDisplayName());
        map.put(2, chat.getTitle());
        map.put(7, String.valueOf(chat.getTimestamp()));
        map.putInt(8, chat.type);
        map.put(9, chat.getRecipient());
        map.put(10, chat.getText(true));
        map.put(11, chat.getMessageId());
        // Key 13 carries 1 for a resend and 0 for a first send; resendMessage reaches this point
        // with 1.
        map.putInt(13, resend ? 1 : 0);
        org.json.JSONObject extra = chat.toJson();
        // Key 15 holds the message's JSON text, or null when toJson gives null.
        map.put(15, extra == null ? null : extra.toString());
        send(new ChatPackets.ChatRequest(ChatPackets.SEND_MESSAGE, map), call, chat);
    }

    private void send(ChatPackets.ChatRequest request, Call<Void> call, ChatMessage chat) {
        SessionManager link = SessionManager.getInstance();
        if (!isOnline()) {
            fail(chat, call, 415);
            return;
        }
        // Holding the lock across link.send and the put stops finish, which takes the same lock,
        // from looking up this serial before its entry exists. This holds even if the reply is
        // handled on another thread at once.
        synchronized (pending) {
            link.send(request);
            // The serial is read from the header after link.send. It keys the pending entry that
            // the reply's serial is matched against.
            short serial = request.getHeader().serialId;
            Pending waiting = new Pending(call, chat, serial);
            pending.put(serial, waiting);
            // The timeout runs on the main thread 30000 ms later unless finish removes it.
            main.postDelayed(waiting.timeout, REPLY_TIMEOUT);
        }
    }

    /** The link is up and logged in. */
    private static boolean isOnline() {
        // Both conditions are needed: a link that is started but not yet logged in still counts as
        // offline.
        return SessionManager.getInstance().isStarted() && SdkState.getStatus() == LoginState.LOGINED;
    }

    /** Completes the call waiting on serial: 200 marks its message sent, anything else failed. */
    void finish(short serial, int code, Attachments reply) {
        Pending waiting;
        synchronized (pending) {
            // Removing under the lock makes settlement happen once. The loser of a
            // reply-against-timeout race, or a repeated reply, finds null and returns.
            waiting = pending.remove(serial);
        }
        if (waiting == null) {
            return;
        }
        main.removeCallbacks(waiting.timeout);
        // Any code other than 200, including 408 from the timeout, goes to fail with that code.
        if (code != 200) {
            fail(waiting.message, waiting.call, code);
            return;
        }
        ChatMessage chat = waiting.message;
        // chat is null for system commands, which only complete the call.
        if (chat != null) {
            // Key 12 of the reply, when it reads nonzero, replaces the message's time; otherwise
            // the local time stays.
            if (reply != null && reply.getLong(12) != 0) {
                chat.time = reply.getLong(12);
            }
            chat.setState(MessageStatus.success);
            MessageDao.updateMessage(chat);
            MessageObservers.notifyStatus(chat);
            // With received false the unread count is unchanged; the entry just moves to the top.
            updateRecent(chat, false);
        }
        waiting.call.complete(200, null, null);
    }

    private void fail(ChatMessage chat, Call<Void> call, int code) {
        // Commands pass a null message, so only the log and the call remain.
        if (chat != null) {
            chat.setState(MessageStatus.fail);
            MessageDao.updateMessage(chat);
            MessageObservers.notifyStatus(chat);
        }
        Logger.warn(TAG, "send failed: " + code);
        // The call gets the failure code itself: 415 offline, 500 upload error, 400 cancel, 408
        // timeout, or the server's code.
        call.complete(code, null, null);
    }

    @Override
    public Session getLastMessage(String to, SessionType sessionType) {
        return MessageDao.queryLast(to, sessionType);
    }

    /** Shows the entry in the recent list (it is kept as the conversation's newest message). */
    @Override
    public Call<Void> saveSession(SessionInfo messageInfo) {
        // Nothing is written to MessageDao; single-entry recent observers are told, and the call
        // completes with 200.
        MessageObservers.notifyRecent(messageInfo);
        return done(null);
    }

    @Override
    public void updateMessage(Session message) {
        MessageDao.updateMessage((ChatMessage) message);
    }

    @Override
    public Call<List<SessionInfo>> getSessions() {
        // Reloads from MessageDao on every call, which also notifies the list observers.
        return done(reloadSessions());
    }

    @Override
    public void removeSession(SessionInfo messageInfo) {
        deleteSession(messageInfo.getId(), messageInfo.getSessionType());
    }

    /** Up to count messages before the anchor, newest first. */
    @Override
    public Call<List<Session>> loadHistory(Session message, int count, boolean absolutely) {
        // false asks for messages older than the anchor, bounded by both its time and its row id.
        List<Session> list = toSessions(MessageDao.queryMessages(message.getDisplayName(), message.getSessionType(),
                anchorTime(message), anchorId(message), false, count));
        // Reverses the order the DAO returned, giving the newest-first list.
        Collections.reverse(list);
        return done(list);
    }

    @Override
    public void clearSessionUnread(String sessionId, SessionType sessionType) {
        markSessionRead(sessionId, sessionType);
    }

    /** Messages after (reverse: before) the anchor up to endTime (0: no bound), oldest first. */
    @Override
    public Call<List<Session>> searchMessages(Session anchor, long endTime, int limit, QueryType type, boolean reverse) {
        // != on two booleans acts as exclusive or. QUERY_NEW reads newer messages unless reverse
        // is set, and any other type reads older unless reverse is set; for example, QUERY_OLD
        // with reverse true reads newer.
        boolean newer = type == QueryType.QUERY_NEW != reverse;
        List<ChatMessage> found = MessageDao.queryMessages(anchor.getDisplayName(), anchor.getSessionType(),
                anchorTime(anchor), anchorId(anchor), newer, limit);
        List<Session> list = new ArrayList<>();
        for (ChatMessage m : found) {
            // The end bound is applied after the DAO's limit, so fewer than limit messages may
            // come back. For example, reading newer from anchor 1000 with endTime 5000 keeps a
            // message at 4000 and drops one at 6000.
            if (endTime <= 0 || (newer ? m.getTimestamp() <= endTime : m.getTimestamp() >= endTime)) {
                list.add(m);
            }
        }
        return done(list);
    }

    /** Up to limit messages older (QUERY_OLD) or newer than the anchor, oldest first; a time-0 anchor means now. */
    @Override
    public Call<List<Session>> loadSessionMessages(Session start, QueryType queryType, int limit, boolean after) {
        // Only QUERY_NEW reads newer messages; every other type reads older ones.
        return done(toSessions(MessageDao.queryMessages(start.getDisplayName(), start.getSessionType(),
                anchorTime(start), anchorId(start), queryType == QueryType.QUERY_NEW, limit)));
    }

    private static long anchorTime(Session anchor) {
        // A zero or negative time becomes Long.MAX_VALUE, so an older-than query from an empty
        // anchor starts at the newest message.
        return anchor.getTimestamp() <= 0 ? Long.MAX_VALUE : anchor.getTimestamp();
    }

    /** The anchor's row id (0 for a message not stored, such as the empty anchor). */
    private static long anchorId(Session anchor) {
        // A negative dbId is clamped to 0, the same as for an unstored message.
        return anchor instanceof ChatMessage ? Math.max(((ChatMessage) anchor).dbId, 0) : 0;
    }

    @Override
    public Call<Void> sendSystemMessage(SystemMessage systemMessage) {
        return sendCommand(systemMessage);
    }

    @Override
    public AbortableCall<String> uploadFile(String to, String file, long size) {
        final AbortableCall<String> call = new AbortableCall<>(null);
        // to goes in the slot where sendMessage passes the message id; progress is not reported to
        // the caller.
        NosUploadManager.InstanceHolder.getInstance().upload(file, UPLOAD_BUCKET, to, new UploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long current, long maximum) {
            }

            @Override
            public void onSuccess(String url) {
                // Succeeds with the uploaded URL as the result; onError completes with the
                // uploader's own error code.
                call.complete(200, url, null);
            }

            @Override
            public void onError(int errorCode) {
                call.complete(errorCode, null, null);
            }
        });
        return call;
    }

    /** A copy of the recent sessions (the unread counter reads it on another thread). */
    @Override
    public synchronized List<SessionInfo> getCachedSessions() {
        // The copy is a new list holding the same SessionInfo objects, so callers can iterate it
        // while the cache changes.
        return new ArrayList<>(sessions());
    }

    private synchronized List<SessionInfo> sessions() {
        // First use loads from MessageDao; later calls return the same list object, which
        // updateRecent edits in place.
        if (cachedSessions == null) {
            reloadSessions();
        }
        return cachedSessions;
    }

    private synchronized List<SessionInfo> reloadSessions() {
        // Each reload replaces the list object and tells the list observers. getSessions,
        // clearSessionHistory and setSessionFlag therefore all notify.
        cachedSessions = new ArrayList<SessionInfo>(MessageDao.querySessions());
        MessageObservers.notifyRecentList(cachedSessions);
        return cachedSessions;
    }

    /** Puts the message at the top of the cached recent list. */
    private synchronized void updateRecent(ChatMessage message, boolean received) {
        List<SessionInfo> sessions = sessions();
        RecentSession entry = null;
        // An entry matches only when both its id and its session type match.
        for (SessionInfo info : sessions) {
            if (TextUtils.equals(info.getId(), message.getDisplayName()) && info.getSessionType() == message.getSessionType()) {
                entry = (RecentSession) info;
            }
        }
        // A conversation not yet listed gets a new entry. An existing entry is removed so that it
        // can be reinserted at index 0.
        if (entry == null) {
            entry = new RecentSession(message.getDisplayName(), message.getSessionType());
        } else {
            sessions.remove(entry);
        }
        // The on-screen test compares the display name alone and ignores the session type.
        boolean onScreen = TextUtils.equals(message.getDisplayName(), MessageNotifier.getChattingAccount());
        // Unread grows by one only for a received message whose account is not the one on screen.
        // For example, with a count of 2, a push from an account not being viewed gives 3; the
        // same push while that chat is open, or any sent message, keeps 2.
        int unread = entry.getCount() + (received && !onScreen ? 1 : 0);
        entry.update(message, unread);
        sessions.add(0, entry);
        MessageObservers.notifyRecent(entry);
    }

    @Override
    public void clearSessionHistory(String sessionId, SessionType sessionType) {
        MessageDao.deleteSession(sessionId, sessionType);
        // Reloading after the delete drops the conversation from the cache and notifies the list
        // observers.
        reloadSessions();
    }

    @Override
    public void updateStatus(Session message, boolean notify) {
        MessageDao.updateMessage((ChatMessage) message);
        // The store is always updated; status observers are told only when notify is true.
        if (notify) {
            MessageObservers.notifyStatus((ChatMessage) message);
        }
    }

    @Override
    public synchronized void markSessionRead(String target, SessionType sessionType) {
        // A null target or type returns without touching the store.
        if (target == null || sessionType == null) {
            return;
        }
        MessageDao.markRead(target, sessionType);
        // Iterates a copy of the list, but the entries are the cached objects, so setting unread
        // to 0 changes the cache itself. Only entries that had unread messages are re-notified.
        for (SessionInfo info : getCachedSessions()) {
            if (TextUtils.equals(info.getId(), target) && info.getSessionType() == sessionType && info.getCount() > 0) {
                ((RecentSession) info).setUnread(0);
                MessageObservers.notifyRecent(info);
            }
        }
    }

    @Override
    public void deleteSession(String to, SessionType sessionType) {
        clearSessionHistory(to, sessionType);
    }

    /** Sends the command as 7/3 {0 type, 1 target, 2 from, 7 time, 10 content}; completes with the server's code. */
    @Override
    public Call<Void> sendCommand(SystemMessage systemMessage) {
        Call<Void> call = new Call<>();
        Attachments map = new Attachments();
        // A command without a session type goes out as Ysf's code.
        SessionType type = systemMessage.getSessionType() == null ? SessionType.Ysf : systemMessage.getSessionType();
        map.putInt(0, type.getCode());
        map.put(1, systemMessage.getTargetId());
        map.put(2, systemMessage.getFromAccount());
        map.put(7, String.valueOf(systemMessage.getTime()));
        map.put(10, systemMessage.getContent());
        // No message is tied to the Pending entry, so finish and fail only complete the call.
        send(new ChatPackets.ChatRequest(ChatPackets.SEND_COMMAND, map), call, null);
        return call;
    }

    /** The history of one account becomes the other's (value true), as when a user's account changed. */
    @Override
    public void setSessionFlag(String sessionId, String flag, boolean value) {
        // Does nothing unless value is true and the two ids are non-null and differ; false never
        // moves anything back.
        if (value && sessionId != null && flag != null && !sessionId.equals(flag)) {
            MessageDao.moveOwner(sessionId, flag);
            reloadSessions();
        }
    }

    @Override
    public void setNotifyEnabled(boolean enable) {
        MessageNotifier.setEnabled(enable);
    }

    /** Sends a copy of the message to each account in split. */
    @Override
    public Call<List<Session>> forwardMessage(String name, List<String> split, Session message, int resend) {
        List<Session> copies = new ArrayList<>();
        ChatMessage original = (ChatMessage) message;
        for (String to : split) {
            ChatMessage copy = new ChatMessage();
            // Each copy gets a fresh UUID and the original's status and type. Its name is the
            // target account and its display name is this user's account.
            copy.messageId = StringUtil.generateUuid();
            copy.name = to;
            copy.status = original.status;
            copy.type = original.type;
            copy.setDisplayName(SdkGlobal.getAccount());
            copy.setDirection(MessageDirection.Out);
            copy.setTime(System.currentTimeMillis());
            copy.setText(original.getContent());
            copy.setAttachment(original.getAttachment());
            // Each send runs on its own. The returned call completes with 200 and the copies at
            // once, before any send settles, and an empty split gives an empty list.
            sendMessage(copy, false);
            copies.add(copy);
        }
        return done(copies);
    }

    @Override
    public Call<Void> resendMessage(Session message, boolean fullSend) {
        // Always goes through sendMessage with resend true.
        return sendMessage(message, true);
    }

    /** Stops a running upload's message: it is marked failed. */
    @Override
    public AbortableCall<Void> cancelMessage(final Session message, boolean resend) {
        final AbortableCall<Void> call = new AbortableCall<>(null);
        ChatMessage chat = (ChatMessage) message;
        // Only a message still in the sending state is changed: its transfer is marked failed, and
        // fail completes the call with 400. Any other state completes with 200 and leaves the
        // message as it is.
        if (chat.getState() == MessageStatus.sending) {
            chat.setTransferStatus(TransferStatus.fail);
            fail(chat, call, 400);
        } else {
            call.complete(200, null, null);
        }
        return call;
    }

    @Override
    public void downloadAttachment(Session message, boolean thumb) {
        // Messages without a BaseAttachment are ignored, and the download is started with no
        // callback.
        if (message.getAttachment() instanceof BaseAttachment) {
            MessageUtils.downloadAttachment((ChatMessage) message, thumb, null);
        }
    }

    @Override
    public void setChattingAccount(String sessionId, SessionType sessionType) {
        // Stored even when null, which clears the on-screen account. Only a non-null id also
        // clears that conversation's unread count.
        MessageNotifier.setChattingAccount(sessionId);
        if (sessionId != null) {
            markSessionRead(sessionId, sessionType);
        }
    }

    private static List<Session> toSessions(List<ChatMessage> messages) {
        // Copies into a List<Session>, since a List<ChatMessage> cannot be returned as that type.
        return new ArrayList<Session>(messages);
    }

    private static <T> Call<T> done(T result) {
        // The call is completed before it is returned, so callers receive a finished call with
        // 200.
        Call<T> call = new Call<>();
        call.complete(200, result, null);
        return call;
    }

    /** Answers to 7/1 and 7/3. */
    private final class ReplyHandler extends ResponseHandler {
        @Override
        public void handle(Response response) {
            ChatPackets.ChatReply reply = (ChatPackets.ChatReply) response;
            // The reply carries the request's serial, which is how finish finds the waiting call.
            // A ChatReply with no body still passes its default empty map.
            finish(reply.packetHeader.serialId, reply.getResultCode(), reply.values);
        }
    }

    /** A received message: stored, shown, counted unread and notified. */
    private final class PushHandler extends ResponseHandler {
        @Override
        public void handle(Response response) {
            Attachments values = ((ChatPackets.MessagePush) response).values;
            // A push that yields no map, or no message, is dropped without notice.
            if (values == null) {
                return;
            }
            ChatMessage message = MessageUtils.fromAttributes(values, true);
            if (message == null) {
                return;
            }
            ArrayList<ChatMessage> batch = new ArrayList<>();
            batch.add(message);
            // buildSession gets a one-element batch together with this user's account.
            MessageUtils.buildSession(batch, SdkGlobal.getAccount());
            // Only an incoming message can raise the unread count.
            updateRecent(message, message.getDirection() == MessageDirection.In);
        }
    }

    /** Upload tokens arrived (an empty list on failure, so waiting uploads fail instead of hanging). */
    private static final class TokenHandler extends ResponseHandler {
        @Override
        public void handle(Response response) {
            // A failed reply passes null instead of its token text.
            String tokens = response.isSuccess() ? ((ChatPackets.UploadTokenReply) response).tokens : null;
            NosUploadManager.InstanceHolder.getInstance().addTokens(UploadToken.parseList(tokens));
        }
    }
}
