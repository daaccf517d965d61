package app.model;

import app.chat.type.SessionType;

/** A system message (a command to or notice from the chat service), with its session type. */
public class SystemMessage extends MessageRecord {

    private SessionType sessionType;

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }
}
