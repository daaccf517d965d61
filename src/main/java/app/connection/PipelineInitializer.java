/*
 * Sets up each new channel's pipeline so inbound bytes pass through PacketDecoder to
 * ConnectionHandler and outbound messages are framed by PacketEncoder. Both codecs share the
 * connection's config as their CodecContext.
 */
package app.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;

import app.codec.PacketDecoder;
import app.codec.PacketEncoder;

final class PipelineInitializer extends ChannelInitializer<Channel> {

    private final ConnectionManager connection;

    PipelineInitializer(ConnectionManager connection) {
        this.connection = connection;
    }

    @Override
    protected final void initChannel(Channel channel) {
        ChannelPipeline pipeline = channel.pipeline();
        pipeline.addLast("decoder", new PacketDecoder(connection.config));
        pipeline.addLast("encoder", new PacketEncoder(connection.config));
        pipeline.addLast("handler", new ConnectionHandler(connection));
    }
}
