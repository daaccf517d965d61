/*
 * Static helpers around ChatMessage. They fetch an attachment or its thumbnail to local storage,
 * build messages from an Attachments record, turn a batch of received messages into a
 * recent-session entry with an unread count and notification, and record transfer status.
 * Downloads go through DownloadManager, which queues requests per URL, and a task is started only
 * when none is recorded for that URL. TransferCallback reports back through updateStatus and
 * notifyStatus, which keep MessageRegistry.transferIds, the msghistory table and the observers in
 * step.
 */
package app.message;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.attachment.Attachments;
import app.chat.type.MessageDirection;
import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import app.chat.type.TransferStatus;
import app.connection.LinkConfig;
import app.permission.StoragePermissionUtil;
import app.core.Unicorn;
import app.loader.SdkGlobal;
import app.model.SessionInfo;
import app.state.SdkState;
import attachment.BaseAttachment;
import attachment.ImageAttachment;
import download.DownloadJob;
import download.DownloadManager;
import download.DownloadRequest;
import nos.lease.TimedRef;
import media.ThumbMode;
import media.UrlHelper;
import message.Sender;
import notification.MessageNotifier;
import observer.MessageObservers;
import observer.ResultCallback;
import observer.ResultDispatcher;
import app.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class MessageUtils {



    /**
     * Resolves the target URL and local path, then either reports a result at once or queues a
     * download. It returns the queued DownloadRequest, or null when nothing was queued. The
     * attachment must be a BaseAttachment, and for image thumbnails an ImageAttachment, because of
     * the casts.
     */
    public static DownloadRequest downloadAttachment(ChatMessage message, boolean isThumb, ResultCallback box) {
        DownloadRequest request = null;
        BaseAttachment attachment = (BaseAttachment) message.getAttachment();
        String url = attachment.getUrl();

        if (TextUtils.isEmpty(url)) {
            // An empty URL reports 414 to the callback and leaves the transfer status unchanged.
            notifyStatus(box, 414);

        } else {
            String finalPath = attachment.getFilePath();

            // The stored URL is mapped through UrlHelper with LinkConfig's downloadHost, or with
            // null when no LinkConfig instance exists.
            String finalUrl = UrlHelper.toDownloadUrl(url,
                    LinkConfig.getInstance() == null ? null
                            : !TextUtils.isEmpty(LinkConfig.getInstance().downloadHost)
                            ? LinkConfig.getInstance().downloadHost
                            : LinkConfig.getInstance().downloadHost);

            // Only image and video senders switch to the thumb path and a modified URL; any other
            // sender downloads the full file even when isThumb is true.
            if (isThumb) {
                if (message.getSender() == Sender.image) {
                    finalPath = attachment.getThumbPath();
                    ImageAttachment image = (ImageAttachment) attachment;

                    // thumb image parameters
                    int originW = image.getWidth();
                    int originH = image.getHeight();

                    ThumbMode thumbMode = ThumbMode.Internal;
                    // The aspect ratio uses integer division. For example, 1000x200 gives 5, which
                    // is above 4, so the mode is External, while 800x300 gives 2 and stays
                    // Internal. A zero or negative side keeps Internal.
                    if (originH > 0 && originW > 0) {
                        int ratio = (originW > originH ? originW / originH : originH / originW);
                        if (ratio > 4) {
                            thumbMode = ThumbMode.External;
                        }
                    }

                    // A configured size of zero or less falls back to half the shorter screen
                    // side; for example, a 1080x1920 screen gives 540.
                    int size = Unicorn.getOptions().thumbnailSize;
                    if (size <= 0) {
                        DisplayMetrics displayMetrics = SdkGlobal.getContext().getApplicationContext().getResources().getDisplayMetrics();
                        size = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 2;
                    }
                    boolean valid;
                    if (size < 0 || size < 0) {
                        valid = false;
                    } else {
                        switch (thumbMode) {
                            case Internal:
                                valid = size > 0 || size > 0;
                                break;
                            case Crop:
                            case External:
                                valid = size > 0 && size > 0;
                                break;
                            default:
                                valid = false;
                                break;
                        }
                    }

                    if (!valid) {
                        throw new IllegalArgumentException("width=" + size + ", height=" + size);
                    }

                    // With size 540 in Internal mode, the URL gains ?thumbnail=540x540&imageView;
                    // Crop uses y and External uses z as the separator.
                    StringBuilder sb = new StringBuilder();
                    sb.append("thumbnail=" + size);
                    switch (thumbMode) {
                        case Internal:
                            sb.append("x");
                            break;
                        case Crop:
                            sb.append("y");
                            break;
                        case External:
                            sb.append("z");
                            break;
                        default:
                            throw new IllegalArgumentException("thumb: " + thumbMode);
                    }
                    sb.append(size);
                    finalUrl = finalUrl + "?" + sb.toString() + "&imageView";
                } else if (message.getSender() == Sender.video) {
                    finalPath = attachment.getThumbPath();
                    StringBuilder sb = new StringBuilder();
                    // Video thumbnails request a frame through ?vframe=1 and are saved to the
                    // thumb path.
                    sb.append("vframe=" + 1);
                    finalUrl = finalUrl + "?" + sb.toString();
                }
            }

            // Without storage permission the status becomes fail, the callback is never called and
            // null is returned.
            if (!StoragePermissionUtil.hasStoragePermissions()) {
                updateStatus(message, TransferStatus.fail);

            } else if (new File(finalPath).exists()) {
                if (message.getTransferStatus() == TransferStatus.transferred) {
                    notifyStatus(box, 200);
                } else {
                    updateStatus(message, TransferStatus.transferred);
                    notifyStatus(box, 200);
                }

            } else {
                // Marking the message transferring also adds its id to MessageRegistry.transferIds
                // before the request is queued.
                updateStatus(message, TransferStatus.transferring);
                request = new DownloadRequest(finalUrl, finalPath, new TransferCallback(attachment, message, box));
                DownloadManager manager = DownloadManager.getInstance();
                String key = request.url;
                TimedRef timeRef;

                // The request is registered under its URL while the manager lock is held, and a
                // request that the list already contains is not added again. The running-task
                // lookup happens under the same lock.
                synchronized (manager.lock) {
                    List<DownloadRequest> list = manager.requests.get(key);
                    if (list == null) {
                        list = new LinkedList<DownloadRequest>();
                        manager.requests.put(key, list);
                    }

                    if (!list.contains(request)) {
                        list.add(request);
                    }

                    timeRef = manager.tasks.get(key);
                }

                // start a download only if none is running for this url
                if (timeRef == null) {
                    String path = request.path;
                    long size = request.size;
                    // The task is built from this request's URL, path and size and handed to the
                    // manager's executor.
                    DownloadManager.DownloadTask callableTask = manager.new DownloadTask(key, path, size, new DownloadJob(key, path));
                    manager.executor.execute(callableTask);
                }
            }
        }
        return request;
    }

    /**
     * Builds a ChatMessage from an Attachments record whose fields are addressed by numeric keys,
     * and saves it if asked. It returns null only for the duplicate case below.
     */
    public static ChatMessage fromAttributes(Attachments attachments, boolean save) {
        ChatMessage chatMessage = null;


        String idClient = attachments.get(11);
        int score = attachments.getInt(13);
        // When key 13 is 1 and MessageDao.queryMessageId returns nonzero for the id, the id is
        // dropped and no message is built. A missing id gets a fresh UUID whatever key 13 holds.
        if (score == 1 && !TextUtils.isEmpty(idClient) && MessageDao.queryMessageId(idClient) != 0) {
            idClient = null;
        } else if (TextUtils.isEmpty(idClient)) {
            idClient = StringUtil.generateUuid();
        }
        if (!TextUtils.isEmpty(idClient)) {
            String title = attachments.get(2);
            int sessionType = attachments.getInt(0);
            String recipient = extractSessionId(attachments);
            int messageType = attachments.getInt(8);
            chatMessage = new ChatMessage();
            chatMessage.messageId = idClient;
            // Key 12 goes to the time field and key 7 to the timestamp that getTimestamp returns.
            chatMessage.time = attachments.getLong(12);

            chatMessage.setDisplayName(title);
            // name gets the resolved session id, while title keeps key 2 as received.
            chatMessage.name = recipient;

            chatMessage.setTime(attachments.getLong(7));
            chatMessage.status = SessionType.fromCode(sessionType);

            chatMessage.type = messageType;
            chatMessage.setRecipient(attachments.get(9));

            // type is assigned above because setText chooses the attachment parser by it.
            chatMessage.setText(attachments.get(10));
            chatMessage.setExtra(attachments.get(15));
            chatMessage.setState(MessageStatus.success);
            chatMessage.setTransferStatus(TransferStatus.def);

            int notifyType = attachments.getInt(4);
            // A message is Out when key 2 equals the current account. The exception is a message
            // whose title and name both equal the account, which is Out only for key 4 values 1, 2
            // or 8.
            boolean sameSession = SdkGlobal.getAccount().equals(chatMessage.getTitle());
            if (SdkGlobal.getAccount().equals(chatMessage.getTitle()) &&
                    SdkGlobal.getAccount().equals(chatMessage.getDisplayName())) {
                sameSession = notifyType == 1 || notifyType == 2 || notifyType == 8;
            }
            if (sameSession) {
                chatMessage.setDirection(MessageDirection.Out);
            } else {
                chatMessage.setDirection(MessageDirection.In);
            }
            if (save) {
                // The message is returned whether or not it is saved.
                MessageDao.saveMessage(chatMessage, null);
            }
        }

        return chatMessage;
    }

    /**
     * Takes the last message as the session's latest, preloads attachments, counts unread messages
     * unless the session is the user's own, notifies observers, shows a notification when anything
     * is unread and returns the recent-contact entry. messages must not be empty.
     */
    public static SessionInfo buildSession(ArrayList<ChatMessage> messages, String account) {
        ChatMessage msg = messages.get(messages.size() - 1);
        String accountName = MessageHelper.getSessionKey(msg.getDisplayName(), msg.getSessionType().getCode());
        String selfAccount = SdkState.getAccount();
        // A session with the user's own account always ends with an unread count of 0.
        boolean isSelfChat = accountName.equals(selfAccount);

        refreshAll(messages);

        int unreadCount = 0;
        for (ChatMessage message : messages) {
            if (!isSelfChat && isUnread(message)) {
                unreadCount++;
            }
        }

        MessageObservers.notifyIncoming(messages);

        if (unreadCount > 0) {
            ChatMessage firstUnread = null;
            // The scan runs from the end, so the notification shows the newest unread message;
            // with unread messages at indexes 1 and 3, it picks 3.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (isUnread(messages.get(i))) {
                    firstUnread = messages.get(i);
                    break;
                }
            }
            if (firstUnread != null) {
                if (MessageNotifier.isEnabled()) {
                    MessageNotifier.getInstance().showNotification(firstUnread, account, unreadCount);
                }
            }
        }

        return MessageHelper.toRecentContact(msg, msg.getState(), unreadCount);
    }


    /**
     * Codes 0 and 2 in key 0 compare the session id in key 2 with the current account, and every
     * other code counts as self. Self yields the sender in key 1, otherwise key 2; for example,
     * code 0 with key 2 equal to the account returns key 1. Key 2 must be present for codes 0 and
     * 2.
     */
    public static String extractSessionId(Attachments attachments) {
        boolean isMyself;
        String resultId;
        int code = attachments.getInt(0);
        String sessionId = attachments.get(2);
        String fromAccount = attachments.get(1);
        if (code != 0 && code != 2) {
            isMyself = true;
        } else {
            isMyself = sessionId.equals(SdkGlobal.getAccount());
        }
        if (isMyself) {
            resultId = fromAccount;
        } else {
            resultId = sessionId;
        }

        return resultId;
    }

    /**
     * Sets the result code on the callback and hands it to ResultDispatcher; a null callback, as
     * passed during preloading, is ignored.
     */
    static void notifyStatus(ResultCallback box, int code) {
        if (box != null) {
            box.setResult(code);
            ResultDispatcher.dispatch(box);
        }
    }

    /**
     * Only transferring adds the id to transferIds and leaves the database alone. Any other status
     * removes the id and writes the status code to column status2 of msghistory, selecting rows by
     * the message's dbId. Observers are notified in every case.
     */
    static void updateStatus(ChatMessage message, TransferStatus status) {
        message.setTransferStatus(status);
        if (status == TransferStatus.transferring) {
            MessageRegistry registry = MessageRegistry.getInstance();
            String account = message.getMessageId();
            registry.transferIds.add(account);
        } else {
            MessageRegistry registry = MessageRegistry.getInstance();
            String account = message.getMessageId();
            registry.transferIds.remove(account);
            long msgId = message.dbId;
            MessageDao.getDatabase().execSQL("UPDATE " +
                    "msghistory" +
                    " set " +
                    "status2" +
                    "='" + status.getCode() +
                    "' where messageid='" + msgId + "'");
        }
        MessageObservers.notifyStatus(message);
    }

    public static void refreshAll(ArrayList<ChatMessage> arrayList) {
        for (ChatMessage message : arrayList) {
            // Nothing is downloaded unless preloadAttach is set. When it is, each BaseAttachment
            // whose sender is not custom starts a thumbnail download with no callback.
            if (Unicorn.getOptions().preloadAttach) {
                if (message.getAttachment() instanceof BaseAttachment) {
                    if (message.getSender() != Sender.custom) {
                        downloadAttachment(message, true, null);
                    }
                }
            }
        }
    }

    /**
     * Outgoing messages are never unread. Otherwise, a message with an attachment counts when
     * isAvailable is true, and one without counts unless its sender is a notification.
     */
    private static boolean isUnread(ChatMessage message) {
        boolean update = false;
        if (message.getDirection() != MessageDirection.Out) {
            if (message.getAttachment() != null) {
                update = message.getAttachment().isAvailable();
            } else if (message.getSender() != Sender.notification) {
                update = true;
            }
        }
        return update;
    }
}
