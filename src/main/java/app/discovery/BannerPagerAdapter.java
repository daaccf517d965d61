/*
 * Supplies one full-size image per banner to a pager and wires each image to a
 * BannerClickListener. In endless mode the pager reports Integer.MAX_VALUE pages, and getView and
 * the click listener fold every position back onto the banner list through toRealPosition. Endless
 * mode is off until setInfinite(true) is called.
 */
package app.discovery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlaren.utils.ImageUtil;
import com.calvavex.entity.CollocationEntity;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapterBase {
    Context context;
    List<CollocationEntity.BannerEntry> banners;

    private boolean infinite;
    /**
     * Taken once from the list size at construction, so later changes to the list do not change
     * the page count.
     */
    private int realCount;

    public BannerPagerAdapter(Context context, List<CollocationEntity.BannerEntry> banners) {
        this.context = context;
        this.banners = banners;
        this.realCount = banners.size();
        infinite = false;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let the pager scroll as if endless; with no banners there are no pages.
        return infinite && realCount > 0 ? Integer.MAX_VALUE : realCount;
    }

    final int toRealPosition(int position) {
        // Example: 3 banners, position 7 gives 7 % 3 = 1. With 0 banners getCount reports no
        // pages, so no position reaches this.
        return infinite ? position % realCount : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;

        // A new ImageView is built only when no recycled view is offered; later binds reuse the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = new ImageView(context);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            convertView.setFocusable(false);
            convertView.setFocusableInTouchMode(false);
            ((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);

            holder.imageView = (ImageView) convertView;

            convertView.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        // When the folded index lies beyond the current list, binding is skipped and the recycled
        // image and listener stay as they were.
        if (toRealPosition(position) < banners.size()) {
            ImageUtil.showImage(banners.get(toRealPosition(position)).getCover_url(), holder.imageView);
            holder.imageView.setOnClickListener(new BannerClickListener(this, position));
        }
        return convertView;
    }

    public boolean isInfinite() {
        return infinite;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public BannerPagerAdapter setInfinite(boolean infinite) {
        this.infinite = infinite;
        return this;
    }

    private static class ImageHolder {
        ImageView imageView;
    }
}
