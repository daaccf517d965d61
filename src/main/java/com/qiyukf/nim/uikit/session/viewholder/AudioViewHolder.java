/*
 * Binds a voice message row. bindContent shows the rounded length, or a playing label when
 * AudioPlayerManager's current message is this one, chooses the bubble side, and shows the unread
 * dot for received clips whose state is not read. A tap runs play, which has three outcomes. If
 * this clip is playing, it stops it. If a received clip's attachment isn't transferred yet, it
 * asks MessageService to download it. Otherwise it starts playback. After a stop or start the
 * whole adapter is notified, so every row redraws its playing state.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.view.View;
import android.widget.TextView;

import app.audio.AudioPlayerManager;
import app.chat.service.MessageService;
import app.chat.type.MessageStatus;
import app.chat.type.TransferStatus;
import app.core.R;
import app.model.Session;
import app.prefs.PreferenceStore;
import attachment.AudioAttachment;
import framework.ServiceLocator;

/**
 * A voice message row: its length, a dot while unheard, and play/stop on tap. Playback chains to
 * the next unheard clip through AudioPlayerManager.setPending.
 */
public class AudioViewHolder extends MessageViewHolder {

    private TextView duration;
    private View unreadDot;

    @Override
    protected int getContentLayout() {
        return R.layout.ysf_message_item_audio;
    }

    @Override
    protected void inflateContent(View contentView) {
        duration = (TextView) contentView.findViewById(R.id.message_item_audio_duration);
        unreadDot = contentView.findViewById(R.id.message_item_audio_unread);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    @Override
    protected void bindContent() {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        // The duration is in milliseconds, rounded to the nearest second: 1499 ms gives 1 and 1500
        // ms gives 2; a missing attachment shows 0.
        long seconds = attachment == null ? 0 : (attachment.getDuration() + 500) / 1000;
        Session playing = AudioPlayerManager.getInstance().getCurrentMessage();
        boolean isPlaying = playing != null && playing.isSameMessage(message);
        duration.setText(context.getString(isPlaying ? R.string.ysf_audio_playing : R.string.ysf_audio_duration, seconds));
        duration.setBackgroundResource(isReceived() ? R.drawable.ysf_message_left_bg : R.drawable.ysf_message_right_bg);
        unreadDot.setVisibility(isReceived() && message.getState() != MessageStatus.read ? View.VISIBLE : View.GONE);
    }

    private void play() {
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        Session playing = player.getCurrentMessage();
        // A second tap on the playing clip stops it and returns without starting anything.
        if (playing != null && playing.isSameMessage(message)) {
            player.stop();
            getAdapter().notifyDataSetChanged();
            return;
        }
        // Only received clips are downloaded here, and the tap only starts the download; a later
        // tap plays it. Sent clips go straight to playback.
        if (isReceived() && message.getTransferStatus() != TransferStatus.transferred) {
            ServiceLocator.getService(MessageService.class).downloadAttachment(message, false);
            return;
        }
        // 0 = earpiece (call stream), 3 = loudspeaker (music stream).
        int stream = PreferenceStore.getBoolean("YSF_EAR_PHONE_MODE", false) ? 0 : 3;
        player.setPending(true, getAdapter(), message);
        player.startPlayback(message, stream, true, 0L);
        getAdapter().notifyDataSetChanged();
    }
}
