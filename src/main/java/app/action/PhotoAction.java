/*
 * Input-panel action that turns a ready file into an image message for the host's session and
 * sends it through the host callback.
 */
package app.action;

import app.model.Session;
import app.core.R;
import app.chat.service.MessageFactory;

import java.io.File;

public final class PhotoAction extends FileAction {

    public PhotoAction() {
        super(R.drawable.ysf_message_plus_photo_selector, R.string.ysf_input_panel_photo);
    }

    @Override
    protected final void onFileReady(File file) {
        Session item = MessageFactory.createImageMessage(host.sessionId, host.sessionType, file, file.getName());
        // Sent with resend set to false, because this is a new message and not a retry.
        host.callback.sendMessage(item, false);
    }
}
