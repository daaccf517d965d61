/*
 * Singleton audio player for chat voice messages. startPlayback checks external storage, plays the
 * message and marks an incoming unread voice message as read. setPending records whether playback
 * should continue, and the adapter and message it should continue from. When a clip completes,
 * PlaybackListener reads that pending state and calls playNextAudio, which finds the next unread
 * incoming voice message in the adapter and plays it. stop and the listener's error callbacks
 * reset the pending state.
 */
package app.audio;

import android.content.Context;
import android.os.Environment;

import app.chat.messages.SessionListAdapter;
import attachment.AudioAttachment;
import audio.AudioPlayer;
import app.chat.type.MessageDirection;
import app.chat.type.MessageStatus;
import app.chat.type.TransferStatus;
import framework.ServiceLocator;
import message.Sender;
import app.model.Session;
import app.core.R;
import app.loader.SdkGlobal;
import app.chat.service.MessageService;
import app.storage.StorageManager;
import app.util.ChatToastUtils;

import java.util.List;

public class AudioPlayerManager extends AudioPlayer<Session> {

    static AudioPlayerManager instance = null;

    //标记播放完成后是否继续播放下一条未读语音
    boolean pendingAutoPlay = false;
    SessionListAdapter pendingAdapter = null;
    //保存消息体
    Session pendingMessage = null;

    private AudioPlayerManager(Context context) {
        super(context);
    }

    // 从当前消息开始向后找到第一条未读语音并播放
    boolean playNextAudio(SessionListAdapter adapter, Session message) {
        boolean played = false;
        List items = adapter.items;
        // If the message is no longer in the list, the search falls back to the start of the list.
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (((Session) items.get(i)).equals(message)) {
                index = i;
                break;
            }
        }
        int next = -1;
        // The scan starts at the message's own index, so it returns that message itself if it
        // still counts as unread.
        for (int i = index; i < items.size(); i++) {
            if (isUnreadAudio((Session) items.get(i))) {
                next = i;
                break;
            }
        }
        if (next == -1) {
            setPending(false, null, null);
        } else {
            Session nextMessage = (Session) items.get(next);
            AudioAttachment attachment = (AudioAttachment) nextMessage.getAttachment();
            // When the attachment is null, the method returns false without clearing the pending
            // state.
            if (instance != null && attachment != null) {
                if (nextMessage.getTransferStatus() != TransferStatus.transferred) {
                    setPending(false, null, null);
                } else {
                    if (nextMessage.getState() != MessageStatus.read) {
                        nextMessage.setState(MessageStatus.read);
                        ServiceLocator.get(MessageService.class).updateStatus(nextMessage, true);
                    }
                    // The inherited position field is passed as the stream argument.
                    instance.startPlayback(nextMessage, position, false, 0L);
                    // pendingMessage moves to the message now playing, so the next completion
                    // continues from it.
                    pendingMessage = nextMessage;
                    // Refreshes the list so the changed read state is redrawn.
                    adapter.notifyDataSetChanged();
                    played = true;
                }
            }
        }
        return played;
    }

    /**
     * True for an incoming audio-sender message that has been transferred and is not yet read.
     */
    private static boolean isUnreadAudio(Session item) {
        return item.getSender() == Sender.audio
                && item.getDirection() == MessageDirection.In
                && item.getTransferStatus() == TransferStatus.transferred
                && item.getState() != MessageStatus.read;
    }

    public static AudioPlayerManager getInstance() {
        // Uses double-checked creation on first use and builds the player with SdkGlobal.context.
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager(SdkGlobal.context);
                }
            }
        }
        return instance;
    }

    @Override
    public final void prepareItem(audio.AudioItem item) {
        // A new listener is created for each item, carrying that item, and is set on the engine.
        app.audio.PlaybackListener listener = new app.audio.PlaybackListener(this, player, item);
        player.setListener(listener);
    }



    public final void startPlayback(final Session message, int stream, boolean force, long position) {

        // 检查sd卡
        StorageManager config = StorageManager.getInstance();
        // Playback is refused only when the storage root is under external storage and that
        // storage is not mounted. Roots outside it always pass.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        boolean valid = true;
        if (config.rootPath.startsWith(path) && !Environment.getExternalStorageState().equals("mounted")) {
            valid = false;
        }

        if (!valid) {
            ChatToastUtils.showError(R.string.ysf_audio_record_sdcard_not_exist_error);
            return;
        }

        // Delegates to the inherited startPlayback with a wrapped item. The read mark is written
        // only if that call reports that playback started.
        boolean start = this.startPlayback(new AudioItem(message), stream, force, position);
        if (start && isUnreadAudio(message)) {
            // 标记消息已读
            message.setState(MessageStatus.read);

            MessageService service = ServiceLocator.get(MessageService.class);
            service.updateStatus(message, true);
        }
    }

    public final void setPending(boolean autoPlay, SessionListAdapter adapter, Session message) {
        this.pendingAutoPlay = autoPlay;
        this.pendingAdapter = adapter;
        this.pendingMessage = message;
    }

    @Override
    public final void stop() {
        super.stop();
        // Stopping also clears the pending continuous-play state.
        this.setPending(false, null, null);
    }


    public final Session getCurrentMessage() {
        Session message = null;
        // Returns null when nothing is playing or when the current item is not an app AudioItem.
        if (isPlaying() && AudioItem.class.isInstance(this.currentItem)) {
            message = ((AudioItem) this.currentItem).message;
        }
        return message;
    }
}
