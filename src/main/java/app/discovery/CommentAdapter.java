/*
 * Binds one comment row in a RecyclerView. A row shows the commenter's name and, when the comment
 * answers someone, a reply tag and that other user's name. It also shows the comment text, any
 * quoted reply content, the formatted comment time and the commenter's avatar. A divider view is
 * shown only on the first row.
 */
package app.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ImageUrls;
import app.recycler.BaseRecyclerAdapter;
import app.ui.CommonViewHolder;
import com.fenlaren.utils.DataUtils;
import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ImageUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.calvavex.R;
import com.calvavex.entity.CommentEntity;
import com.calvavex.weight.LimitTextviewTTF;

import java.text.ParseException;
import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<CommentEntity.DataEntry> {

    public CommentAdapter(int layoutResId, List<CommentEntity.DataEntry> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(CommonViewHolder helper, CommentEntity.DataEntry item) {
        ImageView imgIcon = (ImageView) helper.findView(R.id.comment_usericon);
        TextView tvOtherContent = (TextView) helper.findView(R.id.comment_tag);
        LimitTextviewTTF tvMineName = (LimitTextviewTTF) helper.findView(R.id.comment_mine);
        LimitTextviewTTF tvOtherNamePre = (LimitTextviewTTF) helper.findView(R.id.comment_other);
        TextView tvReplyTag = (TextView) helper.findView(R.id.comment_replytag);
        AutoLinearLayout llMineTag = (AutoLinearLayout) helper.findView(R.id.comment_tag_layout);
        // A reply row shows both names through setLimitTextView; a plain row hides the reply parts
        // and sets the name with setText.
        if (item.getReply_user() != null) {
            tvReplyTag.setVisibility(View.VISIBLE);
            tvOtherNamePre.setVisibility(View.VISIBLE);
            tvOtherNamePre.setLimitTextView(item.getReply_user().getDisplay_name());
            tvMineName.setLimitTextView(item.getUser().getDisplay_name());
        } else {
            tvReplyTag.setVisibility(View.GONE);
            tvOtherNamePre.setVisibility(View.GONE);
            tvMineName.setText(item.getUser().getDisplay_name());
        }

        helper.setText(R.id.comment_content, item.getContent());
        // The quoted reply block shows only when EmptyUtil finds reply_content not empty.
        if (!EmptyUtil.isEmpty(item.getReply_content())) {
            llMineTag.setVisibility(View.VISIBLE);
            tvOtherContent.setText(item.getReply_content());
        } else {
            llMineTag.setVisibility(View.GONE);
        }
        // If longToString throws ParseException, the stack trace is printed and the date text is
        // not set for this bind.
        try {
            helper.setText(R.id.comment_date, DataUtils.longToString(item.getComment_time()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Loads the large avatar URL with display options built from 4dp converted to pixels.
        ImageUtil.showImage(new ImageUrls(item.getUser().getAvatar()).avatarImages().largeUrl(), imgIcon,
                ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context, 4f)));
        // Only position 0 shows the view with id view; every other row hides it, since rows are
        // reused.
        if (helper.getPosition() == 0) {
            helper.setVisible(R.id.view, true);
        } else {
            helper.setVisible(R.id.view, false);
        }
    }


}
