/*
 * Draws a loaded photo thumbnail, transformed with the photo name, into a grid cell only while the
 * cell's cover view still carries the tag of this load.
 */
package picker;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import photopicker.cache.BitmapTransformer;
import unicorn.BitmapCallback;
import photopicker.data.PhotoItem;

final class PhotoImageCallback implements BitmapCallback {
    final PhotoGridAdapter owner;
    final String tag;
    final PhotoGridAdapter.GridViewHolder holder;
    final PhotoItem item;
    PhotoImageCallback(PhotoGridAdapter photoGridAdapter, String tag, PhotoGridAdapter.GridViewHolder gridViewHolder, PhotoItem photoItem) {
        this.owner = photoGridAdapter;
        this.tag = tag;
        this.holder = gridViewHolder;
        this.item = photoItem;
    }
    @Override
    public final void onLoaded(@NonNull Bitmap bitmap) {
        // A different tag means the recycled cell now shows another photo, so the bitmap is
        // dropped.
        if(tag.equals(holder.cover.getTag())) {
            Bitmap transformedBitmap = BitmapTransformer.transform(bitmap, item.name);
            holder.cover.setImageBitmap(transformedBitmap);
        }
    }
    @Override
    public void onError(Throwable th) {
    }
}
