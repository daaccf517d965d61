/*
 * Runs the audio-to-text item for one audio message. The new fragment is added to the container
 * that holds the chat fragment's view, the chat fragment is hidden, and the transaction goes on
 * the back stack, so going back restores the chat.
 */
package app.chat.messages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import app.chat.service.MessageService;
import app.chat.type.MessageDirection;
import app.chat.type.MessageStatus;
import app.chat.type.TransferStatus;
import app.core.R;
import app.model.Session;
import app.permission.StoragePermissionUtil;
import dialog.ActionSheetDialog;
import framework.ServiceLocator;
import app.util.ChatToastUtils;

/**
 * Audio-to-text item. It checks permission and transfer state, marks incoming audio read, then
 * shows the fragment from AudioTranslateFragment.newInstance.
 */
final class PlayAudioListener implements ActionSheetDialog.ActionListener {

    final MessageSessionView.ItemActionListener owner;
    final Session message;

    PlayAudioListener(MessageSessionView.ItemActionListener owner, Session message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick() {
        // Each failed check shows a toast and returns before anything changes.
        if (!StoragePermissionUtil.hasStoragePermissions()) {
            ChatToastUtils.show(R.string.ysf_no_permission_play_audio);
            return;
        }
        // Outgoing audio skips this check; incoming audio must have the transferred status.
        if (message.getDirection() == MessageDirection.In &&
                message.getTransferStatus() != TransferStatus.transferred) {
            ChatToastUtils.show(R.string.ysf_no_permission_audio_error);
            return;
        }
        // Unread incoming audio is marked read and passed to updateStatus before it is opened.
        if (message.getState() != MessageStatus.read &&
                message.getDirection() == MessageDirection.In) {
            message.setState(MessageStatus.read);
            ServiceLocator.getService(MessageService.class).updateStatus(message, true);
        }
        com.qiyukf.unicorn.activity.AudioTranslateFragment fragment = com.qiyukf.unicorn.activity.AudioTranslateFragment.newInstance(message);
        // The fragment manager comes from the chat fragment's activity, so that fragment must be
        // attached.
        FragmentManager fm = owner.sessionView.sessionContext.fragment.getActivity().getSupportFragmentManager();
        Fragment target = owner.sessionView.sessionContext.fragment;
        View content = target.getView();
        // With no view yet nothing is shown, although incoming audio has already been marked read;
        // the container id is that of the view's parent.
        if (content != null) {
            fm.beginTransaction().add(((ViewGroup) content.getParent()).getId(), fragment)
                    .hide(target).addToBackStack((String) null).commit();
        }
    }
}
