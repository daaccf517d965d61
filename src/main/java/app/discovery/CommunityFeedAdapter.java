/*
 * Renders a mixed feed of MultipleEntity items in a RecyclerView. Each item's entity_type picks
 * one of six row layouts, which is then filled with cover, title, counts, user data, images or
 * product cards. A row's view type is its own position, so onCreateViewHolder looks the entity up
 * by that number, and RecyclerView only reuses a holder for a row at the same index.
 * onBindViewHolder dispatches on the holder class to a bind method, then attaches the optional row
 * click listener. Cover images load asynchronously, and each view's height is reset from its
 * laid-out width once its load finishes or fails.
 */
package app.discovery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.AppLinks;
import app.api.ImageUrls;
import com.fenlaren.utils.DateUtils;
import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ImageUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.calvavex.R;
import com.calvavex.activity.ProductDetailActivity;
import com.calvavex.entity.MultipleEntity;
import com.calvavex.entity.ProductsEntity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Feed 流多类型列表适配器
 */
public class CommunityFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, convert dp to px and start the product detail screen from cluster
     * cards.
     */
    Context context;
    /**
     * Checked at bind time: rows bound while it is null get no click handler, while rows already
     * given one read this field again on each click.
     */
    OnItemClickListener itemClickListener;

    /**
     * The caller's list itself, not a copy; getItemCount and every bind read it directly, so its
     * order and size decide which layout and data each position gets.
     */
    private ArrayList<MultipleEntity> entities;
    /**
     * Loaded once from the app's assets and shared by every icon TextView, which draw their glyphs
     * from this font.
     */
    private Typeface iconTypeface;

    public CommunityFeedAdapter(Context context, ArrayList<MultipleEntity> entities) {
        this.context = context;
        this.entities = entities;
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/font/fontello.ttf");
    }

    /**
     * Takes effect only for rows bound after it is set, since handlers are attached during bind.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is already a position, since getItemViewType returns its argument; it then
        // indexes entities. For example, row 7 arrives with viewType 7 and gets the layout for the
        // entity_type of entities.get(7).
        int position = getItemViewType(viewType);
        MultipleEntity entity = entities.get(position);
        if (entity.getEntity_type() == AppLinks.ARTICLE_TYPE) {
            return new ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false));
        } else if (entity.getEntity_type() == AppLinks.IDEA_TYPE) {
            return new IdeaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_idea, parent, false));
        } else if (entity.getEntity_type() == AppLinks.DESIGN_TYPE) {
            return new DesignViewHolder(LayoutInflater.from(context).inflate(R.layout.item_design, parent, false));
        } else if (entity.getEntity_type() == AppLinks.Q_TYPE) {
            return new QuestionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question, parent, false));
        } else if (entity.getEntity_type() == AppLinks.TOPIC_TYPE) {
            return new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false));
        } else if (entity.getEntity_type() == AppLinks.CLUSTER_TYPE) {
            return new ClusterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cluster, parent, false));
        }
        // entity_type 3 and any value not listed above get an empty row.
        return new RecyclerView.ViewHolder(new View(context)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MultipleEntity entity = entities.get(position);

        // The holder class, fixed in onCreateViewHolder from this same entity, decides the bind;
        // the anonymous empty holder matches no branch, so its row gets neither data nor a click
        // handler.
        if (holder instanceof ArticleViewHolder) {
            bindArticle((ArticleViewHolder) holder, entity);
            bindClickListener(holder, entity);
        } else if (holder instanceof IdeaViewHolder) {
            bindIdea((IdeaViewHolder) holder, entity);
            bindClickListener(holder, entity);
        } else if (holder instanceof DesignViewHolder) {
            bindDesign((DesignViewHolder) holder, entity);
            bindClickListener(holder, entity);
        } else if (holder instanceof QuestionViewHolder) {
            bindQuestion((QuestionViewHolder) holder, entity);
            bindClickListener(holder, entity);
        } else if (holder instanceof TopicViewHolder) {
            bindTopic((TopicViewHolder) holder, entity);
            bindClickListener(holder, entity);
        } else if (holder instanceof ClusterViewHolder) {
            bindCluster((ClusterViewHolder) holder, entity);
            bindClickListener(holder, entity);
        }
    }

    /**
     * Does nothing while no listener is set, so the row gets no handler from this bind.
     */
    private void bindClickListener(final RecyclerView.ViewHolder holder, final MultipleEntity entity) {

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when clicked, so it reflects inserts or removals made
                    // since the bind, while entity is the one captured at bind time.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(holder.itemView, entity, position);
                }
            });
        }
    }


    /**
     * Returning the position makes every row its own view type, so holders are never shared
     * between positions, and onCreateViewHolder can treat viewType as an index into entities.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Article rows get a cover with 4 dp corners, a title, and like and comment counts written as
     * decimal text.
     */
    private void bindArticle(final ArticleViewHolder holder, MultipleEntity entity) {
        // The icon TextViews need the icon font to show their glyphs; it is set again on each
        // bind.
        holder.likeIcon.setTypeface(iconTypeface);
        holder.commentIcon.setTypeface(iconTypeface);

        loadCover(entity.getCover(), holder.coverImage, 4);
        holder.titleText.setText(entity.getFeed_title());
        holder.likeText.setText(String.valueOf(entity.getLike_count()));
        holder.commentText.setText(String.valueOf(entity.getComment_count()));
    }

    /**
     * Idea rows bind like articles plus a community icon; the title goes into ideaText, and
     * communityText is not filled here.
     */
    private void bindIdea(final IdeaViewHolder holder, MultipleEntity entity) {
        holder.communityIcon.setTypeface(iconTypeface);
        holder.likeIcon.setTypeface(iconTypeface);
        holder.commentIcon.setTypeface(iconTypeface);

        loadCover(entity.getCover(), holder.coverImage, 4);
        holder.ideaText.setText(entity.getFeed_title());
        holder.likeText.setText(String.valueOf(entity.getLike_count()));
        holder.commentText.setText(String.valueOf(entity.getComment_count()));
    }

    /**
     * The two icons are styled only when they were found in the layout, and the label always reads
     * 全屋.
     */
    private void bindDesign(final DesignViewHolder holder, MultipleEntity entity) {
        if (holder.likeIcon != null) holder.likeIcon.setTypeface(iconTypeface);
        if (holder.commentIcon != null) holder.commentIcon.setTypeface(iconTypeface);

        loadCover(entity.getCover(), holder.coverImage, 4);
        holder.titleText.setText(entity.getFeed_title());
        holder.label.setText("全屋");

        holder.likeText.setText(String.valueOf(entity.getLike_count()));
        holder.commentText.setText(String.valueOf(entity.getComment_count()));
    }

    /**
     * Question rows need a non-null user for the name and avatar; the publish time goes through
     * Long.valueOf and DateUtils.long2String to form the date line.
     */
    private void bindQuestion(final QuestionViewHolder holder, MultipleEntity entity) {
        MultipleEntity.UserEntry userEntry = entity.getUser();
        holder.likeIcon.setTypeface(iconTypeface);
        holder.commentIcon.setTypeface(iconTypeface);

        holder.userName.setText(userEntry.getDisplay_name());
        holder.dateText.setText(DateUtils.long2String(Long.valueOf(entity.getPublish_time())));
        holder.titleText.setText(entity.getFeed_title());
        holder.contentText.setText(entity.getPreface());
        holder.likeText.setText(String.valueOf(entity.getLike_count()));
        holder.commentText.setText(String.valueOf(entity.getComment_count()));
        ImageUtil.showImage(entity.getUser().getAvatar_url(), holder.avatar, ImageUtil.
                getDisplayImageOptions(DensityUtil.dip2px(context, 4)));

        // The image count picks the layout: zero hides the whole block, 1 uses the single image, 2
        // the pair, and 3 or more the triple. With 5 images the last branch runs, and only indices
        // 0 to 2 are shown.
        List<String> covers = entity.getSpecified_data().getImages();
        if (covers.size()<1){
            holder.imagesLayout.setVisibility(View.GONE);
        }else if (covers.size() == 1){
            // Each branch sets the visibility of all three sub-layouts, so nothing from an earlier
            // bind stays visible.
            holder.imagesLayout.setVisibility(View.VISIBLE);
            holder.oneImage.setVisibility(View.VISIBLE);
            holder.twoImagesLayout.setVisibility(View.GONE);
            holder.threeImagesLayout.setVisibility(View.GONE);
            // Each image is resolved to the shared images' mobile URL and shown with 4 dp corners.
            ImageUtil.showImage(new ImageUrls(covers.get(0)).sharedImages().mobileUrl(), holder.oneImage,
                    ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 4)));
        }
        // A new if starts here, but its sizes don't overlap those of the chain above, so each
        // count still runs exactly one branch.
        if (covers.size() == 2){
            holder.imagesLayout.setVisibility(View.VISIBLE);
            holder.oneImage.setVisibility(View.GONE);
            holder.twoImagesLayout.setVisibility(View.VISIBLE);
            holder.threeImagesLayout.setVisibility(View.GONE);
            ImageUtil.showImage(new ImageUrls(covers.get(0)).sharedImages().mobileUrl(), holder.twoImagesOne,
                    ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 4)));
            ImageUtil.showImage(new ImageUrls(covers.get(1)).sharedImages().mobileUrl(), holder.twoImagesTwo,
                    ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 4)));
        }else if (covers.size() >= 3){
            holder.imagesLayout.setVisibility(View.VISIBLE);
            holder.oneImage.setVisibility(View.GONE);
            holder.twoImagesLayout.setVisibility(View.GONE);
            holder.threeImagesLayout.setVisibility(View.VISIBLE);
            ImageUtil.showImage(new ImageUrls(covers.get(0)).sharedImages().mobileUrl(), holder.threeImagesOne,
                    ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 4)));
            ImageUtil.showImage(new ImageUrls(covers.get(1)).sharedImages().mobileUrl(), holder.threeImagesTwo,
                    ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 4)));
            ImageUtil.showImage(new ImageUrls(covers.get(2)).sharedImages().mobileUrl(), holder.threeImagesThree,
                    ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 4)));
        }

    }

    /**
     * Topic rows show only the cover and the fixed label 专题; no counts are bound.
     */
    private void bindTopic(final TopicViewHolder holder, MultipleEntity entity) {
        loadCover(entity.getCover(), holder.coverImage, 4);
        holder.label.setText("专题");
    }

    /**
     * Cluster rows show the cover plus one freshly inflated card per product, added to the
     * horizontal items layout in list order.
     */
    private void bindCluster(final ClusterViewHolder holder, MultipleEntity entity) {
        loadCover(entity.getCover(), holder.coverImage, 4);

        // a recycled holder still holds the items of its previous bind
        holder.itemsLayout.removeAllViews();
        // With a null or empty product list, nothing is added.
        if (!EmptyUtil.isEmpty(entity.getSpecified_data().getProducts())) {
            List<ProductsEntity> productss = entity.getSpecified_data().getProducts();
            for (int i = 0; i < productss.size(); i++) {
                final ProductsEntity product = productss.get(i);
                // A null product ends the whole bind: cards already added stay, and later products
                // are skipped.
                if (productss.get(i) == null) return;

                View view = LayoutInflater.from(context).inflate(R.layout.item_cluster_item, null);

                ImageView itemImage = (ImageView) view.findViewById(R.id.clustre_item_image);
                TextView itemName = (TextView) view.findViewById(R.id.clustre_item_name);
                TextView price_one = (TextView) view.findViewById(R.id.clustre_item_price_one);
                TextView price_two = (TextView) view.findViewById(R.id.clustre_item_price_two);

                // Each product needs at least one cover picture; only the first is loaded, as a
                // product image mobile URL.
                loadClusterImage(product.getCover_pictures().get(0), itemImage, 4);
                itemName.setText(product.getProduct_name());
                // The first price line reads "¥ " followed by the original price; the second line
                // is left blank.
                price_one.setText(String.valueOf("¥ " + product.getOrigin_price()));
                price_two.setText("");

                // product is final in each loop pass, so each card opens the detail screen for its
                // own product id, passed as a string.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductDetailActivity.start(context, String.valueOf(product.getProduct_id()));
                    }
                });
                holder.itemsLayout.addView(view);

            }
        }
    }


    /**
     * Looks up the article row's views once, when the holder is created, so each bind reuses the
     * references.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView titleText;

        private AutoLinearLayout likeCountLayout;
        private TextView likeIcon;
        private TextView likeText;

        private AutoLinearLayout commentCountLayout;
        private TextView commentIcon;
        private TextView commentText;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.article_imageview);
            titleText = (TextView) itemView.findViewById(R.id.article_textview);

            likeCountLayout = (AutoLinearLayout) itemView.findViewById(R.id.article_like_count_layout);
            likeIcon = (TextView) itemView.findViewById(R.id.article_like_count_imageview);
            likeText = (TextView) itemView.findViewById(R.id.article_like_count_textview);

            commentCountLayout = (AutoLinearLayout) itemView.findViewById(R.id.article_comment_count_layout);
            commentIcon = (TextView) itemView.findViewById(R.id.article_comment_count_imageview);
            commentText = (TextView) itemView.findViewById(R.id.article_comment_count_textview);
        }
    }


    /**
     * Same structure as the article holder plus the community count views; ideaText shows the
     * title.
     */
    public static class IdeaViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;

        private AutoLinearLayout communityCountLayout;
        private TextView communityIcon;
        private TextView communityText;

        private TextView ideaText;

        private AutoLinearLayout likeCountLayout;
        private TextView likeIcon;
        private TextView likeText;

        private AutoLinearLayout commentCountLayout;
        private TextView commentIcon;
        private TextView commentText;

        public IdeaViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.idea_imageview);

            communityCountLayout = (AutoLinearLayout) itemView.findViewById(R.id.idea_community_count_layout);
            communityIcon = (TextView) itemView.findViewById(R.id.idea_community_count_imageview);
            communityText = (TextView) itemView.findViewById(R.id.idea_community_count_textview);

            ideaText = (TextView) itemView.findViewById(R.id.idea__textview);

            likeCountLayout = (AutoLinearLayout) itemView.findViewById(R.id.idea_like_count_layout);
            likeIcon = (TextView) itemView.findViewById(R.id.idea_like_count_imageview);
            likeText = (TextView) itemView.findViewById(R.id.idea_like_count_textview);

            commentCountLayout = (AutoLinearLayout) itemView.findViewById(R.id.idea_comment_count_layout);
            commentIcon = (TextView) itemView.findViewById(R.id.idea_comment_count_imageview);
            commentText = (TextView) itemView.findViewById(R.id.idea_comment_count_textview);
        }
    }


    /**
     * label is the overlay text, set to 全屋 on each bind.
     */
    public static class DesignViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleText;
        private TextView label;

        private AutoLinearLayout likeCountLayout;
        private TextView likeIcon;
        private TextView likeText;

        private AutoLinearLayout commentCountLayout;
        private TextView commentIcon;
        private TextView commentText;

        public DesignViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.design_mageview);
            label = (TextView) itemView.findViewById(R.id.design_label);
            titleText = (TextView) itemView.findViewById(R.id.design_textview);

            likeCountLayout = (AutoLinearLayout) itemView.findViewById(R.id.design_like_count_layout);
            likeIcon = (TextView) itemView.findViewById(R.id.design_like_count_imageview);
            likeText = (TextView) itemView.findViewById(R.id.design_like_count_textview);

            commentCountLayout = (AutoLinearLayout) itemView.findViewById(R.id.design_comment_count_layout);
            commentIcon = (TextView) itemView.findViewById(R.id.design_comment_count_imageview);
            commentText = (TextView) itemView.findViewById(R.id.design_comment_count_textview);
        }
    }

    /**
     * Three alternative image groups share imagesLayout; bindQuestion shows exactly one of them or
     * hides imagesLayout entirely.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {


        private ImageView avatar;
        private TextView userName;
        private TextView dateText;
        private TextView titleText;
        private TextView contentText;

        private AutoRelativeLayout imagesLayout;
        private ImageView oneImage;

        private AutoLinearLayout twoImagesLayout;
        private ImageView twoImagesOne;
        private ImageView twoImagesTwo;

        private AutoLinearLayout threeImagesLayout;
        private ImageView threeImagesOne;
        private ImageView threeImagesTwo;
        private ImageView threeImagesThree;


        private AutoLinearLayout likeCountLayout;
        private TextView likeIcon;
        private TextView likeText;

        private AutoLinearLayout commentCountLayout;
        private TextView commentIcon;
        private TextView commentText;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.usericon);
            userName = (TextView) itemView.findViewById(R.id.username);

            dateText = (TextView) itemView.findViewById(R.id.date);
            titleText = (TextView) itemView.findViewById(R.id.title);
            contentText = (TextView) itemView.findViewById(R.id.content);

            imagesLayout = (AutoRelativeLayout) itemView.findViewById(R.id.images_layout);
            oneImage = (ImageView) itemView.findViewById(R.id.one_images);

            twoImagesLayout = (AutoLinearLayout) itemView.findViewById(R.id.two_images_layout);
            twoImagesOne = (ImageView) itemView.findViewById(R.id.two_images_one);
            twoImagesTwo = (ImageView) itemView.findViewById(R.id.two_images_two);

            threeImagesLayout = (AutoLinearLayout) itemView.findViewById(R.id.three_layout);
            threeImagesOne = (ImageView) itemView.findViewById(R.id.three_images_one);
            threeImagesTwo = (ImageView) itemView.findViewById(R.id.three_images_two);
            threeImagesThree = (ImageView) itemView.findViewById(R.id.three_images_three);


            likeCountLayout = (AutoLinearLayout) itemView.findViewById(R.id.list_like_count);
            likeIcon = (TextView) itemView.findViewById(R.id.list_like_count_imageview);
            likeText = (TextView) itemView.findViewById(R.id.list_like_count_textview);

            commentCountLayout = (AutoLinearLayout) itemView.findViewById(R.id.list_comment_count);
            commentIcon = (TextView) itemView.findViewById(R.id.list_comment_count_imageview);
            commentText = (TextView) itemView.findViewById(R.id.list_comment_count_textview);
        }
    }


    /**
     * Topic rows need only the cover and the label.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView label;

        public TopicViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.topic_imageview);
            label = (TextView) itemView.findViewById(R.id.topic_label);
        }
    }

    /**
     * itemsLayout sits in the horizontal scroll view and receives one card per product on each
     * bind.
     */
    public static class ClusterViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;

        private HorizontalScrollView scrollView;
        private AutoLinearLayout itemsLayout;

        public ClusterViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.cluster_mageview);

            scrollView = (HorizontalScrollView) itemView.findViewById(R.id.cluster_scrollview);
            itemsLayout = (AutoLinearLayout) itemView.findViewById(R.id.cluster_scrollview_layout);
        }
    }


    /**
     * Loads a shared-images thumbnail with rounded corners, then resizes the view. An empty URL or
     * a null view returns at once, so the view keeps its current image and size.
     */
    private void loadCover(String url, final ImageView view, int roundCorner) {
        if (EmptyUtil.isEmpty(url) || view == null)
            return;

        final int round = DensityUtil.dip2px(context, roundCorner);
        // Posted, so the height is taken once the view is laid out, also when a cached image
        // completes during bind, before the view has been measured.
        final Runnable adjustHeight = new Runnable() {
            @Override
            public void run() {
                adjustImageHeight(view);
            }
        };
        ImageUtil.showImage(new ImageUrls(url).sharedImages().thumbUrl()
                , view, ImageUtil.getDisplayImageOptions(round), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    // A failed load still resizes, so a failed cover gets the same height a loaded
                    // one would.
                    @Override
                    public void onLoadingFailed(String s, View loadedView, FailReason failReason) {
                        view.post(adjustHeight);
                    }

                    @Override
                    public void onLoadingComplete(String s, View loadedView, Bitmap bitmap) {
                        view.post(adjustHeight);
                    }

                    // Start and cancel leave the view as it is, so a cancelled load never resizes
                    // it.
                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
    }


    /**
     * 根据图片宽度调整图片高度
     */
    private void adjustImageHeight(ImageView view) {
        // Height is the measured width divided by 1.7777778 to four places, then truncated by
        // intValue; a width of 1080 px gives about 607.5 and so 607 px. A width of 0, before
        // measuring, gives height 0.
        BigDecimal width = new BigDecimal(view.getMeasuredWidth());
        BigDecimal height = width.divide(new BigDecimal(1.7777778), 4, BigDecimal.ROUND_HALF_DOWN);
        // The width is the view's current laid-out width; the new RelativeLayout params replace
        // any earlier ones and center the image horizontally, so its parent is expected to be a
        // RelativeLayout.
        AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(view.getWidth(), height.intValue());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(params);
    }


    /**
     * Works like loadCover but for cluster product cards, using the product images' mobile URL; it
     * resizes through the same adjustImageHeight.
     */
    private void loadClusterImage(String url, final ImageView view, int roundCorner) {
        if (EmptyUtil.isEmpty(url) || view == null)
            return;

        final int round = DensityUtil.dip2px(context, roundCorner);
        // Posted, so the height is taken once the view is laid out, also when a cached image
        // completes during bind, before the view has been measured.
        final Runnable adjustHeight = new Runnable() {
            @Override
            public void run() {
                adjustImageHeight(view);
            }
        };
        ImageUtil.showImage(new ImageUrls(url).productImages().mobileUrl()
                , view, ImageUtil.getDisplayImageOptions(round), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View loadedView, FailReason failReason) {
                        view.post(adjustHeight);
                    }

                    @Override
                    public void onLoadingComplete(String s, View loadedView, Bitmap bitmap) {
                        view.post(adjustHeight);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
    }


    /**
     * Receives the row view, its MultipleEntity typed as Object, and the adapter position read at
     * click time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Object entity, int position);
    }
}
