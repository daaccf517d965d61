/*
 * Holds a context, root view, list view and UI handler for a notify view, plus a HideViewTask that
 * hides notifyView when it runs; MessageSessionView creates it only when simpleMode is false.
 */
package app.chat.messages;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;

public final class MessageTips {

    private Context context;
    private View root;
    private MessageListView listView;
    private Handler uiHandler;

    View notifyView;

    private Runnable hideNotifyTask = new HideViewTask(this);

    public MessageTips(Context context, View root, MessageListView listView, Handler uiHandler) {
        this.context = context;
        this.root = root;
        this.listView = listView;
        this.uiHandler = uiHandler;
    }
}
