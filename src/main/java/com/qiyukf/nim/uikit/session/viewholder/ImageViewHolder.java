/*
 * Binds an image message row and opens the full picture on tap. bindContent resets the placeholder
 * and shows the percentage from the adapter's weights while transferring. It then loads the local
 * file or the preview through ImageLoader; with neither, a received picture in its default
 * transfer state triggers a thumbnail download. openFull shows the local file at once, or else
 * stores the message id in openWhenLoaded and starts a full download. When the row is later bound
 * with a local path for that id, bindContent opens the dialog and clears the field. The field is
 * static, so one pending open is shared by all rows and a newer tap replaces an older one.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.service.MessageService;
import app.chat.type.TransferStatus;
import app.core.R;
import attachment.BaseAttachment;
import base.ImageLoader;
import com.qiyukf.nim.uikit.common.ui.imageview.MultiTouchZoomableImageView;
import framework.ServiceLocator;
import unicorn.BitmapCallback;

/**
 * An image message row: the picture (or its downloaded thumbnail) and the transfer progress. A tap
 * shows the full picture, fetching it first when only the thumbnail is here.
 */
public class ImageViewHolder extends MessageViewHolder {

    /** The message whose full picture is being fetched to be shown. */
    private static String openWhenLoaded;

    private ImageView thumb;
    private TextView progressLabel;

    @Override
    protected int getContentLayout() {
        return R.layout.ysf_message_item_image;
    }

    @Override
    protected void inflateContent(View contentView) {
        thumb = (ImageView) contentView.findViewById(R.id.message_item_thumb);
        progressLabel = (TextView) contentView.findViewById(R.id.message_item_thumb_progress);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFull();
            }
        });
    }

    /**
     * Nothing happens when the attachment has neither a local path nor a non-empty URL.
     */
    private void openFull() {
        BaseAttachment attachment = (BaseAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        String path = attachment.getLocalPath();
        if (path != null) {
            showFull(path);
        } else if (!TextUtils.isEmpty(attachment.getUrl())) {
            // Stored before the download starts, so the rebind that follows completion can open
            // the picture.
            openWhenLoaded = message.getMessageId();
            // Passes false, whereas the thumbnail fetch in bindContent passes true.
            ServiceLocator.getService(MessageService.class).downloadAttachment(message, false);
        }
    }

    /** The picture over the chat in a zoomable view; a tap closes it. */
    private void showFull(String path) {
        // A full-screen black theme without a title bar; the dialog holds only the zoomable image.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        MultiTouchZoomableImageView image = new MultiTouchZoomableImageView(context);
        image.setId(R.id.message_item_full_image);
        // Decodes the whole file at its full size, with no sampling.
        image.setBitmap(BitmapFactory.decodeFile(path));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }

    @Override
    protected void bindContent() {
        BaseAttachment attachment = (BaseAttachment) message.getAttachment();
        Float weight = getAdapter().weights.get(message.getMessageId());
        if (message.getTransferStatus() == TransferStatus.transferring && weight != null) {
            progressLabel.setVisibility(View.VISIBLE);
            progressLabel.setText((int) (weight * 100) + "%");
        } else {
            progressLabel.setVisibility(View.GONE);
        }
        // The placeholder is set first, so a recycled row never shows the previous message's
        // picture while the new one loads.
        thumb.setImageResource(R.drawable.ysf_image_default);
        if (attachment == null) {
            return;
        }
        String path = attachment.getLocalPath();
        // The pending open fires during bind, because a finished download reaches the row through
        // a rebind; clearing the id first keeps later rebinds from reopening it.
        if (path != null && TextUtils.equals(openWhenLoaded, message.getMessageId())) {
            openWhenLoaded = null;
            showFull(path);
        }
        if (TextUtils.isEmpty(path)) {
            path = attachment.getPreviewPath();
        }
        if (TextUtils.isEmpty(path)) {
            // Received pictures are fetched once as a thumbnail; a failed fetch waits for a tap.
            if (isReceived() && message.getTransferStatus() == TransferStatus.def && !TextUtils.isEmpty(attachment.getUrl())) {
                ServiceLocator.getService(MessageService.class).downloadAttachment(message, true);
            }
            return;
        }
        final String url = "file://" + path;
        // The tag records which URL this view waits for; a rebind sets a new tag, so a late
        // callback for the old URL fails the check in onLoaded and is dropped.
        thumb.setTag(url);
        // Requests a square bitmap, sized to the thumbnail's layout width.
        int size = thumb.getLayoutParams().width;
        ImageLoader.load(url, size, size, new BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (url.equals(thumb.getTag())) {
                    thumb.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Throwable e) {
                // the placeholder stays
            }
        });
    }
}
