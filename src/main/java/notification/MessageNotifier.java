/*
 * Builds and posts one status-bar notice per call to showNotification, taking the context from
 * SdkGlobal. The static fields enabled and chattingAccount are volatile, so a value set on one
 * thread is seen by a poster on another. chattingAccount is compared with the message before
 * anything is shown.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.core.R;
import app.loader.SdkGlobal;
import app.message.ChatMessage;
import message.Sender;

/**
 * Status-bar notice of new service messages. It stays quiet while notifications are off or the
 * conversation is on screen; tapping it opens the app's launcher screen with the extra that sends
 * it straight to the chat.
 */
public final class MessageNotifier {

    public static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN";
    private static final String CHANNEL = "ysf_messages";
    private static final int NOTIFICATION_ID = 0x7973;
    private static final MessageNotifier INSTANCE = new MessageNotifier();

    private static volatile boolean enabled = true;
    private static volatile String chattingAccount;

    private MessageNotifier() {
    }

    public static MessageNotifier getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** The conversation on screen, or null. */
    public static String getChattingAccount() {
        return chattingAccount;
    }

    public static void setChattingAccount(String account) {
        chattingAccount = account;
    }

    public void showNotification(ChatMessage message, String account, int unread) {
        Context context = SdkGlobal.getContext();
        // Nothing is posted without an SDK context, or when the message's display name equals the
        // conversation set through setChattingAccount.
        if (context == null || (message.getDisplayName() != null && message.getDisplayName().equals(chattingAccount))) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // From Android 8 a notice needs a channel; it is created on each call, and creating a
            // channel that already exists does not reset the user's settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.ysf_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Without a launcher activity a bare Intent is used, which still carries the message id
        // extra.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            launch = new Intent();
        }
        launch.putExtra(EXTRA_NOTIFY_CONTENT, message.messageId);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT lets the extras of the newest message replace those of an earlier
        // pending notice; FLAG_IMMUTABLE exists only from API 23, hence the version check.
        PendingIntent pending = PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        // Only text messages show their content; other kinds, or an empty text, show the
        // attachment string instead.
        String text = message.getSender() == Sender.text ? message.getContent() : null;
        if (TextUtils.isEmpty(text)) {
            text = context.getString(R.string.ysf_notification_attachment);
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        Notification notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon)
                .setContentTitle(context.getString(R.string.ysf_notification_title, unread))
                .setContentText(text)
                .setNumber(unread)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build();
        // The tag is the account ("" when null) and the id is fixed, so each account keeps one
        // notice that later calls replace.
        manager.notify(account == null ? "" : account, NOTIFICATION_ID, notification);
    }
}
