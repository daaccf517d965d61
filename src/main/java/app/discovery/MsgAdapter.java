/*
 * Binds message rows for the reply and notice lists: avatar, display name, date, and a subtitle
 * and quoted comment that depend on the message type. Tapping a row marks it read through
 * MarkReadClickListener, and the delete control removes it through DeleteMsgClickListener. The two
 * static swipe flags are shared by every instance and reset by each constructor; while one is set,
 * every bind slides the row content and the delete button by 35 dp.
 */
package app.discovery;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ImageUrls;
import app.common.FontProvider;
import app.recycler.BaseRecyclerAdapter;
import app.ui.CommonViewHolder;

import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.ImageUtil;
import com.calvavex.R;
import com.calvavex.entity.MsgEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MsgAdapter extends BaseRecyclerAdapter<MsgEntity> {

    public static final int TYPE_REPLY = 1;
    public static final int TYPE_NOTICE = 2;
    /**
     * These are static, so they act on all message lists at once; isSwipeLeft wins when both are
     * true.
     */
    public static boolean isSwipeLeft,isSwipeRight;

    /**
     * Formats in the default time zone; for example, a time of 0 ms shows as 1970-01-01 in UTC.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private int viewType;

    public MsgAdapter(int layoutResId, List<MsgEntity> data,int viewType) {
        super(layoutResId, data);
        this.viewType = viewType;
        isSwipeLeft = false;
        isSwipeRight = false;
    }

    @Override
    protected void convert(final CommonViewHolder helper, final MsgEntity item) {

        //头像
        ImageView userAvatar = helper.findView(R.id.img_avatar);
        ImageUtil.showImage(new ImageUrls(item.getAvatar()).avatarImages().largeUrl(), userAvatar,
                ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 6)));

        //title
        helper.setText(R.id.tv_title,item.getDisplayName());
        helper.setText(R.id.tv_time,dateFormat.format(new Date(item.getTime())));

        // Type 2 quotes the question, type 3 quotes the replied comment, and type 1 shows plain
        // text without the comment block; any other type keeps whatever text a reused row already
        // had.
        if(item.getType() == 2){
            helper.setVisible(R.id.ll_repl_comment,true);
            helper.setText(R.id.tv_subtitle,"评论了您的问题: " + item.getOriginalText());
            helper.setText(R.id.tv_rep_comment,item.getComment());

        }else if(item.getType() == 3){
            helper.setVisible(R.id.ll_repl_comment,true);
            helper.setText(R.id.tv_subtitle,"回复了您的评论: "+ item.getComment());
            helper.setText(R.id.tv_rep_comment,item.getRepliedComment());

        }else if(item.getType() == 1){
            helper.setVisible(R.id.ll_repl_comment,false);
            helper.setText(R.id.tv_subtitle,item.getText());
        }

        //标记已读
        helper.getItemView().setOnClickListener(new MarkReadClickListener(this, item, helper));

        //未读标记
        if(item.getRead() == 0){
            // A read value of 0 shows the unread dot; any other value hides it.
            helper.setVisible(R.id.img_point,true);
        }else {
            helper.setVisible(R.id.img_point,false);
        }

        View button = helper.findView(R.id.ll_delete);
        View item_msg = helper.findView(R.id.ll_item_msg);

        // The slide distance is 35 dp in pixels. Swipe left moves both views from 0 to that offset
        // over 600 ms, swipe right moves them back, and with neither flag set no animation starts.
        int width = DensityUtil.dip2px(context, 35);
        if (MsgAdapter.isSwipeLeft) {
            ObjectAnimator.ofFloat(item_msg
                    , "translationX", 0, width)
                    .setDuration(600)
                    .start();

            ObjectAnimator.ofFloat(button
                    , "translationX", 0, width)
                    .setDuration(600)
                    .start();
        }else if (MsgAdapter.isSwipeRight) {
            ObjectAnimator.ofFloat(item_msg
                    , "translationX", width, 0)
                    .setDuration(600)
                    .start();

            ObjectAnimator.ofFloat(button
                    , "translationX", width, 0)
                    .setDuration(600)
                    .start();
        }

        TextView tv_delete = helper.findView(R.id.tv_delete);
        tv_delete.setTypeface(FontProvider.getIconTypeface());
        // The callback finds the row by its message when the reply comes.
        helper.setOnClickListener(R.id.tv_delete,new DeleteMsgClickListener(this, item, helper));

    }
}
