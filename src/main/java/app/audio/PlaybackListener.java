package app.audio;

import audio.AudioPlayer;
import audio.Playable;
import app.model.Session;
import playback.AudioEngine;

/**
 * Routes player events for one item and ends continuous playback on error or interrupt.
 */
final class PlaybackListener extends AudioPlayer<Session>.EngineListener {

    final AudioPlayerManager manager;

    PlaybackListener(AudioPlayerManager manager, AudioEngine engine, Playable item) {
        manager.super(engine, item);
        this.manager = manager;
    }

    @Override
    public final void onError(String error) {
        if (isActive()) {
            super.onError(error);
            manager.setPending(false, null, null);
        }
    }

    @Override
    public final void onInterrupt() {
        if (isActive()) {
            super.onInterrupt();
            manager.setPending(false, null, null);
        }
    }

    @Override
    public final void onCompletion() {
        if (isActive()) {
            // The player is released before the next clip may start on it.
            manager.releasePlayer();
            // 开启连续播放时尝试播放下一条未读语音，否则结束播放
            if (!manager.pendingAutoPlay || manager.pendingAdapter == null || manager.pendingMessage == null
                    || !manager.playNextAudio(manager.pendingAdapter, manager.pendingMessage)) {
                // Runs when auto-play is off, state is missing, or no playable unread voice
                // message follows.
                manager.notifyStopped(manager.currentItem);
                manager.resetPlayback();
            }
        }
    }
}
