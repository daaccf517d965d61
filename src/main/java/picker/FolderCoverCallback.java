/*
 * Receives an album cover bitmap and draws it, transformed with the album name, only if the cover
 * view is still tagged with the path this load was started for.
 */
package picker;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import unicorn.BitmapCallback;
import photopicker.cache.BitmapTransformer;
import photopicker.data.PhotoAlbum;

final class FolderCoverCallback implements BitmapCallback {
    final FolderAdapter owner;
    final String tag;
    final FolderAdapter.FolderViewHolder holder;
    final PhotoAlbum folder;
    FolderCoverCallback(FolderAdapter folderAdapter, String tag, FolderAdapter.FolderViewHolder folderViewHolder, PhotoAlbum folder) {
        this.owner = folderAdapter;
        this.tag = tag;
        this.holder = folderViewHolder;
        this.folder = folder;
    }
    @Override
    public final void onLoaded(@NonNull Bitmap bitmap) {
        // A mismatch means the row was rebound to another album.
        if(tag.equals(holder.cover.getTag())) {
            holder.cover.setImageBitmap(BitmapTransformer.transform(bitmap, folder.name));
        }
    }
    @Override
    public void onError(Throwable th) {
    }
}
