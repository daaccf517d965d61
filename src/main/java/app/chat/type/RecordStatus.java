package app.chat.type;

/** Read state of a stored recent-session record (SessionStore.updateSessionStatus). */
public enum RecordStatus {
    unread, read, deleted
}
