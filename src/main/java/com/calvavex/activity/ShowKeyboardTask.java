/*
 * A Runnable that opens the soft keyboard on CommentListActivity's contentEditText, so the
 * activity can post it to run later.
 */
package com.calvavex.activity;

import com.fenlaren.utils.KeyBoardUtils;

class ShowKeyboardTask implements Runnable {
    final CommentListActivity activity;

    ShowKeyboardTask(CommentListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        KeyBoardUtils.showKeyboard(this.activity.contentEditText);
    }
}
