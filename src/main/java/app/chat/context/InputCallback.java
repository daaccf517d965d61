/*
 * Hooks the message list calls on the input side of a conversation: sending a message, checking
 * readiness and clearing the input.
 */
package app.chat.context;

import app.model.Session;

public interface InputCallback {

    boolean sendMessage(Session message, boolean isClearInputEdit);

    boolean isReady();

    // 为false时长按消息不弹出选项列表
    boolean isAudioAvailable();

    void clearInput();
}
