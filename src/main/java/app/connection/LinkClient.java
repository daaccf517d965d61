package app.connection;

import com.qiyukf.nimlib.codec.PacketWriter;

import app.outgoing.Request;

/**
 * Sends the client's clock over the link every five minutes while it is connected (service 1,
 * command 3; body int64 milliseconds), so the server can tell the clock offset.
 */
public final class LinkClient {

    private static final long PERIOD = 5 * 60 * 1000L;
    private static final LinkClient INSTANCE = new LinkClient();

    volatile boolean stopped = true;
    volatile long lastTimeStampTime;
    private ConnectionManager manager;
    private final Runnable task = new TimeStampTask(this);

    private LinkClient() {
    }

    public static LinkClient getInstance() {
        return INSTANCE;
    }

    /** Starts the periodic clock report on the link's heartbeat thread. */
    synchronized void start(ConnectionManager manager) {
        this.manager = manager;
        stopped = false;
        manager.handler.removeCallbacks(task);
        manager.handler.postDelayed(task, PERIOD);
    }

    /** The link dropped: no more reports until it is up again. */
    public synchronized void onDisconnected() {
        stopped = true;
        if (manager != null && manager.handler != null) {
            manager.handler.removeCallbacks(task);
        }
    }

    static long nextTimeStamp(LinkClient client) {
        return System.currentTimeMillis();
    }

    static void sendTimeStamp(LinkClient client, final long time) {
        ConnectionManager m;
        synchronized (client) {
            m = client.manager;
            if (m == null) {
                return;
            }
            if (!client.stopped) {
                m.handler.postDelayed(client.task, PERIOD);
            }
        }
        m.sendPacket(new Request() {
            @Override
            public PacketWriter packBody() {
                PacketWriter body = new PacketWriter();
                body.putLong(time);
                return body;
            }

            @Override
            public byte getServiceId() {
                return 1;
            }

            @Override
            public byte getCommandId() {
                return 3;
            }
        });
    }
}
