/*
 * Timer tick that posts a blank message to the bind screen's handler, so each countdown step runs
 * in CountdownHandler rather than on the timer thread.
 */
package com.calvavex.activity;

import java.util.TimerTask;

class BindCountdownTask extends TimerTask {

  final BindAccountActivity activity;

  BindCountdownTask(BindAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.handler.sendMessage(activity.handler.obtainMessage());
  }
}
