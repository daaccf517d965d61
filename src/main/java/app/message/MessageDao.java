package app.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chat.type.MessageDirection;
import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import app.chat.type.TransferStatus;
import app.loader.SdkGlobal;
import notification.MessageNotifier;

/**
 * The chat history in SQLite, table msghistory: one row per message, kept per owner (the SDK
 * account whose history it is). messageid is ChatMessage.dbId; status2 the transfer state; unread
 * marks received messages not yet seen.
 */
public final class MessageDao {

    private static final String TABLE = "msghistory";
    private static final String COLUMNS = "messageid, uuid, sessionid, sessiontype, fromid, recipient, msgtype, "
            + "time, serverid, direction, status, status2, content, extra";

    private static SQLiteOpenHelper helper;

    private MessageDao() {
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(SdkGlobal.getContext(), "ysf_msg.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (messageid INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE, "
                            + "owner TEXT, sessionid TEXT, sessiontype INTEGER, fromid TEXT, recipient TEXT, msgtype INTEGER, "
                            + "time INTEGER, serverid INTEGER, direction INTEGER, status INTEGER, status2 INTEGER, "
                            + "unread INTEGER DEFAULT 0, content TEXT, extra TEXT)");
                    db.execSQL("CREATE INDEX msghistory_session ON " + TABLE + " (owner, sessionid, sessiontype, time)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String owner() {
        return SdkGlobal.getAccount() == null ? "" : SdkGlobal.getAccount();
    }

    /** The row id of the message with this client id, or 0 when it is not stored. */
    public static long queryMessageId(String uuid) {
        Cursor c = getDatabase().rawQuery("SELECT messageid FROM " + TABLE + " WHERE uuid = ?", new String[]{uuid});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Inserts the message, or updates it when its client id is stored, and sets its dbId. A
     * received message counts as unread unless its conversation is on screen. owner null means
     * the current account.
     */
    public static synchronized void saveMessage(ChatMessage message, String owner) {
        ContentValues values = new ContentValues();
        values.put("uuid", message.messageId);
        values.put("owner", owner == null ? owner() : owner);
        values.put("sessionid", message.name);
        values.put("sessiontype", message.status == null ? SessionType.P2P.getCode() : message.status.getCode());
        values.put("fromid", message.getTitle());
        values.put("recipient", message.getRecipient());
        values.put("msgtype", message.type);
        values.put("time", message.getTimestamp());
        values.put("serverid", message.time);
        putState(values, message);
        long existing = queryMessageId(message.messageId);
        if (existing > 0) {
            getDatabase().update(TABLE, values, "messageid = ?", new String[]{String.valueOf(existing)});
            message.dbId = existing;
        } else {
            boolean unread = message.getDirection() == MessageDirection.In
                    && !message.name.equals(MessageNotifier.getChattingAccount());
            values.put("unread", unread ? 1 : 0);
            message.dbId = getDatabase().insert(TABLE, null, values);
        }
    }

    /** Stores the message's direction, states, body and extra. */
    public static void updateMessage(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("time", message.getTimestamp());
        values.put("serverid", message.time);
        putState(values, message);
        getDatabase().update(TABLE, values, "uuid = ?", new String[]{message.messageId});
    }

    private static void putState(ContentValues values, ChatMessage message) {
        values.put("direction", message.getDirection() == null ? MessageDirection.Out.getCode() : message.getDirection().getCode());
        values.put("status", message.getState() == null ? MessageStatus.sending.getCode() : message.getState().getCode());
        values.put("status2", message.getTransferStatus().getCode());
        values.put("content", message.getText(false));
        values.put("extra", message.extra);
    }

    /**
     * Up to limit messages of the session, oldest first: those before time (older), or after it
     * when newer is true.
     */
    public static List<ChatMessage> queryMessages(String sessionId, SessionType type, long time, boolean newer, int limit) {
        return queryMessages(sessionId, type, time, 0, newer, limit);
    }

    /**
     * The same from an anchor message (its time and row id): messages with the anchor's time
     * count as older or newer by their row order, so none is skipped when several share a time.
     */
    public static List<ChatMessage> queryMessages(String sessionId, SessionType type, long time, long anchorId,
                                                  boolean newer, int limit) {
        String op = newer ? ">" : "<";
        long idBound = anchorId > 0 ? anchorId : newer ? Long.MAX_VALUE : 0;
        String where = "owner = ? AND sessionid = ? AND sessiontype = ? AND (time " + op + " ? OR (time = ? AND messageid "
                + op + " ?))";
        Cursor c = getDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE " + where
                        + " ORDER BY time " + (newer ? "ASC" : "DESC") + ", messageid " + (newer ? "ASC" : "DESC") + " LIMIT ?",
                new String[]{owner(), sessionId, String.valueOf(type.getCode()), String.valueOf(time), String.valueOf(time),
                        String.valueOf(idBound), String.valueOf(limit)});
        List<ChatMessage> list = read(c);
        if (!newer) {
            Collections.reverse(list);
        }
        return list;
    }

    /** The newest message of the session, or null. */
    public static ChatMessage queryLast(String sessionId, SessionType type) {
        List<ChatMessage> list = queryMessages(sessionId, type, Long.MAX_VALUE, false, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every conversation of the current account with its newest message and unread count, newest first. */
    public static List<RecentSession> querySessions() {
        Cursor c = getDatabase().rawQuery("SELECT sessionid, sessiontype, SUM(unread) FROM " + TABLE
                + " WHERE owner = ? GROUP BY sessionid, sessiontype ORDER BY MAX(time) DESC", new String[]{owner()});
        List<RecentSession> sessions = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                SessionType type = SessionType.fromCode(c.getInt(1));
                ChatMessage last = queryLast(c.getString(0), type);
                if (last != null) {
                    RecentSession session = new RecentSession(c.getString(0), type);
                    session.update(last, c.getInt(2));
                    sessions.add(session);
                }
            }
        } finally {
            c.close();
        }
        return sessions;
    }

    public static void markRead(String sessionId, SessionType type) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getDatabase().update(TABLE, values, "owner = ? AND sessionid = ? AND sessiontype = ?",
                new String[]{owner(), sessionId, String.valueOf(type.getCode())});
    }

    public static void deleteSession(String sessionId, SessionType type) {
        getDatabase().delete(TABLE, "owner = ? AND sessionid = ? AND sessiontype = ?",
                new String[]{owner(), sessionId, String.valueOf(type.getCode())});
    }

    /** Hands the whole history of one account to another. */
    public static void moveOwner(String from, String to) {
        ContentValues values = new ContentValues();
        values.put("owner", to);
        getDatabase().update(TABLE, values, "owner = ?", new String[]{from});
    }

    private static List<ChatMessage> read(Cursor c) {
        List<ChatMessage> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                ChatMessage m = new ChatMessage();
                m.dbId = c.getLong(0);
                m.messageId = c.getString(1);
                m.name = c.getString(2);
                m.status = SessionType.fromCode(c.getInt(3));
                m.setDisplayName(c.getString(4));
                m.setRecipient(c.getString(5));
                m.type = c.getInt(6);
                m.setTime(c.getLong(7));
                m.time = c.getLong(8);
                m.setDirection(MessageDirection.fromCode(c.getInt(9)));
                m.setState(MessageStatus.fromCode(c.getInt(10)));
                m.setTransferStatus(TransferStatus.fromCode(c.getInt(11)));
                m.setText(c.getString(12));
                m.setExtra(c.getString(13));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
