/*
 * The manager's lastSendTime, lastReceiveTime and heartbeatSentTime are kept current here. Its
 * heartbeat Handler is built lazily on the first activation. isCurrent compares the context's
 * channel with manager.channel under the manager's lock, the same lock ConnectListener holds when
 * it sets channel, so events from an older channel are ignored or just closed.
 */
package app.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import app.codec.PacketWrapper;
import logging.Logger;

/**
 * Last handler of a link channel: starts the heartbeat when the channel is up, stamps every read
 * and write for it, passes packets to the listener, and drops the link on an error or close.
 * It acts only while its channel is the manager's current one.
 */
final class ConnectionHandler extends ChannelDuplexHandler {

    private final ConnectionManager manager;

    ConnectionHandler(ConnectionManager manager) {
        this.manager = manager;
    }

    private boolean isCurrent(ChannelHandlerContext ctx) {
        synchronized (manager) {
            return manager.channel == ctx.channel();
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        synchronized (manager) {
            // The heartbeat thread and Handler are made once per manager and reused on every later
            // activation.
            if (manager.handler == null) {
                HandlerThread thread = new HandlerThread("Unicorn-heartbeat");
                thread.start();
                manager.handler = new Handler(thread.getLooper());
            }
        }
        // A new channel starts with both timestamps at now and heartbeatSentTime at 0, the same
        // reset channelRead does on each packet.
        long now = SystemClock.elapsedRealtime();
        manager.lastSendTime = now;
        manager.lastReceiveTime = now;
        manager.heartbeatSentTime = 0;
        // Removing first keeps a reconnect from leaving two copies of timeoutTask queued.
        manager.handler.removeCallbacks(manager.timeoutTask);
        manager.handler.post(manager.timeoutTask);
        // LinkClient posts its first clock report five minutes later on manager.handler, so the
        // Handler must already exist here.
        LinkClient.getInstance().start(manager);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Other message types and reads from a channel that is no longer current are dropped
        // without touching the timestamps.
        if (msg instanceof PacketWrapper && isCurrent(ctx)) {
            manager.lastReceiveTime = SystemClock.elapsedRealtime();
            manager.heartbeatSentTime = 0;
            if (manager.listener != null) {
                manager.listener.onMessage((PacketWrapper) msg);
            }
        }
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // The send time is stamped for every write on this channel, current or not, before passing
        // it on.
        manager.lastSendTime = SystemClock.elapsedRealtime();
        super.write(ctx, msg, promise);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        Logger.error("core", "link error", cause);
        // Only the current channel tears down the link and notifies; an older one is just closed.
        if (isCurrent(ctx)) {
            manager.disconnectAndNotify();
        } else {
            ctx.close();
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        if (isCurrent(ctx)) {
            Logger.info("core", "link closed by peer");
            manager.disconnectAndNotify();
        }
    }
}
