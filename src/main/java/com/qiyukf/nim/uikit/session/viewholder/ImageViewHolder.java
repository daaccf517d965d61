package com.qiyukf.nim.uikit.session.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.service.MessageService;
import app.chat.type.TransferStatus;
import app.core.R;
import attachment.BaseAttachment;
import base.ImageLoader;
import framework.ServiceLocator;
import unicorn.BitmapCallback;

/** An image message row: the picture (or its downloaded thumbnail) and the transfer progress. */
public class ImageViewHolder extends MessageViewHolder {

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
    }

    @Override
    protected void bindContent() {
        BaseAttachment attachment = (BaseAttachment) message.getAttachment();
        Float weight = getAdapter().weights.get(message.getAccount());
        if (message.getAttr() == TransferStatus.transferring && weight != null) {
            progressLabel.setVisibility(View.VISIBLE);
            progressLabel.setText((int) (weight * 100) + "%");
        } else {
            progressLabel.setVisibility(View.GONE);
        }
        thumb.setImageResource(R.drawable.ysf_image_default);
        if (attachment == null) {
            return;
        }
        String path = attachment.getLocalPath();
        if (TextUtils.isEmpty(path)) {
            path = attachment.getPreviewPath();
        }
        if (TextUtils.isEmpty(path)) {
            // Received pictures are fetched once as a thumbnail; a failed fetch waits for a tap.
            if (isReceived() && message.getAttr() == TransferStatus.def && !TextUtils.isEmpty(attachment.getUrl())) {
                ServiceLocator.getService(MessageService.class).downloadAttachment(message, true);
            }
            return;
        }
        final String url = "file://" + path;
        thumb.setTag(url);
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
