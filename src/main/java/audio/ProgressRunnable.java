/*
 * Delayed task posted by startPlayback: seeks the owner's current engine to its stored position,
 * or logs when the engine was already released.
 */
package audio;

import logging.Logger;

final class ProgressRunnable implements Runnable {
    final AudioPlayer owner;

    ProgressRunnable(AudioPlayer audioPlayer) {
        this.owner = audioPlayer;
    }

    @Override
    public final void run() {
        if(this.owner.player == null) {
            Logger.log("AudioRecorder", "playRunnable run when currentAudioPlayer == null");
        } else {
            this.owner.player.seekTo(this.owner.position);
        }
    }
}
