/*
 * Releases the owner's end-tone MediaPlayer when it finishes and clears the field so the released
 * instance is not reused.
 */
package audio;

import android.media.MediaPlayer;

final class CompletionReleaser implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;
    CompletionReleaser(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.player.mediaPlayer.release();
        this.player.mediaPlayer = null;
    }
}
