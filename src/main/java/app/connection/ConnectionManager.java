/*
 * Owns one Netty client connection. The constructor wires up the connect listener and the
 * idle-timeout task, then builds a Bootstrap whose pipeline is set up by PipelineInitializer.
 * Connection progress is kept as an int in state, where only 2 and 3 count as connected.
 * sendPacket writes requests straight to the channel once the codec config is ready; before that
 * it wraps each request, encrypted, in a RawRequest. disconnect tears down the channel and future,
 * resets state and the timing fields, and returns the prior state so disconnectAndNotify can tell
 * the listener only on a real change.
 */
package app.connection;

import android.os.Handler;

import app.codec.PacketWrapper;
import logging.Logger;
import app.outgoing.Request;
import app.protocol.PacketHeader;
import app.request.RawRequest;
import io.netty.bootstrap.AbstractBootstrap;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import com.qiyukf.nimlib.codec.PacketWriter;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.channel.ReflectiveChannelFactory;

import java.util.concurrent.atomic.AtomicInteger;

public final class ConnectionManager {

    public interface Listener {
        void onStateChanged(int state);
        void onMessage(PacketWrapper packet);
    }

    public com.qiyukf.nimlib.codec.CodecContext config;
    /**
     * Starts at 0, is read by isConnected, and is swapped back to 0 atomically in disconnect.
     */
    public AtomicInteger state;
    public ChannelFuture connectFuture;
    public ChannelFutureListener channelListener;
    Channel channel;
    Listener listener;
    Handler handler;
    long lastSendTime;
    long lastReceiveTime;
    long heartbeatSentTime;
    public Bootstrap bootstrap;
    Runnable timeoutTask;
    /**
     * Holds the last request sent while the codec config was not ready; disconnect does not clear
     * it.
     */
    Request pendingRequest;


    public ConnectionManager(Listener listener) {
        this.state = new AtomicInteger(0);
        this.channelListener = new ConnectListener(this);
        this.timeoutTask = new IdleTimeoutTask(this);
        this.listener = listener;
        // Runs after the listener is set, so each manager builds its bootstrap exactly once.
        initBootstrap();
    }

    public final void write(Object message) {
        // When channel is null the message is dropped without any error.
        if (channel != null) {
            channel.writeAndFlush(message);
        }
    }

    public final boolean isConnected() {
        return state.get() == 2 || state.get() == 3;
    }

    /**
     * Returns true whenever state is connected, even if write then drops the message because
     * channel is null; otherwise returns false without storing the packet.
     */
    public final boolean sendPacket(Request packet) {
        if (isConnected()) {
            if (config.isReady()) {
                write(packet);
            }
            else {
                // When the config is not ready, the request is remembered and its encoded form
                // goes out inside a RawRequest instead.
                this.pendingRequest = packet;
                int version = config.version;
                com.qiyukf.nimlib.codec.CodecContext cfg = config;
                byte[] data = null;
                if (packet != null) {
                    PacketWriter body = new PacketWriter();
                    body.putVarint(cfg.keyId);
                    PacketWriter packetBody = packet.packBody();
                    PacketHeader header = packet.getHeader();
                    // The length covers header plus body; for example, a 5-byte header and a
                    // 10-byte body give 15.
                    header.length = header.size() + packetBody.buffer.position();
                    body.put(header);
                    body.putRaw(packetBody.toByteBuffer());
                    // The buffer is encrypted from offset 0 up to the write position, so the
                    // leading keyId varint is encrypted too.
                    data = cfg.encrypt(body.toByteBuffer().array(), 0, body.buffer.position());
                }
                // A null packet still sends a RawRequest, with null data.
                write(new RawRequest(version, data));
            }
            return true;
        }
        return false;
    }

    public final int disconnect() {
        // Both references are captured before being nulled under the lock, so the teardown below
        // works on the old objects while other code already sees no channel.
        Channel old = channel;
        ChannelFuture oldFuture = connectFuture;
        synchronized (this) {
            channel = null;
            connectFuture = null;
        }
        if (oldFuture != null) {
            // Removing the listener first means cancelling the future does not notify
            // channelListener.
            oldFuture.removeListener(channelListener);
            oldFuture.cancel(true);
        }
        if (old != null) {
            old.close();
        }
        // getAndSet reads and clears in one step, so only one of several concurrent callers sees
        // the nonzero prior state.
        int previousState = state.getAndSet(0);
        // LinkClient is told only when the prior state was neither 0 nor 3, for example 2.
        if (previousState != 3 && previousState != 0) {
            LinkClient.getInstance().onDisconnected();
        }
        // Pending callbacks and the three times are reset only when a handler exists.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            lastSendTime = 0;
            lastReceiveTime = 0;
            heartbeatSentTime = 0;
        }
        Logger.debug("core", "do disconnect from " + previousState);
        return previousState;
    }

    public final void disconnectAndNotify() {
        int previousState = disconnect();
        // disconnect returns 0 when already disconnected, so a second call does not notify the
        // listener again.
        if (listener != null && previousState != 0) {
            listener.onStateChanged(0);
        }
    }

    /**
     * Each bootstrap gets its own event loop and NioSocketChannel factory. The set-already checks
     * make any second assignment throw.
     */
    final void initBootstrap() {
        this.bootstrap = new Bootstrap();
        AbstractBootstrap target = this.bootstrap;
        NioEventLoopGroup loop = new NioEventLoopGroup();
        if (target.config().group() != null) {
            throw new IllegalStateException("loop set already");
        }
        target.group(loop);
        AbstractBootstrap factoryTarget = target;
        ReflectiveChannelFactory factory = new ReflectiveChannelFactory<>(NioSocketChannel.class);
        if (factoryTarget.config().channelFactory() != null) {
            throw new IllegalStateException("channelFactory set already");
        }
        factoryTarget.channelFactory(factory);
        // TCP_NODELAY turns off Nagle batching, the connect timeout is 30000 ms (30 s), and the
        // receive buffer is 65536 bytes (64 KiB).
        this.bootstrap.option(ChannelOption.TCP_NODELAY, Boolean.valueOf(true)).option(ChannelOption.CONNECT_TIMEOUT_MILLIS, Integer.valueOf(30000))
                .option(ChannelOption.SO_RCVBUF, Integer.valueOf(65536)).handler(new PipelineInitializer(this));
    }
}
