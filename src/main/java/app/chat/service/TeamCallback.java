/*
 * Callback contract that reports team operations and unread counts to a StateListener along with a
 * success flag.
 */
package app.chat.service;

import framework.StateListener;

import app.model.Message;

public interface TeamCallback {
    void onTeamOperation(StateListener<Message> res, boolean success);

    void onUnreadCount(StateListener<Integer> res, boolean success);
}
