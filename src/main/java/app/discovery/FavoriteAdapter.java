/*
 * Binds one of three favorite lists, fixed for each adapter by the view type given at
 * construction. Question rows show the asker's avatar, name, title and preface. Product rows show
 * the first cover picture, short name, highlight and origin price. Collection rows show a picture,
 * name, description and a label chosen by entity type. Every item is cast to the entity class for
 * that type, so the list must hold only that class or the cast throws ClassCastException.
 */
package app.discovery;

import android.widget.ImageView;

import app.api.ImageUrls;
import app.common.PriceFormatter;
import app.recycler.BaseRecyclerAdapter;
import app.ui.CommonViewHolder;

import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.ImageUtil;
import com.calvavex.R;
import com.calvavex.entity.FavoriteEntity;

import java.util.List;

public class FavoriteAdapter extends BaseRecyclerAdapter {

    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_COLLECT = 3;

    /**
     * One of TYPE_QUESTION, TYPE_PRODUCT or TYPE_COLLECT; any other value leaves rows unbound.
     */
    private int viewType;

    public FavoriteAdapter(int layoutResId, List data,int viewType) {
        super(layoutResId, data);
        this.viewType = viewType;
    }

    @Override
    protected void convert(final CommonViewHolder helper, Object item) {
        // The type belongs to the adapter, not to the item, so every row takes the same branch.
        if(viewType == TYPE_QUESTION){
            FavoriteEntity.QuestionEntity object = (FavoriteEntity.QuestionEntity) item;
            ImageView img = helper.findView(R.id.img_avatar);
            ImageUtil.showImage(new ImageUrls(object.getUser().getAvatar()).avatarImages().largeUrl(), img,
                    ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 6)));
            helper.setText(R.id.tv_name, object.getUser().getDisplay_name());
            helper.setText(R.id.tv_title,object.getTitle());
            helper.setText(R.id.tv_preface, object.getPreface());
        }else if(viewType == TYPE_PRODUCT){
            FavoriteEntity.ProductsEntity entity = (FavoriteEntity.ProductsEntity) item;

            ImageView img = helper.findView(R.id.img_product);
            // Only the first cover picture is shown, so each product needs at least one.
            ImageUtil.showImage(new ImageUrls(entity.getCover_pictures().get(0)).productImages().sourceUrl(), img,
                    ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 6)));

            helper.setText(R.id.tv_product_name, entity.getProduct_short_name());
            helper.setText(R.id.tv_material, entity.getHighlight());
            helper.setText(R.id.tv_price, "￥ " + PriceFormatter.formatYuan(entity.getOrigin_price()));
        }else if(viewType == TYPE_COLLECT){
            FavoriteEntity.CollectEntity entity = (FavoriteEntity.CollectEntity) item;

            ImageView img = helper.findView(R.id.img_collect);
            ImageUtil.showImage(new ImageUrls(entity.getPic()).sharedImages().mobileUrl(), img,
                    ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 6)));
            helper.setText(R.id.tv_collect_name, entity.getCollect_name());
            helper.setText(R.id.tv_collect_desc, entity.getCollect_desc());
            // Entity type 2 shows the label "全屋", type 5 shows "专题", and any other type hides the
            // label. Each shown case sets its own text and background because rows are reused
            // across types.
            if(entity.getEntityType() == 2){
                helper.setVisible(R.id.tv_lable,true);
                helper.setText(R.id.tv_lable,"全屋");
                // The layout's blue background, which a row bound to type 5 before turned red.
                helper.setBackgroundResource(R.id.tv_lable,R.color.blue_01);
            }else if(entity.getEntityType() == 5){
                helper.setVisible(R.id.tv_lable,true);
                helper.setText(R.id.tv_lable,"专题");
                // Type 5 sets the red topic background.
                helper.setBackgroundResource(R.id.tv_lable,R.drawable.topic_label_red);
            }else{
                helper.setVisible(R.id.tv_lable,false);
            }
        }
    }


}
