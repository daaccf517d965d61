/*
 * Parsed for service 2, command 7: reads a type byte, then a varint count and that many property
 * sets, each turned into an OtherClient.
 */
package app.response;

import app.attachment.Attachments;
import app.auth.OtherClient;
import app.incoming.PacketType;
import app.incoming.Response;
import com.qiyukf.nimlib.codec.PacketUtils;
import com.qiyukf.nimlib.codec.PacketReader;

import java.util.ArrayList;

@PacketType(service = 2, commands = {"7"})
public class SessionListPacket extends Response {

    public byte type;
    public ArrayList<OtherClient> items;

    @Override
    public final PacketReader parse(PacketReader in) {
        type = in.readByte();
        int size = in.readVarint();
        // A count of 0 yields an empty list rather than null.
        items = new ArrayList<>(size);
        for (int i = 0; i < size; ++i) {
            Attachments props = PacketUtils.readProperties(in);
            items.add(OtherClient.fromPacket(props));
        }
        return null;
    }
}
