/*
 * Parsed for service 2, command 2: reads a property set into message, then an optional session
 * list.
 */
package app.response;

import app.attachment.Attachments;
import app.auth.OtherClient;
import app.incoming.PacketType;
import app.incoming.Response;
import com.qiyukf.nimlib.codec.PacketUtils;
import com.qiyukf.nimlib.codec.PacketReader;

import java.util.ArrayList;

@PacketType(service = 2, commands = {"2"})
public class SyncDataResponse extends Response {

    public Attachments message;
    public ArrayList<OtherClient> sessions;

    @Override
    public final PacketReader parse(PacketReader in) {
        message = PacketUtils.readProperties(in);
        // sessions stays null when no bytes remain or the count is 0; for example, a message-only
        // packet leaves it null, which LoginResultHandler treats like an empty list.
        if (in.remaining() > 0) {
            int count = in.readVarint();
            if (count > 0) {
                sessions = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    Attachments props = PacketUtils.readProperties(in);
                    sessions.add(OtherClient.fromPacket(props));
                }
            }
        }
        return null;
    }
}
