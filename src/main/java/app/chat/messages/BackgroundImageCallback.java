/*
 * Receives the background bitmap that MessageSessionView.setBackground loads asynchronously and
 * puts it into the owner's background view; load errors are ignored and the view is left as it
 * was.
 */
package app.chat.messages;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import unicorn.BitmapCallback;

final class BackgroundImageCallback implements BitmapCallback {

    final MessageSessionView owner;

    BackgroundImageCallback(MessageSessionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded(@NonNull Bitmap bitmap) {
        owner.backgroundView.setImageBitmap(bitmap);
    }

    @Override
    public final void onError(Throwable e) {
    }
}
