/*
 * Wraps one MediaPlayer at a time that plays the file set by setPath and reports to a
 * PlayerEngineListener. seekTo releases any current player, builds a new one and prepares it
 * asynchronously. onPrepared starts playback and schedules a progress report every 500 ms on the
 * main-thread handler. Completion, errors, setup failures and stopPlayback all go through release,
 * which cancels the reports, clears prepared and frees the player.
 */
package audioengine;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays one audio file with MediaPlayer. seekTo(stream) (re)starts the file on that audio stream
 * (0 earpiece, 3 loudspeaker); seekWhenPrepared then moves to a position in ms.
 */
public class PlayerEngine {

    private static final long PROGRESS_INTERVAL = 500L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private PlayerEngineListener listener;
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    /**
     * The task reschedules itself only while prepared and a player exists, so release, which
     * removes the callback and clears prepared, ends the loop.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (prepared && mediaPlayer != null) {
                if (listener != null) {
                    listener.onProgress(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public PlayerEngine(Context context) {
        this.context = context;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setListener(PlayerEngineListener listener) {
        this.listener = listener;
    }

    /** Starts the file from the beginning on the given audio stream. */
    public void seekTo(int streamType) {
        release();
        MediaPlayer player = new MediaPlayer();
        // The field is set before the listeners are added, so each callback can compare its mp
        // with the current player and ignore one that has since been replaced.
        mediaPlayer = player;
        player.setAudioStreamType(streamType);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                mp.start();
                // The first progress report comes after 500 ms, not at once.
                handler.postDelayed(progressTask, PROGRESS_INTERVAL);
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                // release runs before onCompleted, so the listener already sees isPrepared false
                // and a position of 0.
                release();
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    release();
                    if (listener != null) {
                        listener.onError("MediaPlayer error " + what + "/" + extra);
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer does not call
                // onCompletion after it.
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
            if (listener != null) {
                // The exception message may be null; String.valueOf then passes the text "null".
                listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    public void seekWhenPrepared(int positionMs) {
        // Before preparation the seek is dropped, not queued.
        if (prepared && mediaPlayer != null) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public int getCurrentPosition() {
        return prepared && mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Stops and frees the player; the listener hears onFailed. */
    public void stopPlayback() {
        release();
        if (listener != null) {
            // onFailed is reported even when nothing was playing.
            listener.onFailed();
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            // The field is cleared first, so any later callback from the old player fails the mp
            // == mediaPlayer check.
            mediaPlayer = null;
            try {
                // stop throws IllegalStateException in states such as idle or preparing; it is
                // caught so that release still frees the player.
                old.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            old.release();
        }
    }
}
