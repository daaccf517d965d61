/*
 * Bundles a conversation's fragment, its activity, session id, session type and input callback
 * into final public fields that the message list classes read directly.
 */
package app.chat.context;

import android.app.Activity;
import android.support.v4.app.Fragment;

import app.chat.type.SessionType;

/**
 * Per-conversation context: fragment, activity, session identifiers, and input callback.
 */
public final class SessionContext {

    public final Fragment fragment;
    public final InputCallback callback;

    public final Activity activity;

    public final String sessionId;
    public final SessionType sessionType;

    public SessionContext(Fragment fragment, String sessionId, SessionType sessionType,
                          InputCallback callback) {
        this.fragment = fragment;
        // The activity is captured once here, so the fragment should already be attached;
        // getActivity returns null otherwise.
        this.activity = fragment.getActivity();
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.callback = callback;
    }
}
