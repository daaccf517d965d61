/*
 * Shows the comments for one entity whose id and type come from the intent, and lets a logged-in
 * user add a comment or reply to one. The base activity's hooks set things up: getFromIntent reads
 * the ids, initViews wires the clicks, and initData sets the title and calls fetchComments, which
 * hands the response to a CommentListCallback. Both showComments and addComment, reachable through
 * the two static access methods, write into the shared commentList that the adapter displays. A
 * single bottom popup is built on first use and reused for both adding and replying.
 */
package com.calvavex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.EmptyUtil;
import com.zhy.autolayout.AutoRelativeLayout;
import com.calvavex.R;
import com.calvavex.entity.CommentEntity;
import com.calvavex.entity.CommentEntity.DataEntry;
import com.calvavex.weight.BottomPopupWindow;

import app.api.ApiUrls;
import app.manager.UserManager;
import app.discovery.CommentAdapter;
import network.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentListActivity extends BaseCommonActivity implements OnClickListener {

    /**
     * Created on the first showComments call; a null value is how showComments tells the first
     * load from a later refresh.
     */
    private CommentAdapter adapter;
    private RecyclerView recyclerView;

    private AutoRelativeLayout bottomLayout;
    private TextView leftButton;
    private TextView titleView;
    private TextView editTextView;

    /**
     * Both stay empty unless the intent carries "entity_id"; fetchComments then does nothing, and
     * a new comment builds its URL from these values.
     */
    String entityId = "";
    String entityType = "";

    CommentEntity entity;

    /**
     * The adapter is given this same list, so adding to it and notifying the adapter is how new
     * rows appear.
     */
    List<DataEntry> commentList = new ArrayList<>();

    /**
     * The popup and its views below are created on the first showCommentDialog call and reused
     * afterwards.
     */
    BottomPopupWindow popupWindow;
    View popupView;
    private TextView cancelView, checkView, dialogTitle;
    EditText contentEditText;

    /**
     * Type codes for showCommentDialog and submitComment; submitComment treats any value other
     * than TYPE_REPLY as a new comment on this entity.
     */
    public static final int TYPE_ADD = 1; //添加评论
    public static final int TYPE_REPLY = 2; //回复他人评论

    /**
     * Static entry points that let other classes, given the activity, reach the private addComment
     * and showComments.
     */
    static void access$2500(CommentListActivity activity, DataEntry entry) {
        activity.addComment(entry);
    }

    static void access$2600(CommentListActivity activity, List list) {
        activity.showComments(list);
    }

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_communitylist);
    }

    @Override
    public void getFromIntent() {
        if (getIntent().hasExtra("entity_id")) {
            this.entityId = getIntent().getStringExtra("entity_id");
            this.entityType = getIntent().getStringExtra("entity_type");
        }
    }

    @Override
    public void initViews() {
        leftButton = findViewById(R.id.left);
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerview);
        bottomLayout = findViewById(R.id.bottom_layout);
        editTextView = findViewById(R.id.edittext);

        leftButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleView.setText("评论列表");

        fetchComments();
    }

    /**
     * Appends the given list, then either builds the list view on first use or asks the existing
     * adapter to redraw; passing the same page twice shows it twice, and passing an empty list is
     * a plain refresh.
     */
    private void showComments(List<DataEntry> list) {
        commentList.addAll(list);
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter = new CommentAdapter(R.layout.item_comment, commentList);
            recyclerView.setAdapter(adapter);

            // Item clicks go to a CommentItemClickListener that holds this activity.
            adapter.setOnItemClickListener(new CommentItemClickListener(this));

        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Null is ignored; otherwise the entry goes to the top (index 0) and an empty list is passed
     * to showComments so nothing else is appended, which also creates the adapter if no list has
     * loaded yet.
     */
    private void addComment(DataEntry entry) {
        if (entry == null) return;

        commentList.add(0, entry);
        showComments(new ArrayList<DataEntry>());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.bottom_layout:
                // Only logged-in users get the dialog; anyone else is sent to the login screen.
                if (UserManager.getInstance().isLoggedIn()) {
                    showCommentDialog(TYPE_ADD, null);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * 评论、回复
     */
    final void showCommentDialog(final int type, final DataEntry entry) {
        // Inflated only once; later calls skip this block and reuse the same popup, buttons and
        // text box.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.write_discuss, null);
            popupWindow = new BottomPopupWindow(this, popupView);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            cancelView = popupView.findViewById(R.id.write_discuss_cancel);
            checkView = popupView.findViewById(R.id.write_discuss_check);
            contentEditText = popupView.findViewById(R.id.write_discuss_content);
            dialogTitle = popupView.findViewById(R.id.write_discuss_title);
        }
        // 取消按钮
        cancelView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 确定提交评论
        checkView.setOnClickListener(new CommentListSubmitListener(this, type, entry));
        // The submit listener is replaced on every call so it carries this call's type and entry,
        // and the text is cleared so a reused popup starts empty.
        contentEditText.getText().clear();

        // 从底部滑入
        final TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        // The view starts one parent height below its place (y fraction 1.0) and moves to 0 over
        // 200 ms.
        ta.setDuration(200);
        popupView.startAnimation(ta);

        if (type == TYPE_ADD) {
            dialogTitle.setText("添加评论");
        } else {
            dialogTitle.setText("回复");
        }

        // For TYPE_ADD the entry is not read, so a null entry is fine there; a reply names the
        // replied user in the hint when a display name is set.
        if (type == TYPE_ADD || entry.getUser().getDisplay_name() == null) {
            contentEditText.setHint("留下您的足迹...");
        } else {
            contentEditText.setHint("回复" + entry.getUser().getDisplay_name());
        }

        // Dims the activity window to half opacity while the popup is up; the dismiss listener
        // sets alpha back to 1 on the same params object, whether the popup closes through cancel
        // or otherwise.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Shown at the bottom centre of the view with id ll.
        popupWindow.showAtLocation((View) findViewById(R.id.ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Forces the soft keyboard open 50 ms after the popup is shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 50);
    }

    /**
     * Needs both id and type; with either empty no request is made and the list stays empty. The
     * URL is USER_COMMENT + type + "/" + id + "/fetch", so type T and id 7 give USER_COMMENT +
     * "T/7/fetch".
     */
    private void fetchComments() {
        if (EmptyUtil.isEmpty(entityId) || EmptyUtil.isEmpty(entityType)) return;

        String url = ApiUrls.ApiEndpoints.USER_COMMENT + entityType + "/" + entityId + "/fetch";

        new HttpRequest(url, "get")
                .execute(new CommentListCallback(this));
    }

    /**
     * 提交评论（评论、回复）
     */
    final void submitComment(final int type, String contentString, DataEntry entry) {
        // Empty content is dropped with no message to the user.
        if (EmptyUtil.isEmpty(contentString)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("content", contentString);

        String url;
        // A reply targets the entity stored on the replied comment and adds its comment id as
        // reply_comment_id; a new comment uses this screen's entityType and entityId. Both are PUT
        // requests without the /fetch suffix.
        if (type == TYPE_REPLY) {
            params.put("reply_comment_id", String.valueOf(entry.getComment_id()));
            url = ApiUrls.ApiEndpoints.USER_COMMENT + String.valueOf(entry.getEntity_type()) + "/" + String.valueOf(entry.getEntity_id());
        } else {
            url = ApiUrls.ApiEndpoints.USER_COMMENT + this.entityType + "/" + entityId;
        }

        new HttpRequest(url, "put").addParams(params)
                .execute(new CommentDetailCallback(this));
    }
}
