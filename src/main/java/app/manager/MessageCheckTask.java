/*
 * Timer task that, on each run, asks the message manager to check for new messages with toasts
 * off, reporting to the callback given when it was scheduled.
 */
package app.manager;

import com.fenlaren.utils.okhttp.GenericsCallback;

import java.util.TimerTask;

class MessageCheckTask extends TimerTask {

    final MessageManager manager;
    final GenericsCallback callback;

    MessageCheckTask(MessageManager manager, GenericsCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.checkMessages(callback, false);
    }

}
