package app.chat.service;

import com.qiyukf.nimlib.codec.PacketWriter;
import com.qiyukf.nimlib.codec.PacketUtils;
import com.qiyukf.nimlib.codec.PacketReader;

import app.attachment.Attachments;
import app.incoming.PacketType;
import app.incoming.Response;
import app.outgoing.Request;

/**
 * Chat packets on the link (service 7): 7/1 sends a message and 7/3 a system command, each
 * answered by the same ids with a result code and an optional property map (12 server id, 7
 * server time); 7/2 pushes a received message as a property map. Service 6/1 answers the upload
 * token request with a JSON array text.
 */
public final class ChatPackets {

    static final byte SERVICE_CHAT = 7;
    static final byte SEND_MESSAGE = 1;
    static final byte PUSH_MESSAGE = 2;
    static final byte SEND_COMMAND = 3;

    private ChatPackets() {
    }

    /** A message (7/1) or system command (7/3) as a property map. */
    static final class ChatRequest extends Request {

        private final byte command;
        final Attachments message;

        ChatRequest(byte command, Attachments message) {
            this.command = command;
            this.message = message;
        }

        @Override
        public PacketWriter packBody() {
            return new PacketWriter().put(message);
        }

        @Override
        public byte getServiceId() {
            return SERVICE_CHAT;
        }

        @Override
        public byte getCommandId() {
            return command;
        }
    }

    /** The server's answer to 7/1 or 7/3. */
    @PacketType(service = SERVICE_CHAT, commands = {"1", "3"})
    public static final class ChatReply extends Response {

        Attachments values = new Attachments();

        @Override
        public PacketReader parse(PacketReader in) {
            if (in.remaining() > 0) {
                values = PacketUtils.readProperties(in);
            }
            return null;
        }
    }

    /** A message for this user (7/2). */
    @PacketType(service = SERVICE_CHAT, commands = {"2"})
    public static final class MessagePush extends Response {

        Attachments values;

        @Override
        public PacketReader parse(PacketReader in) {
            values = PacketUtils.readProperties(in);
            return null;
        }
    }

    /** Upload tokens (6/1): a JSON array of {bucket, token, obj, expire}. */
    @PacketType(service = 6, commands = {"1"})
    public static final class UploadTokenReply extends Response {

        String tokens;

        @Override
        public PacketReader parse(PacketReader in) {
            tokens = in.remaining() > 0 ? in.readString("utf-8") : null;
            return null;
        }
    }
}
