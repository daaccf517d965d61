package app.connection;

import android.os.Handler;

import app.codec.PacketWrapper;
import app.log.Logger;
import app.outgoing.Request;
import app.protocol.PacketHeader;
import app.request.RawRequest;
import bootstrap.AbstractBootstrap;
import bootstrap.ClientBootstrap;
import com.qiyukf.a.a.c.ba_2;
import com.qiyukf.a.a.c.bc_2;
import com.qiyukf.a.a.c.bd_2;
import com.qiyukf.a.a.c.j_2;
import com.qiyukf.nimlib.j.c.b.b_2;
import eventloop.EventLoop;
import transport.ClientChannel;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * State 0 is set on disconnect, and states 2 and 3 count as connected.
 */
public final class ConnectionManager {

    public interface Listener {
        void onStateChanged(int state);
        void onMessage(PacketWrapper packet);
    }

    public com.qiyukf.nimlib.j.c.b.e_2 config;
    public AtomicInteger state;
    public bc_2 connectFuture;
    public bd_2 channelListener;
    ba_2 channel;
    Listener listener;
    Handler handler;
    long sendCount;
    long recvCount;
    long heartbeatCount;
    public ClientBootstrap bootstrap;
    Runnable timeoutTask;
    Request pendingRequest;


    public ConnectionManager(Listener listener) {
        this.state = new AtomicInteger(0);
        this.channelListener = new ReadListener(this);
        this.timeoutTask = new IdleTimeoutTask(this);
        this.listener = listener;
        initBootstrap();
    }

    /**
     * Writes are silently dropped while no channel is set.
     */
    public final void write(Object message) {
        if (channel != null) {
            channel.a(message);
        }
    }

    public final boolean isConnected() {
        return state.get() == 2 || state.get() == 3;
    }

    /**
     * Returns false without writing when not connected. When config.b() holds the request is
     * written as is. Otherwise it is kept as pendingRequest and sent wrapped in a RawRequest.
     */
    public final boolean sendPacket(Request packet) {
        if (isConnected()) {
            if (config.b()) {
                write(packet);
            }
            else {
                this.pendingRequest = packet;
                int version = config.d;
                com.qiyukf.nimlib.j.c.b.e_2 cfg = config;
                // A null packet still produces a RawRequest, with null data.
                byte[] data = null;
                if (packet != null) {
                    b_2 body = new b_2();
                    body.b(cfg.a);
                    b_2 packetBody = packet.packBody();
                    PacketHeader header = packet.getHeader();
                    // The length covers header plus body. For example, a 10-byte header and 20
                    // body bytes give 30.
                    header.length = header.size() + packetBody.a.position();
                    body.a(header);
                    body.a(packetBody.a());
                    // Only the bytes up to the buffer position go through cfg.a, not the whole
                    // backing array.
                    data = cfg.a(body.a().array(), 0, body.a.position());
                }
                write(new RawRequest(version, data));
            }
            return true;
        }
        return false;
    }

    public final int disconnect() {
        // Channel and future are captured, then cleared under the lock. Cancel and close then run
        // on the captured references outside it.
        ba_2 old = channel;
        bc_2 oldFuture = connectFuture;
        synchronized (this) {
            channel = null;
            connectFuture = null;
        }
        if (oldFuture != null) {
            oldFuture.b(channelListener);
            oldFuture.cancel(true);
        }
        if (old != null) {
            old.e();
        }
        int previousState = state.getAndSet(0);
        // onDisconnected is skipped when the previous state was 0 or 3.
        if (previousState != 3 && previousState != 0) {
            LinkClient.getInstance().onDisconnected();
        }
        // Pending callbacks and the three counters are reset only when a handler exists.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            sendCount = 0;
            recvCount = 0;
            heartbeatCount = 0;
        }
        Logger.debug("core", "do disconnect from " + previousState);
        return previousState;
    }

    /**
     * The listener hears state 0 only if the state was not already 0, so repeated calls notify it
     * once.
     */
    public final void disconnectAndNotify() {
        int previousState = disconnect();
        if (listener != null && previousState != 0) {
            listener.onStateChanged(0);
        }
    }

    /**
     * Each bootstrap gets its own event loop and ClientChannel factory. The set-already checks
     * make any second assignment throw.
     */
    final void initBootstrap() {
        this.bootstrap = new ClientBootstrap();
        AbstractBootstrap target = this.bootstrap;
        EventLoop loop = new EventLoop();
        if (target.loop != null) {
            throw new IllegalStateException("loop set already");
        }
        target.loop = loop;
        AbstractBootstrap factoryTarget = (ClientBootstrap) target;
        AbstractBootstrap.ClassChannelFactory factory = new AbstractBootstrap.ClassChannelFactory<>(ClientChannel.class);
        if (factoryTarget.channelFactory != null) {
            throw new IllegalStateException("channelFactory set already");
        }
        factoryTarget.channelFactory = factory;
        ((ClientBootstrap) ((ClientBootstrap) ((ClientBootstrap) ((ClientBootstrap) factoryTarget).option(j_2.j, Boolean.valueOf(true))).option(j_2.a, Integer.valueOf(30000)))
                .option(j_2.f, Integer.valueOf(65536))).handler = new PipelineInitializer(this);
    }
}
