/*
 * Adapts a list of MultipleEntity feed items to a RecyclerView, with one header row before them
 * and one footer row after them. getItemViewType and createFeedViewHolder pick a layout from each
 * entity's type. bindViewHolder then routes each row to a per-type bind method, which fills text,
 * icon fonts and images through the shared load helpers. The header is filled by the
 * OnLoadMoreListener's onHeaderBound, and the footer reflects loadState, which setLoadState
 * changes before rebinding every row. Row taps reach OnItemClickListener through
 * ItemClickListener, and a tap on the error footer asks for more data through
 * LoadMoreClickListener.
 */
package app.discovery;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlaren.utils.DateUtils;
import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ImageUtil;
import com.fenlaren.weight.MyLoadingView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.calvavex.R;
import com.calvavex.entity.MultipleEntity;
import com.calvavex.entity.ProductsEntity;

import app.api.AppLinks;
import app.api.ImageUrls;
import app.common.FontProvider;
import app.common.PriceFormatter;
import app.ui.CommonViewHolder;
import logging.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter
 */
public class FeedAdapter extends RecyclerView.Adapter {
    /**
     * Footer states for setLoadState; bindFooter handles these four values, and for any other
     * value it only hides the loading view.
     */
    public static final int LOAD_MORE = 0;
    public static final int LOAD_NONE = 2;
    public static final int LOAD_END = 3;
    public static final int LOAD_ERROR = 4;
    /**
     * View types for the fixed rows; getItemViewType returns them instead of an entity type for
     * the first and last positions.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    static Context context;
    OnItemClickListener itemClickListener;
    /**
     * Starts at LOAD_MORE, so the first footer bind with entities present shows the loading view.
     */
    private int loadState = LOAD_MORE;
    private int headerLayoutId = -1;
    /**
     * Held by reference and read on every count and bind, so changes made by the caller show only
     * after a notify call.
     */
    private ArrayList<MultipleEntity> entities;
    OnLoadMoreListener loadMoreListener;
    private Typeface typeface;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createFeedViewHolder(viewGroup, viewType);
    }

    /**
     * entities must not be null, since getItemCount and every bind read it.
     */
    public FeedAdapter(Context context, OnLoadMoreListener loadMoreListener, ArrayList<MultipleEntity> entities) {
        FeedAdapter.context = context;
        this.entities = entities;
        this.loadMoreListener = loadMoreListener;
        this.typeface = FontProvider.getIconTypeface();
    }

    /**
     * Must be a layout id above zero before the header row is created; otherwise
     * createFeedViewHolder returns null for the header.
     */
    public void setHeaderLayoutId(int headerLayoutId) {
        this.headerLayoutId = headerLayoutId;
    }

    /**
     * attachItemClick checks this listener at bind time, so rows bound before this call get no
     * handler until they are bound again.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * View types 0, 1, 2, 4, 5 and 6 match the entity types dispatched in bindViewHolder. Any
     * other type gets an empty row; a header returns null when no positive layout id is set.
     */
    public FeedViewHolder createFeedViewHolder(ViewGroup viewGroup, int viewType) {
        FeedViewHolder holder = null;

        if (viewType == TYPE_HEADER) {
            if (headerLayoutId > 0) {
                holder = new FeedViewHolder(context, LayoutInflater.from(context).inflate(headerLayoutId, viewGroup, false));
            }
        } else if (viewType == TYPE_FOOTER) {
            holder = new FeedViewHolder(context, LayoutInflater.from(context).inflate(R.layout.footer_view, viewGroup, false));

        } else if (viewType == AppLinks.ARTICLE_TYPE) {
            holder = new FeedViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_article, viewGroup, false));

        } else if (viewType == AppLinks.IDEA_TYPE) {
            holder = new FeedViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_idea, viewGroup, false));

        } else if (viewType == AppLinks.DESIGN_TYPE) {
            holder = new FeedViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_design, viewGroup, false));

        } else if (viewType == AppLinks.Q_TYPE) {
            holder = new FeedViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_question, viewGroup, false));

        } else if (viewType == AppLinks.TOPIC_TYPE) {
            holder = new FeedViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_topic, viewGroup, false));

        } else if (viewType == AppLinks.CLUSTER_TYPE) {
            holder = new FeedViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_cluster, viewGroup, false));

        } else {
            // Unknown entity types get a bare View, and no branch of bindViewHolder's type
            // dispatch fills it.
            holder = new FeedViewHolder(context, new View(context));
        }
        return holder;
    }

    /**
     * Positions are offset by one for the header. With 3 entities, position 0 is the header,
     * positions 1 to 3 bind entities 0 to 2, and position 4 is the footer.
     */
    public void bindViewHolder(CommonViewHolder holder, final int position) {
        final FeedViewHolder feedHolder = (FeedViewHolder) holder;
        if (position == 0) {
            bindHeader(feedHolder);
        } else if (position == entities.size() + 1) {
            bindFooter(feedHolder);
        } else {
            final MultipleEntity entity = entities.get(position - 1);
            attachItemClick(holder, entity);
            if (entity.getEntity_type() == AppLinks.ARTICLE_TYPE) {
                bindArticle(feedHolder, entity);

            } else if (entity.getEntity_type() == AppLinks.IDEA_TYPE) {
                bindIdea(feedHolder, entity);

            } else if (entity.getEntity_type() == AppLinks.DESIGN_TYPE) {
                bindDesign(feedHolder, entity);

            } else if (entity.getEntity_type() == AppLinks.Q_TYPE) {
                bindQuestion(feedHolder, entity);
            } else if (entity.getEntity_type() == AppLinks.TOPIC_TYPE) {
                bindTopic(feedHolder, entity);
            } else if (entity.getEntity_type() == AppLinks.CLUSTER_TYPE) {
                bindCluster(feedHolder, entity);
            }

            // The bottom divider is hidden only on the last entity row (position entities.size(),
            // which is 3 in the example above). The reset to VISIBLE is needed because a recycled
            // holder may have been the last row before.
            View view = feedHolder.findView(R.id.buttom_line);
            if (view != null) {
                if (position == entities.size()) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each bind attaches a new listener that holds this row's entity; the position is read later,
     * at tap time.
     */
    private void attachItemClick(final RecyclerView.ViewHolder holder, final MultipleEntity entity) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new ItemClickListener(this, holder, entity));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0) {
            // Position 0 is the header, and getItemCount() - 1, which equals entities.size() + 1,
            // is the footer, matching the split in bindViewHolder; between them the entity's own
            // type chooses the layout.
            return (position == 0) ? TYPE_HEADER : (position == getItemCount() - 1) ? TYPE_FOOTER : entities.get(position - 1).getEntity_type();
        } else {
            return position;
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer are always counted, so with an empty list the count is 2 and only
        // those two rows appear.
        return entities.size() + 2;
    }

    /**
     * Every text field of the row is written on each bind because holders are recycled; counts are
     * turned into strings with String.valueOf.
     */
    private void bindArticle(FeedViewHolder holder, MultipleEntity entity) {
        holder.setTypeface(R.id.article_like_count_imageview);
        holder.setTypeface(R.id.article_comment_count_imageview);
        ImageView imageView = (ImageView) holder.findView(R.id.article_imageview);
        loadCoverImage(entity.getCover(), imageView, 4);
        holder.setText(R.id.article_textview, entity.getFeed_title());
        holder.setText(R.id.article_like_count_textview, String.valueOf(entity.getLike_count()));
        holder.setText(R.id.article_comment_count_textview, String.valueOf(entity.getComment_count()));
    }

    private void bindIdea(FeedViewHolder holder, MultipleEntity entity) {
        holder.setTypeface(R.id.idea_community_count_imageview);
        holder.setTypeface(R.id.idea_like_count_imageview);
        holder.setTypeface(R.id.idea_comment_count_imageview);
        ImageView imageView = (ImageView) holder.findView(R.id.idea_imageview);
        loadCoverImage(entity.getCover(), imageView, 4);
        holder.setText(R.id.idea__textview, entity.getFeed_title());
        // getSpecified_data() is read without a check, so it must be non-null for idea entities.
        holder.setText(R.id.idea_community_count_textview, entity.getSpecified_data().getProduct_count());
        holder.setText(R.id.idea_like_count_textview, String.valueOf(entity.getLike_count()));
        holder.setText(R.id.idea_comment_count_textview, String.valueOf(entity.getComment_count()));
    }

    private void bindDesign(FeedViewHolder holder, MultipleEntity entity) {
        holder.setTypeface(R.id.design_like_count_imageview);
        holder.setTypeface(R.id.design_comment_count_imageview);
        ImageView imageView = (ImageView) holder.findView(R.id.design_mageview);
        loadCoverImage(entity.getCover(), imageView, 4);
        holder.setText(R.id.design_textview, entity.getFeed_title());
        holder.setText(R.id.design_label, "全屋");
        holder.setText(R.id.design_like_count_textview, String.valueOf(entity.getLike_count()));
        holder.setText(R.id.design_comment_count_textview, String.valueOf(entity.getComment_count()));
    }

    /**
     * Unlike the other rows, this one shows the author, a publish date, a preface and up to three
     * attached images; the user and specified data are read without null checks.
     */
    private void bindQuestion(FeedViewHolder holder, MultipleEntity entity) {
        MultipleEntity.UserEntry user = entity.getUser();
        holder.setTypeface(R.id.list_like_count_imageview);
        holder.setTypeface(R.id.list_comment_count_imageview);
        holder.setText(R.id.username, user.getDisplay_name());
        holder.setText(R.id.date, DateUtils.long2String(Long.valueOf(entity.getPublish_time())));
        holder.setText(R.id.title, entity.getFeed_title());
        holder.setText(R.id.content, entity.getPreface());
        holder.setText(R.id.list_like_count_textview, String.valueOf(entity.getLike_count()));
        holder.setText(R.id.list_comment_count_textview, String.valueOf(entity.getComment_count()));
        ImageView imageView = (ImageView) holder.findView(R.id.usericon);
        // The avatar is loaded directly, using the large avatar URL with a 4 dp corner, without
        // the placeholder step of the load helpers.
        ImageUtil.showImage(new ImageUrls(entity.getUser().getAvatar()).avatarImages().largeUrl(), imageView,
                ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 4.0F)));
        List<String> images = entity.getSpecified_data().getImages();
        AutoRelativeLayout imagesLayout = (AutoRelativeLayout) holder.findView(R.id.images_layout);
        AutoLinearLayout twoImagesLayout = (AutoLinearLayout) holder.findView(R.id.two_images_layout);
        AutoLinearLayout threeLayout = (AutoLinearLayout) holder.findView(R.id.three_layout);
        ImageView oneImage = (ImageView) holder.findView(R.id.one_images);
        ImageView twoImagesOne = (ImageView) holder.findView(R.id.two_images_one);
        ImageView twoImagesTwo = (ImageView) holder.findView(R.id.two_images_two);
        ImageView threeImagesOne = (ImageView) holder.findView(R.id.three_images_one);
        ImageView threeImagesTwo = (ImageView) holder.findView(R.id.three_images_two);
        ImageView threeImagesThree = (ImageView) holder.findView(R.id.three_images_three);
        // Only one image group is shown for a given count: 0 hides the whole block, 1 shows the
        // single image, 2 shows the pair, and 3 or more show the triple with only the first three
        // images loaded. The chain restarts at the next if, but the ranges don't overlap, so only
        // one branch runs.
        if (images.size() < 1) {
            imagesLayout.setVisibility(View.GONE);

        } else if (images.size() == 1) {
            imagesLayout.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.VISIBLE);
            twoImagesLayout.setVisibility(View.GONE);
            threeLayout.setVisibility(View.GONE);
            loadImage(new ImageUrls(images.get(0)).sharedImages().thumbUrl(), oneImage, 4);
        }

        if (images.size() == 2) {
            imagesLayout.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            twoImagesLayout.setVisibility(View.VISIBLE);
            threeLayout.setVisibility(View.GONE);
            loadImage(new ImageUrls(images.get(0)).sharedImages().thumbUrl(), twoImagesOne, 4);
            loadImage(new ImageUrls(images.get(1)).sharedImages().thumbUrl(), twoImagesTwo, 4);

        } else if (images.size() >= 3) {
            imagesLayout.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            twoImagesLayout.setVisibility(View.GONE);
            threeLayout.setVisibility(View.VISIBLE);
            loadImage(new ImageUrls(images.get(0)).sharedImages().thumbUrl(), threeImagesOne, 4);
            loadImage(new ImageUrls(images.get(1)).sharedImages().thumbUrl(), threeImagesTwo, 4);
            loadImage(new ImageUrls(images.get(2)).sharedImages().thumbUrl(), threeImagesThree, 4);
        }
    }

    /**
     * Topic rows carry only a cover and a fixed label.
     */
    private void bindTopic(FeedViewHolder holder, MultipleEntity entity) {
        ImageView imageView = (ImageView) holder.findView(R.id.topic_imageview);
        loadCoverImage(entity.getCover(), imageView, 4);
        holder.setText(R.id.topic_label, "专题");
    }

    private void bindCluster(FeedViewHolder holder, MultipleEntity entity) {
        ImageView imageView = (ImageView) holder.findView(R.id.cluster_mageview);
        loadCoverImage(entity.getCover(), imageView, 4);
        AutoLinearLayout linearLayout = (AutoLinearLayout) holder.findView(R.id.cluster_scrollview_layout);
        // The old product views must be removed first because recycled holders reuse this layout;
        // without this step, each rebind would append another copy of the products.
        linearLayout.removeAllViews();
        // When EmptyUtil reports the product list empty, the row shows only the cover.
        if (!EmptyUtil.isEmpty(entity.getSpecified_data().getProducts())) {
            List<ProductsEntity> clusterList = entity.getSpecified_data().getProducts();
            for (int i = 0; i < clusterList.size(); i++) {
                final ProductsEntity clusterProductsEntity = clusterList.get(i);
                if (clusterList.get(i) == null) {
                    return;
                }
                View clusterView = LayoutInflater.from(context).inflate(R.layout.item_cluster_item, null);
                ImageView clustreImage = (ImageView) clusterView.findViewById(R.id.clustre_item_image);
                TextView clustreItemName = (TextView) clusterView.findViewById(R.id.clustre_item_name);
                TextView clustreItemPriceOne = (TextView) clusterView.findViewById(R.id.clustre_item_price_one);
                TextView clustreItemPriceTwo = (TextView) clusterView.findViewById(R.id.clustre_item_price_two);
                // Only the first cover picture is shown, so each product needs at least one. The
                // second price field is set to empty text.
                loadProductImage(clusterProductsEntity.getCover_pictures().get(0), clustreImage, 4);
                clustreItemName.setText(clusterProductsEntity.getProduct_name());
                // The origin price is formatted by PriceFormatter.formatYuan and prefixed with the
                // yuan sign and a space.
                clustreItemPriceOne.setText(String.valueOf("¥ " + PriceFormatter.formatYuan(clusterProductsEntity.getOrigin_price())));
                clustreItemPriceTwo.setText("");
                clusterView.setOnClickListener(new ClusterProductClickListener(this, clusterProductsEntity));
                linearLayout.addView(clusterView);
            }
        }
    }

    /**
     * The header layout is not filled here: the listener's owner receives the holder and fills it,
     * and nothing happens if no listener was given.
     */
    private void bindHeader(FeedViewHolder holder) {
        if (loadMoreListener != null) {
            loadMoreListener.onHeaderBound(holder);
        }
    }

    private void bindFooter(FeedViewHolder holder) {
        // The loading view starts hidden on every bind; only LOAD_MORE turns it back on.
        MyLoadingView loadingView = (MyLoadingView) holder.findView(R.id.avi);
        loadingView.setVisibility(View.GONE);
        AutoLinearLayout layout = (AutoLinearLayout) holder.findView(R.id.foot_bottom_layout);
        ImageView loadMoreImage = (ImageView) holder.findView(R.id.foot_loadmore_image);
        TextView textView = (TextView) holder.findView(R.id.foot_textview);
        // With no entities, neither the loading view nor the bottom layout is shown, whatever
        // loadState is.
        if (entities.size() > 0) {
            switch (loadState) {
                case LOAD_MORE:
                    Logger.log("/////////LOAD_MORE");
                    loadingView.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    // The click listener is cleared in every state except LOAD_ERROR, so a
                    // recycled footer does not keep the retry action.
                    layout.setOnClickListener(null);
                    break;
                case LOAD_NONE:
                    Logger.log("/////////LOAD_NONE");
                    loadingView.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                    layout.setOnClickListener(null);
                    break;
                case LOAD_END:
                    Logger.log("/////////LOAD_END");
                    loadingView.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    loadMoreImage.setVisibility(View.GONE);
                    textView.setText("没有更多数据");
                    layout.setOnClickListener(null);
                    break;
                case LOAD_ERROR:
                    Logger.log("/////////LOAD_ERROR");
                    // In this state the retry image is shown without text, and tapping the layout
                    // calls onLoadMore through LoadMoreClickListener.
                    loadingView.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    loadMoreImage.setVisibility(View.VISIBLE);
                    layout.setOnClickListener(new LoadMoreClickListener(this));
                    break;
                default:
                    break;
            }
        } else {
            layout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the footer, so bindFooter sees the new
     * state.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /**
     * The three load helpers share one pattern. They skip the load when the URL is empty or the
     * view is null, leaving the view's old image in place. Otherwise they set the placeholder at
     * once, so a recycled view doesn't show a previous image while loading, then load with corners
     * of the given dp converted to pixels. This helper uses the URL as given and a
     * PlaceholderImageListener.
     */
    private void loadImage(String imageUrl, ImageView imageView, int corner) {
        if (!EmptyUtil.isEmpty(imageUrl) && imageView != null) {
            imageView.setImageResource(R.drawable.placeholder_six);
            ImageUtil.showImage(imageUrl, imageView, ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, corner)),
                    new PlaceholderImageListener(this, imageView));
        }
    }

    /**
     * Turns a raw cover path into its shared thumbnail URL and loads it with a RetryImageListener.
     */
    private void loadCoverImage(String imageUrl, ImageView imageView, int corner) {
        if (!EmptyUtil.isEmpty(imageUrl) && imageView != null) {
            imageView.setImageResource(R.drawable.placeholder_six);
            ImageUtil.showImage(new ImageUrls(imageUrl).sharedImages().thumbUrl(), imageView, ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, corner)),
                    new RetryImageListener(this, imageView));
        }
    }

    // Sets the image height to its width at a 16:9 ratio and centers it horizontally.
    void adjustImageRatio(ImageView imageView) {
        BigDecimal width = new BigDecimal(imageView.getMeasuredWidth());
        // For a measured width of 1080 px the quotient is about 607.49998, and intValue truncates
        // it to 607 px.
        BigDecimal height = width.divide(new BigDecimal(1.7777778d), 4, BigDecimal.ROUND_HALF_DOWN);
        RelativeLayout.LayoutParams layoutParams = new AutoRelativeLayout.LayoutParams(imageView.getWidth(), height.intValue());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Product pictures use the product image mobile URL and an ErrorImageListener.
     */
    private void loadProductImage(String imageUrl, ImageView imageView, int corner) {
        if (!EmptyUtil.isEmpty(imageUrl) && imageView != null) {
            imageView.setImageResource(R.drawable.placeholder_six);
            ImageUtil.showImage(new ImageUrls(imageUrl).productImages().mobileUrl(), imageView, ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, corner)), new ErrorImageListener(this, imageView));
        }
    }

    /**
     * In this adapter, onLoadMore is called only from the error footer's retry tap, and
     * onHeaderBound is called on every header bind.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();

        void onHeaderBound(FeedViewHolder feedViewHolder);
    }

    /**
     * Adds nothing to CommonViewHolder; it is the one holder type created for every row.
     */
    public static class FeedViewHolder extends CommonViewHolder {
        public FeedViewHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /**
     * item is the bound MultipleEntity, and position is the adapter position counting the header,
     * so the entity's list index is position minus one.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Object item, int position);
    }
}
