/*
 * Supplies banner images to a ViewPager through PagerAdapterBase, which hands back recycled views
 * as convertView. By default the pager has one page per banner. After setInfiniteLoop(true), it
 * reports Integer.MAX_VALUE pages and maps each page back onto a banner by modulo.
 */
package app.discovery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlaren.utils.ImageUtil;
import com.calvavex.entity.CommunityEntity;

import java.util.List;

public class CommunityBannerPagerAdapter extends PagerAdapterBase {

    Context context;
    List<CommunityEntity.BannerEntry> banners;
    private int realCount;
    private boolean infinite;

    public CommunityBannerPagerAdapter(Context context, List<CommunityEntity.BannerEntry> banners) {
        this.context = context;
        this.banners = banners;
        // The banner count is read only once, here, so later changes to the list do not change
        // getCount.
        this.realCount = banners.size();
        this.infinite = false;
    }

    @Override
    public int getCount() {
        return infinite ? Integer.MAX_VALUE : realCount;
    }

    final int toRealPosition(int position) {
        // In loop mode with 3 banners, page 7 maps to banner 1.
        return infinite ? position % realCount : position;
    }

    private static class ImageHolder {
        ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageHolder holder;
        // A new page gets a full-size ImageView stretched with FIT_XY, and its holder is kept in
        // the view tag so a recycled view skips this setup.
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = new ImageView(context);
            android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            ((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image = (ImageView) convertView;
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        ImageUtil.showImage(banners.get(toRealPosition(position)).getCover_url(), holder.image);
        // The click listener gets the raw pager position, not the banner index.
        holder.image.setOnClickListener(new CommunityBannerPagerClickListener(this, position));
        return convertView;
    }

    public boolean isInfiniteLoop() {
        return infinite;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public CommunityBannerPagerAdapter setInfiniteLoop(boolean flag) {
        infinite = flag;
        return this;
    }
}
