// Local stand-in for the customer-service chat vendor's servers (their link and web API can't be
// had): a loopback-only link server speaking the SDK's packet protocol, plus the chat web API and
// file store (ChatHttp). Tests drive it through the knobs below; main runs it for the app.
package chatserver;

import com.qiyukf.nimlib.codec.PacketWriter;
import com.qiyukf.nimlib.codec.BodyInflater;
import com.qiyukf.nimlib.codec.PacketReader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import app.protocol.PacketHeader;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;

/**
 * The chat link server on 127.0.0.1. A frame is varint length | header | body (the varint is the
 * same 7-bit, low-group-first one protobuf uses); header and body are read and written with the
 * SDK's own PacketHeader and PacketWriter/PacketReader packer, in plain (no cipher, no handshake).
 */
public final class ChatServer {

    /** A packet the server received, with the fields it decoded from the body. */
    public static final class Packet {
        public final int service;
        public final int command;
        public final short serial;
        /** Property-map bodies (2/2 login, 5/1, 7/1, 7/3); empty for the others. */
        public final Map<Integer, String> props;
        /** 1/3 client clock (ms), 4/3 acked msgId, 6/1 token timeout (s); else 0. */
        public final long value;
        /** 4/3: the header of the packet that was acked. */
        public final PacketHeader inner;

        Packet(PacketHeader h, Map<Integer, String> props, long value, PacketHeader inner) {
            this.service = h.serviceId & 0xff;
            this.command = h.commandId & 0xff;
            this.serial = h.serialId;
            this.props = props;
            this.value = value;
            this.inner = inner;
        }

        @Override
        public String toString() {
            return service + "/" + command + " #" + serial + " " + props + (value != 0 ? " value=" + value : "");
        }
    }

    /** A chat message the stand-in keeps: one a user sent (7/1) or a staff reply it pushed. */
    public static final class Message {
        /** Server id. */
        public final long id;
        public final String from;
        public final String to;
        public final String text;
        /** The sender's client id (the SDK's message uuid; the stand-in's own for staff replies). */
        public final String clientId;
        public final long time;

        Message(long id, String from, String to, String text, String clientId, long time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
            this.clientId = clientId;
            this.time = time;
        }

        @Override
        public String toString() {
            return from + " -> " + to + ": " + text;
        }
    }

    /** An account the web API issued to one device of one app. */
    public static final class Account {
        public final String appKey;
        public final String name;
        public final String token;

        Account(String appKey, String name, String token) {
            this.appKey = appKey;
            this.name = name;
            this.token = token;
        }
    }

    static final String UPLOAD_BUCKET = "ysf";

    private int linkPortWanted;
    private final ChatHttp http;
    private NioEventLoopGroup group;
    private Channel serverChannel;
    /** Logged-in links and the properties of their login. */
    private final Map<Channel, Map<Integer, String>> links = new ConcurrentHashMap<>();
    private final List<Packet> received = new ArrayList<>();
    /** Issued accounts by "appkey/deviceid". */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Server message ids by client message id, so a resent message keeps its id. */
    private final Map<String, Long> sentIds = new ConcurrentHashMap<>();
    /** Each user's conversation with the staff, oldest first, by the user's account. */
    private final Map<String, List<Message>> conversations = new ConcurrentHashMap<>();
    private final AtomicLong messageIds = new AtomicLong();
    private final AtomicInteger accountSeq = new AtomicInteger(100000);
    private final AtomicInteger logins = new AtomicInteger();
    private final AtomicInteger heartbeats = new AtomicInteger();
    private volatile int loginCode = 200;
    private volatile boolean answerHeartbeats = true;
    private volatile boolean checkTokens = true;
    volatile boolean verbose;

    /** Both servers on free ports. */
    public ChatServer() {
        this(0, 0);
    }

    public ChatServer(int linkPort, int httpPort) {
        this.linkPortWanted = linkPort;
        this.http = new ChatHttp(this, httpPort);
    }

