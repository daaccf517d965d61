package app.chat.messages;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;

import util.ScreenUtils;

/**
 * Forwards list touches to the input host and hides the soft keyboard on request.
 */
final class ListEventListener implements MessageListView.b_2 {

    final MessageSessionView owner;

    ListEventListener(MessageSessionView owner) {
        this.owner = owner;
    }

    // 列表触摸
    @Override
    public final void a() {
        owner.sessionContext.callback.clearInput();
    }

    /**
     * Repositions when the height changes by more than scrollSlop + scrollMargin, or when d_2.a
     * returns true.
     */
    @Override
    public final void a(int oldHeight, int newHeight) {
        // 列表高度变化较大时重新定位到底部
        if (Math.abs(newHeight - oldHeight) > (ScreenUtils.scrollSlop + ScreenUtils.scrollMargin)
                || com.qiyukf.nim.uikit.common.ui.listview.d_2.a(owner.messageListView)) {
            com.qiyukf.nim.uikit.common.ui.listview.d_2.b(owner.messageListView);
        }
    }

    // 隐藏软键盘
    @Override
    public final void b() {
        // Checked first because without a focused view there is no window token to hide the
        // keyboard from.
        if (owner.sessionContext.activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)
                    owner.sessionContext.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(owner.sessionContext.activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
