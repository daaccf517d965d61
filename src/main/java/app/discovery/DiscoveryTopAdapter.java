/*
 * Binds the top entries of the discovery data, showing only each entry's cover image. convert
 * finds the image view and passes the entry's cover URL to loadCover. That method starts the load
 * with rounded corners and, once the load completes or fails, resets the view's height to one
 * third of its measured width.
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

public class DiscoveryTopAdapter extends BaseRecyclerAdapter<DiscoveryEntity.TopEntry> {

    public DiscoveryTopAdapter(int layoutResId, List<DiscoveryEntity.TopEntry> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(CommonViewHolder helper, final DiscoveryEntity.TopEntry item) {

        final ImageView coverImage = (ImageView) helper.findView(R.id.discovery_imageview);
        loadCover(item.getCover_url(), coverImage, 4);

    }

    /**
     * 加载封面图片
     */
    private void loadCover(String url, final ImageView view, int roundCorner) {
        // An empty URL or a null view returns at once, before any load or resize, so the view
        // keeps its earlier image and size.
        if (EmptyUtil.isEmpty(url) || view == null)
            return;

        final int round = DensityUtil.dip2px(context, roundCorner);
        // No placeholder is set here, so the view keeps whatever it showed until the request
        // finishes.
        // Posted, so the height is taken once the view is laid out, also when a cached image
        // completes during bind, before the view has been measured.
        final Runnable adjustHeight = new Runnable() {
            @Override
            public void run() {
                adjustImageHeight(view);
            }
        };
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

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * 根据图片宽度调整图片高度
     */
    private void adjustImageHeight(ImageView view) {
        // A width of 1000 px gives 333.3333, which intValue truncates to 333 px; an unmeasured
        // width of 0 gives height 0.
        BigDecimal width = new BigDecimal(view.getMeasuredWidth());
        BigDecimal height = width.divide(new BigDecimal(3), 4, BigDecimal.ROUND_HALF_DOWN);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getWidth(), height.intValue());
        // LinearLayout params are built with the view's current laid-out width, so the image is
        // expected to sit in a LinearLayout.
        view.setLayoutParams(params);
    }
}
