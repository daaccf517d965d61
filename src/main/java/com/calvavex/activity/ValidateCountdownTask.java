/*
 * Timer tick that posts a blank message to the validate screen's handler, so each countdown step
 * runs on the handler's thread.
 */
package com.calvavex.activity;

import java.util.TimerTask;

class ValidateCountdownTask extends TimerTask {

  final ValidateActivity activity;

  ValidateCountdownTask(ValidateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.handler.sendMessage(activity.handler.obtainMessage());
  }
}
