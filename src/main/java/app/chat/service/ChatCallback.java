/*
 * Callback contract whose methods each receive a StateListener typed to the loaded result, plus a
 * flag that tells apart a more, history, refresh or team load from a plain one.
 */
package app.chat.service;

import framework.StateListener;
import app.model.TransferProgress;
import app.model.Session;
import app.model.SessionInfo;
import app.model.SystemMessage;

import java.util.List;

public interface ChatCallback {

    void onMessagesLoaded(StateListener<List<Session>> listener, boolean loadMore);

    void onContactLoaded(StateListener<SessionInfo> listener, boolean refresh);

    void onMessageLoaded(StateListener<Session> listener, boolean history);

    void onContactsLoaded(StateListener<List<SessionInfo>> listener, boolean loadMore);

    void onTeamLoaded(StateListener<SystemMessage> listener, boolean isTeamMsg);

    void onRecentLoaded(StateListener<TransferProgress> listener, boolean history);
}
