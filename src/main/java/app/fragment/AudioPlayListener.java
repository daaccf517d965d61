package app.fragment;

import audio.AudioPlayer;
import audio.Playable;
import app.core.UnicornConstants;
import app.audio.AudioPlayerManager;

/**
 * Ties window state and tips in the fragment to audio playback.
 */
final class AudioPlayListener implements AudioPlayer.OnPlayListener {

    final MessageFragment fragment;

    AudioPlayListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlayStart(Playable item) {
        // 播放期间保持屏幕常亮
        fragment.getActivity().getWindow().setFlags(128, 128);
        fragment.getActivity();
        if (AudioPlayerManager.getInstance().streamType == 0) {
            // The tip appears only when playback uses the earpiece stream.
            fragment.messageListPanel.showTip(UnicornConstants.Strings.ysf_audio_is_playing_by_earphone);
        }
    }

    @Override
    public final void onPlayStop(Playable item) {
        // Clears the keep-screen-on flag and removes the lock overlay when playback ends.
        fragment.getActivity().getWindow().setFlags(0, 128);
        fragment.unlockScreen();
    }
}
