/*
 * Runnable that showAudioModeTips posts with a delay to hide the audio play mode tips bar again.
 */
package app.chat.messages;

import android.view.View;

final class HideTipsBarTask implements Runnable {

    final MessageSessionView owner;

    HideTipsBarTask(MessageSessionView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.tipsBar.setVisibility(View.GONE);
    }
}
