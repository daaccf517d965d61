package com.qiyukf.nimlib.sdk.auth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.status.LoginState;
import framework.StateListener;

/** Auth observer service: tells registered listeners each new login state of the link. */
public final class LoginStateObservers {

    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    /** Registers (register = true) or removes a listener of LoginState changes. */
    public void observe(StateListener listener, boolean register) {
        if (register) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            listeners.remove(listener);
        }
    }

    /** Called by the link on every state change. */
    @SuppressWarnings("unchecked")
    public void notifyState(LoginState state) {
        for (StateListener listener : listeners) {
            listener.onEvent(state);
        }
    }
}
