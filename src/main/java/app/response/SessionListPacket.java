package app.response;

import app.attachment.Attachments;
import app.auth.OtherClient;
import app.incoming.PacketType;
import app.incoming.Response;
import com.qiyukf.nimlib.j.c.b.d_2;
import com.qiyukf.nimlib.j.c.b.h_2;

import java.util.ArrayList;

@PacketType(service = 2, commands = {"7"})
public class SessionListPacket extends Response {

    public byte type;
    public ArrayList<OtherClient> items;

    @Override
    public final h_2 parse(h_2 in) {
        type = in.c();
        // The count is always read here, so items is never null. A count of zero gives an empty
        // list.
        int size = in.f();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; ++i) {
            Attachments props = d_2.a(in);
            items.add(OtherClient.fromPacket(props));
        }
        return null;
    }
}