    public synchronized ChatServer start() throws Exception {
        group = new NioEventLoopGroup(1);
        serverChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(new ProtobufVarint32FrameDecoder(), new LinkHandler());
                    }
                })
                .bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), linkPortWanted)).sync().channel();
        http.start();
        // a later start (after stop) comes back on the same ports, keeping accounts and conversations
        linkPortWanted = port();
        return this;
    }

    /** Waits for the link and HTTP threads without the lock, which their handlers take to record. */
    public void stop() {
        Channel channel;
        synchronized (this) {
            channel = serverChannel;
            serverChannel = null;
        }
        http.stop();
        if (channel != null) {
            channel.close().syncUninterruptibly();
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        }
    }

    /** The link's port. */
    public int port() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    /** Value for unicorn.link. */
    public String linkAddress() {
        return "127.0.0.1:" + port();
    }

    /** Value for unicorn.http. */
    public String httpBase() {
        return "http://127.0.0.1:" + http.port();
    }

    /** Value for unicorn.download (host:port; the SDK adds the scheme). */
    public String downloadHost() {
        return "127.0.0.1:" + http.port();
    }

    /** Points an SDK running in this JVM at the server. */
    public void applySystemProperties() {
        System.setProperty("unicorn.link", linkAddress());
        System.setProperty("unicorn.http", httpBase());
        System.setProperty("unicorn.download", downloadHost());
    }

    // ---- knobs ----

    /** 200: accept logins with an issued account and its token (else 302); other: refuse all with it; 0: never answer. */
    public void setLoginCode(int code) {
        loginCode = code;
    }

    /** false: a login with any account/token is accepted (e.g. one an SDK kept from an earlier server). */
    public void setCheckTokens(boolean check) {
        checkTokens = check;
    }

    /** false: heartbeats (1/2) are recorded but not answered, so an idle client drops the link. */
    public void setAnswerHeartbeats(boolean answer) {
        answerHeartbeats = answer;
    }

    /** Pushes a kick-out (2/5: int32 reason, int32 detail) to every logged-in client; returns how many. */
    public int kickOut(int reason, int detail) {
        PacketWriter body = new PacketWriter();
        body.putInt(reason);
        body.putInt(detail);
        int n = push(2, 5, body);
        links.clear();
        return n;
    }

    /** Pushes a staff text message (7/2 inside a 4/1 notify) to every logged-in client; returns how many. */
    public int pushStaffMessage(String text) {
        return pushStaffMessage(0, text);
    }

    /** Pushes a staff message of a type (0 text, 1 picture, 2 voice; a file's body is its attachment JSON). */
    public int pushStaffMessage(int type, String text) {
        for (Map.Entry<Channel, Map<Integer, String>> link : links.entrySet()) {
            Map<Integer, String> login = link.getValue();
            Message reply = store(login.get(19), new Message(messageIds.incrementAndGet(), staffOf(login.get(18)),
                    login.get(19), text, UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis()));
            ByteBuffer inner = writeMap(new PacketWriter(), 0, "2", 1, reply.to, 2, reply.from,
                    7, reply.time, 8, type, 10, text, 11, reply.clientId, 12, reply.id).toByteBuffer();
            PacketWriter body = new PacketWriter();
            body.putLong(messageIds.incrementAndGet());
            body.put(header(7, 2, (short) 0, null, inner.remaining()));
            body.putRaw(inner);
            send(link.getKey(), 4, 1, (short) 0, null, body);
        }
        return links.size();
    }

    /** Stores a complete file as the staff's upload; returns its address on the file store. */
    public String storeFile(byte[] data, String contentType) {
        return storeFile(UUID.randomUUID().toString().replace("-", ""), data, contentType);
    }

    /** Stores a complete file under the object name; returns its address on the file store. */
    public String storeFile(String obj, byte[] data, String contentType) {
        return "http://" + downloadHost() + "/" + http.storeFile(obj, data, contentType);
    }

    /** Withdraws every upload token not used yet: an upload with one is refused (403). */
    public void revokeUploadTokens() {
        http.revokeTokens();
    }

    /** Pushes any packet (no result code) to every logged-in client, e.g. a 2/7 client-list change. */
    public int push(int service, int command, PacketWriter body) {
        for (Channel ch : links.keySet()) {
            send(ch, service, command, (short) 0, null, body);
        }
        return links.size();
    }

    // ---- what tests read ----

    /** Login requests (2/2) received. */
    public int logins() {
        return logins.get();
    }

    /** Heartbeats (1/2) received. */
    public int heartbeats() {
        return heartbeats.get();
    }

    /** Clients logged in now. */
    public int clients() {
        return links.size();
    }

    public synchronized List<Packet> received() {
        return new ArrayList<>(received);
    }

    /** The first received service/command packet, waiting up to timeoutMs; null if none came. */
    public Packet await(int service, int command, long timeoutMs) throws InterruptedException {
        return await(service, command, 1, timeoutMs);
    }

    /** The nth (from 1) received service/command packet, waiting up to timeoutMs; null if it did not come. */
    public Packet await(int service, int command, int nth, long timeoutMs) throws InterruptedException {
        return awaitNth(received, p -> p.service == service && p.command == command, nth, timeoutMs);
    }

    /** The form of the nth (from 1) web API call to path, waiting up to timeoutMs; null if it did not come. */
    public Map<String, String> awaitHttp(String path, int nth, long timeoutMs) throws InterruptedException {
        ChatHttp.Call call = awaitNth(http.calls, c -> c.path.equals(path), nth, timeoutMs);
        return call == null ? null : call.form;
    }

    /** A user's conversation with the staff (what the user sent and the staff's replies), oldest first. */
    public List<Message> conversation(String account) {
        List<Message> messages = conversations.get(account);
        if (messages == null) {
            return new ArrayList<>();
        }
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    private Message store(String account, Message message) {
        List<Message> messages = conversations.computeIfAbsent(account, k -> new ArrayList<>());
        synchronized (messages) {
            messages.add(message);
        }
        log("message " + message);
        return message;
    }

    /** The account and token of a device of an app (issued on the first call, then kept). */
    public Account issue(String appKey, String deviceId) {
        return accounts.computeIfAbsent(appKey + "/" + deviceId, k -> new Account(appKey,
                "u" + accountSeq.incrementAndGet(), UUID.randomUUID().toString().replace("-", "")));
    }

    /** The service account an app's users chat with (handed out as "exchanges"). */
    static String staffOf(String appKey) {
        return "staff_" + appKey;
    }

    synchronized <T> T awaitNth(List<T> list, Predicate<T> match, int nth, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            int seen = 0;
            for (T item : list) {
                if (match.test(item) && ++seen == nth) {
                    return item;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    synchronized <T> void record(List<T> list, T item) {
        list.add(item);
        notifyAll();
    }

    void log(String text) {
        if (verbose) {
            System.out.println("[chat] " + text);
        }
    }

    // ---- the link ----

    /** Gets frames without their length varint; puts it back so PacketHeader reads the whole header. */
    private final class LinkHandler extends SimpleChannelInboundHandler<ByteBuf> {

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            links.remove(ctx.channel());
            log("closed " + ctx.channel().remoteAddress());
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            log("link error " + cause);
            ctx.close();
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            PacketWriter whole = new PacketWriter();
            whole.putVarint(frame.readableBytes());
            whole.putRaw(frame.nioBuffer());
            PacketReader in = new PacketReader(whole.toByteBuffer());
            PacketHeader h = new PacketHeader();
            h.read(in);
            if (h.isCompressed()) {
                in = new PacketReader(BodyInflater.inflate(in));
            }
            handle(ctx.channel(), h, in);
        }
    }

    private void handle(Channel ch, PacketHeader h, PacketReader in) {
        int key = (h.serviceId & 0xff) << 8 | (h.commandId & 0xff);
        Map<Integer, String> props = Collections.emptyMap();
        long value = 0;
        PacketHeader inner = null;
        if (key == 0x0202 || key == 0x0501 || key == 0x0701 || key == 0x0703) {
            props = readMap(in);
        } else if (key == 0x0103 || key == 0x0403) {
            value = in.readLong();
            if (key == 0x0403 && in.remaining() > 0) {
                inner = new PacketHeader();
                inner.read(in);
            }
        } else if (key == 0x0601) {
            value = in.readInt();
        }
        Packet packet = new Packet(h, props, value, inner);
        log("received " + packet);
        record(received, packet);
        if (!links.containsKey(ch) && (key == 0x0501 || key == 0x0601 || key >> 8 == 7)) {
            send(ch, h.serviceId, h.commandId, h.serialId, 415, null);
            return;
        }
        PacketWriter body = new PacketWriter();
        switch (key) {
            case 0x0102:
                heartbeats.incrementAndGet();
                if (answerHeartbeats) {
                    send(ch, 1, 2, h.serialId, 200, null);
                }
                break;
            case 0x0202:
                login(ch, h, props);
                break;
            case 0x0206:
                links.remove(ch);
                ch.close();
                break;
            case 0x0501:
                body.putLong(messageIds.get());
                send(ch, 5, 1, h.serialId, 200, body);
                break;
            case 0x0601:
                body.putString(http.issueUploadTokens(20, value));
                send(ch, 6, 1, h.serialId, 200, body);
                break;
            case 0x0701:
            case 0x0703:
                String clientId = props.get(11);
                long id = clientId == null ? messageIds.incrementAndGet()
                        : sentIds.computeIfAbsent(clientId, k -> messageIds.incrementAndGet());
                long time = System.currentTimeMillis();
                if (key == 0x0701 && (clientId == null || conversation(links.get(ch).get(19)).stream()
                        .noneMatch(m -> clientId.equals(m.clientId)))) {
                    // a resent message (same client id) is acked again but kept once
                    String user = links.get(ch).get(19);
                    store(user, new Message(id, user, props.get(1), props.get(10), clientId, time));
                }
                send(ch, 7, h.commandId, h.serialId, 200, writeMap(body, 12, id, 7, time));
                break;
            default:
                break;
        }
    }

    /** Answers 2/2: 302 for an account/token the web API did not issue; on 200 the body is {103: client ip}. */
    private void login(Channel ch, PacketHeader h, Map<Integer, String> props) {
        logins.incrementAndGet();
        int code = loginCode;
        if (code == 0) {
            return;
        }
        if (code == 200 && checkTokens) {
            Account account = null;
            for (Account a : accounts.values()) {
                account = a.name.equals(props.get(19)) ? a : account;
            }
            boolean valid = account != null && account.token.equals(props.get(1000)) && account.appKey.equals(props.get(18));
            code = valid ? 200 : 302;
        }
        if (code != 200) {
            send(ch, 2, 2, h.serialId, code, null);
            return;
        }
        links.put(ch, props);
        String ip = ((InetSocketAddress) ch.remoteAddress()).getAddress().getHostAddress();
        send(ch, 2, 2, h.serialId, 200, writeMap(new PacketWriter(), 103, ip));
    }

    private static PacketHeader header(int service, int command, short serial, Integer resCode, int bodySize) {
        PacketHeader h = new PacketHeader();
        h.serviceId = (byte) service;
        h.commandId = (byte) command;
        h.serialId = serial;
        if (resCode != null) {
            h.tag = PacketHeader.TAG_RES_CODE;
            h.resCode = (short) resCode.intValue();
        }
        h.length = h.size() + bodySize;
        return h;
    }

    /** Writes a header (with a result code only when given; pushes have none) and the body. */
    private void send(Channel ch, int service, int command, short serial, Integer resCode, PacketWriter body) {
        ByteBuffer bytes = body == null ? ByteBuffer.allocate(0) : body.toByteBuffer();
        PacketHeader h = header(service, command, serial, resCode, bytes.remaining());
        PacketWriter out = new PacketWriter();
        out.put(h);
        out.putRaw(bytes);
        log("sent " + h);
        ch.writeAndFlush(Unpooled.wrappedBuffer(out.toByteBuffer()));
    }

    /** Property map: varint count, then varint key + string value each (the layout of app.attachment.Attachments). */
    static Map<Integer, String> readMap(PacketReader in) {
        Map<Integer, String> map = new LinkedHashMap<>();
        for (int n = in.readVarint(); n > 0; n--) {
            int key = in.readVarint();
            map.put(key, in.readString("utf-8"));
        }
        return map;
    }

    /** Writes a property map given as key, value, key, value...; values are written as text. */
    static PacketWriter writeMap(PacketWriter out, Object... keysAndValues) {
        out.putVarint(keysAndValues.length / 2);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.putVarint((Integer) keysAndValues[i]);
            out.putString(String.valueOf(keysAndValues[i + 1]));
        }
        return out;
    }

    /**
     * Runs both servers (args: link port, http port; default free ports), prints the settings to
     * pass to the app, and sends each console line to the logged-in clients as the staff's reply
     * ("/kick" kicks them out instead).
     */
    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        server.verbose = true;
        server.start();
        System.out.println("-Dunicorn.link=" + server.linkAddress() + " -Dunicorn.http=" + server.httpBase()
                + " -Dunicorn.download=" + server.downloadHost());
        System.out.println("Type a line to send it as the staff's reply; /kick kicks the clients out.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = console.readLine()) != null; ) {
            int n = line.trim().equals("/kick") ? server.kickOut(1, 0) : server.pushStaffMessage(line);
            System.out.println("[chat] delivered to " + n + " client(s)");
        }
        server.stop();
    }
}
