/*
 * Pager adapter that shows a list of product image keys as full-size images, with optional endless
 * looping. When looping is on, getCount reports Integer.MAX_VALUE and getRealPosition wraps each
 * pager position back into the list. Each key becomes a product source url through ImageUrls and
 * is loaded into a recycled ImageView.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlaren.utils.ImageUtil;

import java.util.List;

import app.api.ImageUrls;
import app.discovery.PagerAdapterBase;

public class BannerAdapter extends PagerAdapterBase {

    private Context context;
    private List<String> urls;
    /**
     * Captured at construction, so later additions to or removals from urls are not reflected in
     * the count or in the wrap.
     */
    private int realCount;
    private boolean looping;

    public BannerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        this.realCount = urls.size();
        this.looping = false;
    }

    @Override
    public int getCount() {
        return looping ? Integer.MAX_VALUE : realCount;
    }

    private int getRealPosition(int position) {
        // With 3 urls and looping on, position 7 maps to 7 % 3 = 1, the second url. With looping
        // off, the position is used as is.
        return looping ? position % realCount : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;

        if (convertView == null) {
            holder = new ImageHolder();

            ImageView image = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image = image;

            convertView = image;
            convertView.setLayoutParams(params);
            // The holder stored in the tag lets a recycled view skip creating a new ImageView.
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        String imageUrl = new ImageUrls(urls.get(getRealPosition(position))).productImages().sourceUrl();
        ImageUtil.showImage(imageUrl, holder.image);

        return convertView;
    }

    public boolean isLooping() {
        return this.looping;
    }

    public BannerAdapter setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    private static class ImageHolder {
        ImageView image;
    }

}
