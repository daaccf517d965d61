/*
 * Player listener for the message fragment. Starting playback keeps the screen on and may show an
 * earphone tip. Stopping clears that flag, unlocks the screen and refreshes the list.
 */
package app.fragment;

import audio.AudioPlayer;
import app.core.R;
import app.audio.AudioPlayerManager;

final class AudioPlayListener implements AudioPlayer.PlayerListener {

    final MessageFragment fragment;

    AudioPlayListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart(audio.AudioItem item) {
        // 播放期间保持屏幕常亮
        fragment.getActivity().getWindow().setFlags(128, 128);
        fragment.getActivity();
        // A player position of 0 shows the earphone-playback tip.
        if (AudioPlayerManager.getInstance().position == 0) {
            fragment.messageListPanel.showAudioModeTips(R.string.ysf_audio_is_playing_by_earphone);
        }
    }

    @Override
    public final void onStop(audio.AudioItem item) {
        // Clearing bit 128 undoes the keep-screen-on flag that onStart set.
        fragment.getActivity().getWindow().setFlags(0, 128);
        fragment.unlockScreen();
        // the row that played shows its length again
        fragment.messageListPanel.refreshList();
    }
}
