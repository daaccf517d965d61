/*
 * Links a download's outcome to one message. Success marks it transferred and reports 200, failure
 * marks it fail and reports 500, cancel only marks it fail without a result code, and progress
 * goes to observers with the expected total.
 */
package app.message;

import app.chat.type.TransferStatus;
import attachment.BaseAttachment;
import download.DownloadCallback;
import observer.MessageObservers;
import observer.ResultCallback;

final class TransferCallback implements DownloadCallback {

    final BaseAttachment content;
    final ChatMessage message;
    final ResultCallback callback;
    private long totalBytes;

    TransferCallback(BaseAttachment content, ChatMessage message, ResultCallback callback) {
        this.content = content;
        this.message = message;
        this.callback = callback;
        // Starts from the attachment's declared size; setTotalBytes replaces it, so later progress
        // reports use the new total.
        this.totalBytes = content.getSize();
    }

    @Override
    public final void onSuccess() {
        MessageUtils.updateStatus(message, TransferStatus.transferred);
        MessageUtils.notifyStatus(callback, 200);
    }

    @Override
    public final void onProgress(long currentBytes) {
        MessageObservers.notifyProgress(message.getMessageId(), currentBytes, totalBytes);
    }

    @Override
    public final void onFailure() {
        MessageUtils.updateStatus(message, TransferStatus.fail);
        MessageUtils.notifyStatus(callback, 500);
    }

    @Override
    public final void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public final void onCancel() {
        MessageUtils.updateStatus(message, TransferStatus.fail);
    }

}
