/*
 * Pager adapter for full-screen photo previews, one zoomable image view per page. The initially
 * selected page is filled synchronously. Every other page is loaded by a PreviewLoadRunnable
 * posted to a shared handler, and its bitmap is handed back through a handler created with the
 * adapter. Bitmaps come from a cache keyed by the photo name, with a placeholder and a toast when
 * the cache has none.
 */
package picker;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qiyukf.nim.uikit.common.ui.imageview.BaseZoomableImageView;
import com.qiyukf.nim.uikit.common.ui.imageview.MultiTouchZoomableImageView;

import app.core.R;
import bitmaps.BitmapCache;
import bitmaps.BitmapFactoryHelper;
import threads.MainThreadHandler;
import app.util.ChatToastUtils;
import photopicker.data.PhotoItem;

import java.util.List;

public final class PreviewPagerAdapter extends PagerAdapter {
    private int initialPosition;
    private List<PhotoItem> images;
    private LayoutInflater inflater;
    private Handler loadHandler;
    private Handler mainHandler;
    public PreviewPagerAdapter(int i, List<PhotoItem> list, LayoutInflater layoutInflater) {
        initialPosition = i;
        this.images = list;
        this.inflater = layoutInflater;
        this.loadHandler = MainThreadHandler.getInstance().getHandler("Default");
        // A Handler built with no arguments binds to the constructing thread's looper, so deferred
        // bitmaps are applied on that thread.
        this.mainHandler = new Handler();
    }
    public final void loadImage(MultiTouchZoomableImageView view, int position, boolean immediate) {
        Bitmap bitmap, cached;
        PhotoItem item = (PhotoItem) images.get(position);
        // Items that are null or have no name are skipped and the view stays empty.
        if(item != null && item.name != null) {
            cached = BitmapCache.get(item.name);
            if(cached == null) {
                bitmap = BitmapFactoryHelper.placeholder();
                ChatToastUtils.show(R.string.ysf_picker_image_error);
            } else {
                bitmap = BitmapFactoryHelper.decode(item.name, cached);
            }
            // Immediate loads come from instantiateItem on the calling thread; others are posted
            // back through mainHandler.
            if(immediate) {
                view.setBitmap(bitmap);
            } else {
                mainHandler.post(new SetBitmapRunnable(this, view, bitmap));
            }
        }
    }
    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object object) {
        View view = (View) object;
        ((BaseZoomableImageView) view.findViewById(R.id.imageView)).clear();
        viewGroup.removeView(view);
    }
    public final int getCount() {
        return images == null ? 0 : images.size();
    }
    // POSITION_NONE: pages are always recreated on notifyDataSetChanged
    public final int getItemPosition(Object obj) {
        return -2;
    }
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        View inflate = inflater.inflate(R.layout.ysf_preview_image_layout_multi_touch, null);
        MultiTouchZoomableImageView imageView = (MultiTouchZoomableImageView) inflate.findViewById(R.id.imageView);
        if(i == initialPosition) {
            loadImage(imageView, i, true);
        } else {
            loadHandler.post(new PreviewLoadRunnable(this, imageView, i));
        }
        viewGroup.addView(inflate);
        inflate.setTag(Integer.valueOf(i));
        return inflate;
    }
    public final boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == obj;
    }
}
