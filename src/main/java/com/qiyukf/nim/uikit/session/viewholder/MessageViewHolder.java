/*
 * Base row for every chat message. inflate builds the shared row once and places the subclass's
 * content layout inside it; bind then stores the message and calls refresh. refresh shows the time
 * when the adapter asks for it, puts the avatar and body on the sender's side, and sets the
 * spinner or alert from the message and transfer status. It calls bindContent last, so subclasses
 * always see the current message. Taps on the alert and long presses on the content go to the
 * adapter's eventListener. An avatar comes from a drawable when the user's URL starts with the
 * built-in prefix, otherwise from ImageLoader.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.messages.SessionListAdapter;
import app.chat.type.MessageDirection;
import app.chat.type.MessageStatus;
import app.chat.type.TransferStatus;
import app.core.R;
import app.loader.SdkGlobal;
import app.model.Session;
import app.userinfo.UserInfo;
import base.ImageLoader;
import holder.ViewHolder;
import unicorn.BitmapCallback;

/**
 * A chat row: time label, avatar on the sender's side, the message content, and a status mark
 * (spinner while sending or transferring, alert after a failure). Subclasses fill the content.
 */
public abstract class MessageViewHolder extends ViewHolder {

    /**
     * Prefix of an avatar URL that names a drawable resource instead of a remote image.
     */
    private static final String BUILT_IN_AVATAR = "unicorn://";

    /**
     * Set in bind before refresh; subclasses read it in bindContent and their click handlers, so
     * it holds the row's latest message.
     */
    protected Session message;
    private TextView timeLabel;
    private ImageView leftAvatar;
    private ImageView rightAvatar;
    private LinearLayout body;
    private View progress;
    private View alert;
    protected FrameLayout content;

    protected abstract int getContentLayout();

    /** Finds the content's views once. */
    protected abstract void inflateContent(View contentView);

    /** Shows the current message in the content views. */
    protected abstract void bindContent();

    /** Centered rows (tips) have no avatar and no status mark. */
    protected boolean isMiddleItem() {
        return false;
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        View row = inflater.inflate(R.layout.ysf_message_item, parent, false);
        timeLabel = (TextView) row.findViewById(R.id.message_item_time);
        leftAvatar = (ImageView) row.findViewById(R.id.message_item_portrait_left);
        rightAvatar = (ImageView) row.findViewById(R.id.message_item_portrait_right);
        body = (LinearLayout) row.findViewById(R.id.message_item_body);
        progress = row.findViewById(R.id.message_item_progress);
        alert = row.findViewById(R.id.message_item_alert);
        content = (FrameLayout) row.findViewById(R.id.message_item_content);
        // With attachToRoot true, inflate returns the FrameLayout itself, so inflateContent
        // receives the container and finds the layout's views inside it.
        inflateContent(inflater.inflate(getContentLayout(), content, true));
        alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapter().eventListener != null) {
                    getAdapter().eventListener.onItemSelected(message);
                }
            }
        });
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no listener is set, so the long press is not consumed.
                return getAdapter().eventListener != null && getAdapter().eventListener.canSelect(message);
            }
        });
        return row;
    }

    @Override
    protected void bind(Object item) {
        message = (Session) item;
        refresh();
    }

    protected final SessionListAdapter getAdapter() {
        // Casts the adapter field from ViewHolder; a holder placed in any other adapter type would
        // throw ClassCastException here.
        return (SessionListAdapter) adapter;
    }

    protected final boolean isReceived() {
        // Only In counts as received; every other direction is drawn as sent, on the right.
        return message.getDirection() == MessageDirection.In;
    }

    /** Re-binds the time label, side, status and content. */
    public void refresh() {
        if (getAdapter().needShowTime(message)) {
            timeLabel.setVisibility(View.VISIBLE);
            // DateUtils reads the timestamp as milliseconds and shows both date and time, with the
            // date in numeric form.
            timeLabel.setText(DateUtils.formatDateTime(context, message.getTimestamp(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE));
        } else {
            timeLabel.setVisibility(View.GONE);
        }
        // Middle items skip the avatar and status, but still get their content bound below.
        if (isMiddleItem()) {
            leftAvatar.setVisibility(View.GONE);
            rightAvatar.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            alert.setVisibility(View.GONE);
            body.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            boolean received = isReceived();
            ImageView avatar = received ? leftAvatar : rightAvatar;
            leftAvatar.setVisibility(received ? View.VISIBLE : View.GONE);
            rightAvatar.setVisibility(received ? View.GONE : View.VISIBLE);
            body.setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
            // Received rows load the avatar for the message's title; sent rows load it for the
            // current SDK account.
            loadAvatar(avatar, received ? message.getTitle() : SdkGlobal.account);
            boolean busy = message.getState() == MessageStatus.sending
                    || message.getTransferStatus() == TransferStatus.transferring;
            // A transfer failure counts only for received messages; for a sent message, only a
            // failed send state shows the alert.
            boolean failed = message.getState() == MessageStatus.fail
                    || (received && message.getTransferStatus() == TransferStatus.fail);
            // Failure takes precedence: a message that is both busy and failed shows only the
            // alert.
            progress.setVisibility(busy && !failed ? View.VISIBLE : View.GONE);
            alert.setVisibility(failed ? View.VISIBLE : View.GONE);
        }
        bindContent();
    }

    private void loadAvatar(final ImageView avatar, String account) {
        // Default drawable and a null tag first, so a recycled view drops the old avatar and
        // ignores any load still pending for it.
        avatar.setImageResource(isReceived() ? R.drawable.ysf_def_avatar_staff : R.drawable.ysf_def_avatar_user);
        avatar.setTag(null);
        if (account == null) {
            return;
        }
        final String url = new UserInfo(account, "").getUrl();
        if (url.startsWith(BUILT_IN_AVATAR)) {
            // A built-in avatar: the drawable id follows the scheme.
            avatar.setImageResource(Integer.parseInt(url.substring(BUILT_IN_AVATAR.length())));
            return;
        }
        avatar.setTag(url);
        // Requests a square bitmap, sized to the avatar's layout width.
        int size = avatar.getLayoutParams().width;
        ImageLoader.load(url, size, size, new BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // Ignores a result that arrives after the view was rebound to another URL.
                if (url.equals(avatar.getTag())) {
                    avatar.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Throwable e) {
                // the default avatar stays
            }
        });
    }
}
