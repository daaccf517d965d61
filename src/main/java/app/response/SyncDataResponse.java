package app.response;

import app.attachment.Attachments;
import app.auth.OtherClient;
import app.incoming.PacketType;
import app.incoming.Response;
import com.qiyukf.nimlib.j.c.b.d_2;
import com.qiyukf.nimlib.j.c.b.h_2;

import java.util.ArrayList;

@PacketType(service = 2, commands = {"2"})
public class SyncDataResponse extends Response {

    public Attachments message;
    public ArrayList<OtherClient> sessions;

    @Override
    public final h_2 parse(h_2 in) {
        message = d_2.a(in);
        // The session list is optional. It is read only if bytes remain after the message, and
        // sessions stays null when absent or when the count is zero.
        if (in.a() > 0) {
            int count = in.f();
            if (count > 0) {
                sessions = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    Attachments props = d_2.a(in);
                    sessions.add(OtherClient.fromPacket(props));
                }
            }
        }
        return null;
    }
}
