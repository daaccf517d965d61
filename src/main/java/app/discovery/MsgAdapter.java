package app.discovery;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ImageUrls;
import app.common.FontProvider;
import bx.e_2;
import bx.j_2;

import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.ImageUtil;
import com.calvavex.R;
import com.calvavex.entity.MsgEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Message rows: type 2 means a comment on your question, 3 a reply to your comment, 1 plain text.
 */
public class MsgAdapter extends e_2<MsgEntity> {

    public static final int TYPE_REPLY = 1;
    public static final int TYPE_NOTICE = 2;
    /**
     * Static, so shared by every instance; the constructor resets both, and each bind animates
     * according to them.
     */
    public static boolean isSwipeLeft,isSwipeRight;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private int viewType;

    public MsgAdapter(int layoutResId, List<MsgEntity> data,int viewType) {
        super(layoutResId, data);
        this.viewType = viewType;
        isSwipeLeft = false;
        isSwipeRight = false;
    }

    @Override
    protected void a(final j_2 helper, final MsgEntity item) {

        //头像
        ImageView userAvatar = helper.d(R.id.img_avatar);
        ImageUtil.showImage(new ImageUrls(item.getAvatar()).avatarImages().sharedImages(), userAvatar,
                ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(b, 6)));

        //title
        helper.a(R.id.tv_title,item.getDisplayName());
        // getTime is treated as epoch milliseconds.
        helper.a(R.id.tv_time,dateFormat.format(new Date(item.getTime())));

        if(item.getType() == 2){
            helper.b(R.id.ll_repl_comment,true);
            helper.a(R.id.tv_subtitle,"评论了您的问题: " + item.getOriginalText());
            helper.a(R.id.tv_rep_comment,item.getComment());

        }else if(item.getType() == 3){
            helper.b(R.id.ll_repl_comment,true);
            helper.a(R.id.tv_subtitle,"回复了您的评论: "+ item.getComment());
            helper.a(R.id.tv_rep_comment,item.getRepliedComment());

        }else if(item.getType() == 1){
            helper.b(R.id.ll_repl_comment,false);
            helper.a(R.id.tv_subtitle,item.getText());
        }

        //标记已读
        helper.A().setOnClickListener(new MarkReadClickListener(this, item, helper));

        //未读标记
        if(item.getRead() == 0){
            // Read value 0 shows the unread dot; any other value hides it.
            helper.b(R.id.img_point,true);
        }else {
            helper.b(R.id.img_point,false);
        }

        View button = helper.d(R.id.ll_delete);
        View item_msg = helper.d(R.id.ll_item_msg);

        // Swipe distance is 35 dp converted to pixels.
        int width = DensityUtil.dip2px(b, 35);
        // isSwipeLeft moves row and delete button from 0 to width over 600 ms; isSwipeRight moves
        // them back. This replays on every bind while a flag stays set.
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

        TextView tv_delete = helper.d(R.id.tv_delete);
        tv_delete.setTypeface(FontProvider.getIconTypeface());
        // The holder is passed so the callback can read the row position later.
        helper.a(R.id.tv_delete,new DeleteMsgClickListener(this, item, helper));

    }
}
