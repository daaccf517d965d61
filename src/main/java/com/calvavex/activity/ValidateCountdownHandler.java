/*
 * Each message ticks the validation screen's resend countdown down by one second.
 */
package com.calvavex.activity;

import android.os.Handler;
import android.os.Message;

class ValidateCountdownHandler extends Handler {
    final ValidateActivity activity;

    ValidateCountdownHandler(ValidateActivity validateActivity) {
        this.activity = validateActivity;
    }

    @Override
    public void handleMessage(Message message) {
        this.activity.countdownSeconds = this.activity.countdownSeconds - 1;
        // At zero, the timer task is cancelled and the resend text becomes clickable again. For
        // example, starting from 2, the first message shows the 1-second text and the second
        // resets it.
        if (this.activity.countdownSeconds == 0) {
            this.activity.countdownTask.cancel();
            this.activity.resendText.setClickable(true);
            this.activity.resendText.setText("获取验证码");
            return;
        }
        this.activity.resendText.setText(this.activity.countdownSeconds + "s后重新发送");
    }
}
