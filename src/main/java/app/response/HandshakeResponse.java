package app.response;

import com.qiyukf.nimlib.j.c.b.h_2;

import app.incoming.PacketType;
import app.incoming.Response;

@PacketType(service = 1, commands = {"1"})
public final class HandshakeResponse extends Response {

    public int size;
    public byte[] payload;
    public long timestamp;

    @Override
    public final h_2 parse(h_2 in) {
        this.size = in.e();
        this.payload = in.d();
        this.timestamp = in.g();
        return null;
    }

}
