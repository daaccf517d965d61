/*
 * Forwards each file chosen through the image-send helper to the owning FileAction's onFileReady;
 * the original-size flag it receives is dropped.
 */
package app.action;

import com.qiyukf.nim.uikit.session.helper.SendImageHelper;

import java.io.File;

final class AlbumFileListener implements SendImageHelper.Callback {

    final FileAction action;

    AlbumFileListener(FileAction action) {
        this.action = action;
    }

    @Override
    public final void onFileSelected(File file, boolean original) {
        action.onFileReady(file);
    }


}
