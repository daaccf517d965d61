/*
 * Runs on the connection's handler to watch for an idle link. While traffic is recent it
 * reschedules itself; otherwise it sends a NoopRequest and checks again after 15 seconds. If
 * heartbeatSentTime is still nonzero at the next run, it disconnects. It reads and writes the
 * timestamps kept on ConnectionManager.
 */
package app.connection;

import android.os.SystemClock;

import app.request.NoopRequest;
import logging.Logger;

final class IdleTimeoutTask implements Runnable {

    private final ConnectionManager connection;

    IdleTimeoutTask(ConnectionManager connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        ConnectionManager m = connection;
        long now = SystemClock.elapsedRealtime();

        // no heartbeat pending: reschedule while traffic is recent, else send one
        if (m.heartbeatSentTime == 0L) {
            if (now - m.lastReceiveTime < 180000L &&
                    now - m.lastSendTime < 195000L) {
                // The task waits until the nearer of the two limits; for example, 100 s since the
                // last receive and 50 s since the last send give min(80 s, 145 s) = 80 s, with a
                // floor of 5 s.
                long delayMillis = Math.min(180000L - (now - m.lastReceiveTime),
                        195000L - (now - m.lastSendTime));
                delayMillis = Math.max(delayMillis, 5000L);
                m.handler.postDelayed(m.timeoutTask, delayMillis);
            } else {
                // A nonzero send time marks the heartbeat as pending, so the run 15 s later takes
                // the disconnect branch unless the field is back at 0 by then.
                m.heartbeatSentTime = SystemClock.elapsedRealtime();
                m.sendPacket(new NoopRequest());
                m.handler.postDelayed(m.timeoutTask, 15000L);
            }
        } else {
            Logger.info("core", "reader idle timeout.");
            m.disconnectAndNotify();
        }
    }
}
