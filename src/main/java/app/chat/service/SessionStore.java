/*
 * Storage contract for sessions: sync time, per-record status, unread count, paged recent
 * sessions, and clearing or closing the store.
 */
package app.chat.service;

import app.chat.type.RecordStatus;
import app.model.Message;
import app.request.Call;

import java.util.List;

public interface SessionStore {
    void setSyncTime(long l);

    void updateSessionStatus(long id, RecordStatus status);

    Call<Integer> getUnreadCount();

    Call<List<Message>> getRecentSessions(int offset, int limit);

    void clearAll();

    void close();

    int getLastSyncTime();
}
