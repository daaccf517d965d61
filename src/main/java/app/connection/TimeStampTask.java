/*
 * Runnable that sends the next timestamp through LinkClient's static helpers, then records the
 * send time on the client only while the client is not stopped.
 */
package app.connection;

final class TimeStampTask implements Runnable {

    final LinkClient outer;

    TimeStampTask(LinkClient outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        LinkClient.sendTimeStamp(this.outer, LinkClient.nextTimeStamp(this.outer));
        if (!this.outer.stopped) {
            this.outer.lastTimeStampTime = System.currentTimeMillis();
        }

    }
}
