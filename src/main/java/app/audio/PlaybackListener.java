/*
 * Per-item playback listener for AudioPlayerManager: each callback acts only while its item is
 * current. Errors and failures run the base handling and then clear the pending state. Completion
 * releases the player and either moves on to the next unread voice message or notifies stop and
 * plays the end tone.
 */
package app.audio;

import audio.AudioPlayer;
import app.model.Session;
import audioengine.PlayerEngine;

final class PlaybackListener extends AudioPlayer<Session>.PlaybackListener {

    final AudioPlayerManager manager;

    PlaybackListener(AudioPlayerManager manager, PlayerEngine engine, audio.AudioItem item) {
        manager.super(engine, item);
        this.manager = manager;
    }

    @Override
    public final void onError(String error) {
        if (isCurrent()) {
            super.onError(error);
            manager.setPending(false, null, null);
        }
    }

    @Override
    public final void onFailed() {
        if (isCurrent()) {
            super.onFailed();
            manager.setPending(false, null, null);
        }
    }

    @Override
    public final void onCompleted() {
        if (isCurrent()) {
            manager.releasePlayer();
            // 开启连续播放时尝试播放下一条未读语音，否则结束播放
            if (!manager.pendingAutoPlay || manager.pendingAdapter == null || manager.pendingMessage == null
                    || !manager.playNextAudio(manager.pendingAdapter, manager.pendingMessage)) {
                // Reached when continuous play is off, its pending state is incomplete, or no next
                // clip was started.
                manager.notifyStop(manager.currentItem);
                manager.playEndTone();
            }
        }
    }
}
