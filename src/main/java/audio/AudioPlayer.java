/*
 * Drives playback of one AudioItem at a time through a PlayerEngine and tells registered listeners
 * when it starts and stops. startPlayback builds a fresh engine and attaches a PlaybackListener.
 * It then posts ProgressRunnable to seek to the start position after a delay, and moves state from
 * idle to preparing. The listener's onPrepared moves state to prepared. Engine failure or
 * completion releases the engine and notifies stop, and completion also plays a short end tone
 * through a separate MediaPlayer. The two switch methods reseek the running engine between
 * position zero and the saved position.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import app.core.R;
import audioengine.PlayerEngine;
import audioengine.PlayerEngineListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AudioPlayer<T> {
    protected Context context;
    protected final List<PlayerListener> listeners = new ArrayList<>();
    // 0: idle, 1: preparing, 2: prepared
    int state;
    /**
     * True while an engine exists and is preparing or prepared; releasePlayer resets both
     * conditions.
     */
    public final boolean isPlaying() {
        return (player != null && (state == 2 || state == 1));
    }
    /**
     * While still preparing, the delayed seek is cancelled and the engine dropped here, so
     * listeners get onStop at once; in prepared state the engine is only told to stop.
     */
    public void stop() {
        if(state == 2) {
            player.stopPlayback();
        } else if(state == 1) {
            handler.removeCallbacks(progressRunnable);
            releasePlayer();
            notifyStop(currentItem);
        }
    }
    /**
     * Returns false when nothing plays or the position is already zero; otherwise reseeks to the
     * start.
     */
    public final boolean switchToEarphone() {
        if (!isPlaying() || position == 0) {
            return false;
        }
        seekTo(0);
        return true;
    }
    /**
     * Returns false when nothing plays or the position already equals the one saved by
     * startPlayback; otherwise reseeks there.
     */
    public final boolean switchToSpeaker() {
        if (!isPlaying() || savedPosition == position) {
            return false;
        }
        seekTo(savedPosition);
        return true;
    }
    /**
     * On a prepared engine, this records the current playback point and sets resumePending, so
     * onPrepared calls seekWhenPrepared with that point. If the engine is not prepared, only
     * position, which ProgressRunnable seeks to, falls back to savedPosition.
     */
    private void seekTo(int i) {
        if (player.isPrepared()) {
            playedPosition = player.getCurrentPosition();
            resumePending = true;
            position  = i;
            player.seekTo(i);
        } else {
            position = savedPosition;
        }
    }
    protected long playedPosition;
    protected boolean autoStart = true;
    /**
     * Plays the end tone once on the music stream; CompletionReleaser releases this MediaPlayer
     * and clears the field when it ends.
     */
    public final void playEndTone() {
        if(canPlay) {
            mediaPlayer = MediaPlayer.create(context, R.raw.ysf_audio_end_tip);
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new CompletionReleaser(this));
            mediaPlayer.start();
        }
    }
    public AudioItem currentItem;
    protected boolean resumePending = false;
    /**
     * Holds only the end-tone player; null before the first tone and after CompletionReleaser has
     * run.
     */
    MediaPlayer mediaPlayer = null;
    private boolean canPlay = false;
    protected Handler handler = new Handler();
    private AudioPlayer<T>.PlaybackListener listener = null;
    public PlayerEngine player;
    /**
     * Position ProgressRunnable seeks to; set by startPlayback and changed by the switch methods.
     */
    public int position;
    /**
     * Kept only when startPlayback is called with saved true; switchToSpeaker seeks back to it.
     */
    private int savedPosition;
    Runnable progressRunnable = new ProgressRunnable(this);
    public AudioPlayer(Context context) {
        this.context = context;
        canPlay = true;
    }
    public final void addListener(PlayerListener playerListener) {
        synchronized (listeners) {
            listeners.add(playerListener);
        }
    }
    /**
     * Binds a listener tied to this exact engine, so its callbacks can be ignored once the engine
     * is replaced or released.
     */
    public void prepareItem(AudioItem item) {
        listener = new PlaybackListener(player, item);
        player.setListener(listener);
    }
    /**
     * Returns false for an empty path. It also returns false when the same item was already
     * playing; that item is stopped, so a second call toggles it off. For example, playing A and
     * then calling with A stops A and returns false, while calling with B stops A and starts B.
     */
    public final boolean startPlayback(AudioItem item, int position, boolean saved, long delay) {
        String path = item.getPath();
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            if (isPlaying()) {
                stop();
                if (currentItem.isSameAs(item)) {
                    return result;
                }
            }
            // Resetting state before replacing the engine keeps isPlaying false while the new
            // engine is wired up.
            state = 0;
            currentItem = item;
            player = new PlayerEngine(this.context);
            player.setPath(path);
            prepareItem(currentItem);
            if (saved) {
                savedPosition = position;
            }
            this.position = position;
            // The seek to position waits delay milliseconds; stop removes it if called while still
            // preparing.
            handler.postDelayed(progressRunnable, delay);
            state = 1;
            AudioItem audioItem = currentItem;
            synchronized (listeners) {
                for (PlayerListener playerListener : listeners) {
                    playerListener.onStart(audioItem);
                }
                result = true;
            }
        }
        return result;
    }
    /**
     * Detaching the listener before dropping the engine keeps late engine callbacks from reaching
     * this player.
     */
    public final void releasePlayer() {
        player.setListener((PlayerEngineListener) null);
        player = null;
        state = 0;
    }
    public final void removeListener(PlayerListener playerListener) {
        synchronized (listeners) {
            listeners.remove(playerListener);
        }
    }
    /**
     * Listeners are called while holding the list lock, so add or remove from another thread waits
     * until all are notified.
     */
    public final void notifyStop(AudioItem audioItem) {
        synchronized (listeners) {
            for (PlayerListener playerListener : listeners) {
                playerListener.onStop(audioItem);
            }
        }
    }
    protected final void notifyProgress() {
        synchronized (listeners) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((PlayerListener) it.next()).getClass();
            }
        }
    }
    /**
     * Each instance captures the engine it was created for; isCurrent compares it with the
     * player's engine, so callbacks from an earlier engine change nothing.
     */
    public class PlaybackListener implements PlayerEngineListener {
        protected PlayerEngine player;
        public AudioItem item;
        public PlaybackListener(PlayerEngine playerEngine, AudioItem audioItem) {
            this.player = playerEngine;
            this.item = audioItem;
        }
        @Override
        public void onProgress(long progress) {
            if (isCurrent()) {
                notifyProgress();
            }
        }
        @Override
        public void onError(String message) {
            if (isCurrent()) {
                releasePlayer();
                notifyStop(currentItem);
            }
        }
        public final boolean isCurrent() {
            return AudioPlayer.this.player == player;
        }
        @Override
        public void onPrepared() {
            if (isCurrent()) {
                state = 2;
                if(resumePending) {
                    resumePending = false;
                    this.player.seekWhenPrepared((int) playedPosition);
                }
            }
        }
        @Override
        public void onFailed() {
            if (isCurrent()) {
                releasePlayer();
                notifyStop(currentItem);
            }
        }
        @Override
        public void onCompleted() {
            if (isCurrent()) {
                releasePlayer();
                notifyStop(currentItem);
                playEndTone();
            }
        }
    }
    public interface PlayerListener {
        void onStart(AudioItem audioItem);
        void onStop(AudioItem audioItem);
    }
}
