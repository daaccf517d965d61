package app.connection;

import com.qiyukf.a.a.c.ba_2;
import com.qiyukf.a.a.c.i_2;
import com.qiyukf.a.a.c.q_2;

import app.codec.PacketDecoder;
import app.codec.PacketEncoder;

final class PipelineInitializer extends i_2<ba_2> {

    private final ConnectionManager connection;

    PipelineInitializer(ConnectionManager connection) {
        this.connection = connection;
    }

    @Override
    protected final void a(ba_2 channel) {
        q_2 pipeline = channel.a();
        pipeline.a("decoder", new PacketDecoder(connection.config));
        pipeline.a("encoder", new PacketEncoder(connection.config));
        pipeline.a("handler", new ConnectionHandler(connection));
    }
}
