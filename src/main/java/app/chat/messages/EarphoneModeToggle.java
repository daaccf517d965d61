/*
 * Action sheet item that flips the stored earphone-mode preference and asks the session view to
 * show a tip naming the new mode.
 */
package app.chat.messages;

import app.core.R;
import dialog.ActionSheetDialog;
import app.prefs.PreferenceStore;

final class EarphoneModeToggle implements ActionSheetDialog.ActionListener {

    final MessageSessionView.ItemActionListener owner;

    EarphoneModeToggle(MessageSessionView.ItemActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick() {
        // 切换播放模式
        PreferenceStore.putBoolean("YSF_EAR_PHONE_MODE",
                !PreferenceStore.getBoolean("YSF_EAR_PHONE_MODE", false));
        // The value is read back after writing, so the tip shows the flipped mode: false before
        // the click gives the earphone string.
        int resId = PreferenceStore.getBoolean("YSF_EAR_PHONE_MODE", false)
                ? R.string.ysf_audio_current_mode_is_earphone
                : R.string.ysf_audio_current_mode_is_speaker;
        owner.sessionView.showAudioModeTips(resId);
    }
}
