package app.event;

import com.qiyukf.nimlib.codec.PacketReader;

import app.incoming.PacketType;
import app.incoming.Response;

/** The server ends this login (service 2, command 5). Body: int32 reason, int32 detail. */
@PacketType(service = 2, commands = {"5"})
public final class KickOutNotify extends Response {

    /** 2 = forbidden, 3 = another client logged in, anything else = kicked out. */
    public int reason;
    public int detail;

    @Override
    public PacketReader parse(PacketReader in) {
        reason = in.readInt();
        detail = in.remaining() >= 4 ? in.readInt() : 0;
        return null;
    }
}
