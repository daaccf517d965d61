/*
 * Binds the bottom entries of the discovery data, showing only each entry's cover image in the row
 * supplied by BaseRecyclerAdapter. convert finds the image view and calls loadCover. That method
 * sets a placeholder, starts the load with rounded corners and, once the load completes or fails,
 * resets the view's height to a third of its measured width.
 */
package app.discovery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.recycler.BaseRecyclerAdapter;
import app.ui.CommonViewHolder;
import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ImageUtil;
import com.calvavex.R;
import com.calvavex.entity.DiscoveryEntity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.List;

public class DiscoveryBottomAdapter extends BaseRecyclerAdapter<DiscoveryEntity.BottomEntry> {

    public DiscoveryBottomAdapter(int layoutResId, List<DiscoveryEntity.BottomEntry> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(CommonViewHolder helper, final DiscoveryEntity.BottomEntry item) {

        final ImageView coverImage = (ImageView) helper.findView(R.id.discovery_imageview);
        loadCover(item.getCover_url(), coverImage, 4);

    }

    /**
     * 加载封面图片
     */
    private void loadCover(String url, final ImageView view, int roundCorner) {
        if (EmptyUtil.isEmpty(url) || view == null)
            return;

        final int round = DensityUtil.dip2px(context, roundCorner);
        // Set before the request, so a reused row shows the placeholder rather than the previous
        // entry's cover while loading.
        view.setImageResource(R.drawable.placeholder_two);
        // Posted, so the height is taken once the view is laid out, also when a cached image
        // completes during bind, before the view has been measured.
        final Runnable adjustHeight = new Runnable() {
            @Override
            public void run() {
                adjustImageHeight(view);
            }
        };
        // The URL goes to the loader as given, with no size variant chosen.
        ImageUtil.showImage(url, view, ImageUtil.getDisplayImageOptions(round), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View loadedView, FailReason failReason) {
                view.post(adjustHeight);
            }

            @Override
            public void onLoadingComplete(String uri, View loadedView, Bitmap bitmap) {
                view.post(adjustHeight);
            }

            // A cancelled load leaves the placeholder and the old height in place.
            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * 根据图片宽度调整图片高度
     */
    private void adjustImageHeight(ImageView view) {
        // A measured width of 900 px gives 300.0000 and so a 300 px height; the new LinearLayout
        // params replace any earlier ones.
        BigDecimal width = new BigDecimal(view.getMeasuredWidth());
        BigDecimal height = width.divide(new BigDecimal(3), 4, BigDecimal.ROUND_HALF_DOWN);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getWidth(), height.intValue());
        view.setLayoutParams(params);
    }
}
