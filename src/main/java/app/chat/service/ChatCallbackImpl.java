package app.chat.service;

import java.util.List;

import app.model.Session;
import app.model.SessionInfo;
import app.model.SystemMessage;
import app.model.TransferProgress;
import framework.StateListener;
import observer.MessageObservers;

/** The chat observer registry served by ServiceLocator; each method adds (true) or removes (false) a listener. */
public final class ChatCallbackImpl implements ChatCallback {

    /** Incoming messages. */
    @Override
    public void onMessagesLoaded(StateListener<List<Session>> listener, boolean register) {
        MessageObservers.register(MessageObservers.incoming, listener, register);
    }

    /** One recent session changed. */
    @Override
    public void onContactLoaded(StateListener<SessionInfo> listener, boolean register) {
        MessageObservers.register(MessageObservers.recent, listener, register);
    }

    /** A message's send, read or transfer state changed. */
    @Override
    public void onMessageLoaded(StateListener<Session> listener, boolean register) {
        MessageObservers.register(MessageObservers.status, listener, register);
    }

    /** The whole recent-session list was reloaded. */
    @Override
    public void onContactsLoaded(StateListener<List<SessionInfo>> listener, boolean register) {
        MessageObservers.register(MessageObservers.recentLists, listener, register);
    }

    /** A system message arrived. */
    @Override
    public void onTeamLoaded(StateListener<SystemMessage> listener, boolean register) {
        MessageObservers.register(MessageObservers.system, listener, register);
    }

    /** Upload or download progress of a message's file. */
    @Override
    public void onRecentLoaded(StateListener<TransferProgress> listener, boolean register) {
        MessageObservers.register(MessageObservers.progress, listener, register);
    }
}
