/*
 * Handles the message list's touch, resize and keyboard events for MessageSessionView: a touch
 * clears the input through the session callback, a large resize or a visible last row snaps the
 * list to the bottom, and a hide request closes the soft keyboard.
 */
package app.chat.messages;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;
import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;

import app.ui.ScreenUtils;

final class ListEventListener implements MessageListView.OnListViewEventListener {

    final MessageSessionView owner;

    ListEventListener(MessageSessionView owner) {
        this.owner = owner;
    }

    // 列表触摸
    @Override
    public final void onListViewTouched() {
        owner.sessionContext.callback.clearInput();
    }

    /**
     * Repositions when the height changes by more than scrollSlop + scrollMargin, or when the last
     * row is visible.
     */
    @Override
    public final void onListViewSizeChanged(int oldHeight, int newHeight) {
        // 列表高度变化较大时重新定位到底部
        if (Math.abs(newHeight - oldHeight) > (ScreenUtils.scrollSlop + ScreenUtils.scrollMargin)
                || ListViewUtil.isLastItemVisible(owner.messageListView)) {
            // Example: if slop plus margin were 100 px, a height change of 300 px scrolls down,
            // while a change of 50 px scrolls only when the last row is already visible.
            ListViewUtil.scrollToBottom(owner.messageListView);
        }
    }

    // 隐藏软键盘
    @Override
    public final void onHideKeyboard() {
        // getCurrentFocus is null when nothing in the window has focus, and then there is no
        // window token to hide the keyboard from.
        if (owner.sessionContext.activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)
                    owner.sessionContext.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(owner.sessionContext.activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
