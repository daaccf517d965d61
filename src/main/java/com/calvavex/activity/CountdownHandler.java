/*
 * Handles each countdown tick on the handler's thread by lowering the bind screen's countdown and
 * showing the seconds left on the send-code view.
 */
package com.calvavex.activity;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

  final BindAccountActivity activity;

  CountdownHandler(BindAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    activity.countdown--;
    // At zero the timer task is cancelled, and the view becomes clickable again with the get-code
    // label.
    if (activity.countdown == 0) {
      activity.countdownTask.cancel();
      activity.sendCodeView.setClickable(true);
      activity.sendCodeView.setText("获取验证码");
    } else {
      activity.sendCodeView.setText(activity.countdown + "s后重新发送");
    }
  }
}
