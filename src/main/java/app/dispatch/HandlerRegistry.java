/*
 * Each table is built on the first get for its side and filled from the @PacketType annotations of
 * the Response classes. The dispatcher can then look up, from one packet header, both the class to
 * parse with and the handler. The two maps share one key and are written together, so typeOf and
 * find agree on every registered pair. Access is synchronized, on the class in get and on the
 * instance elsewhere.
 */
package app.dispatch;

import java.util.HashMap;
import java.util.Map;

import app.event.KickOutNotify;
import app.handler.ChatMessageHandler;
import app.handler.KickOutHandler;
import app.handler.LatestMsgHandler;
import app.handler.LoginResultHandler;
import app.handler.SessionEventHandler;
import app.incoming.PacketType;
import app.incoming.Response;
import app.protocol.PacketHeader;
import app.response.LatestMsgPacket;
import app.response.NotifyPacket;
import app.response.SessionListPacket;
import app.response.SyncDataResponse;

/**
 * Maps a packet's service/command ids to the Response class that parses it and the handler that
 * acts on it. One table for the local link (SessionManager) and one for the AuthService side.
 */
public final class HandlerRegistry {

    private static HandlerRegistry local;
    private static HandlerRegistry remote;

    private final Map<Integer, Class<? extends Response>> types = new HashMap<>();
    private final Map<Integer, ResponseHandler> handlers = new HashMap<>();

    private HandlerRegistry() {
    }

    /**
     * The local table holds five classes and the remote one two; LoginResultHandler and
     * ChatMessageHandler are built with true for local and false for remote.
     */
    public static synchronized HandlerRegistry get(boolean isLocal) {
        if (isLocal) {
            if (local == null) {
                local = new HandlerRegistry();
                local.register(SyncDataResponse.class, new LoginResultHandler(true));
                local.register(SessionListPacket.class, new SessionEventHandler());
                local.register(LatestMsgPacket.class, new LatestMsgHandler());
                local.register(NotifyPacket.class, new ChatMessageHandler(true));
                local.register(KickOutNotify.class, new KickOutHandler());
            }
            return local;
        }
        if (remote == null) {
            remote = new HandlerRegistry();
            remote.register(SyncDataResponse.class, new LoginResultHandler(false));
            remote.register(NotifyPacket.class, new ChatMessageHandler(false));
        }
        return remote;
    }

    private static int key(int serviceId, int commandId) {
        // Service goes in the high byte and command in the low byte: service 2, command 5 gives
        // 0x0205 = 517. Only the low 8 bits of each id count, so command 261 gets the same key as
        // 5.
        return ((serviceId & 0xff) << 8) | (commandId & 0xff);
    }

    /** Registers the handler for every id pair the class's @PacketType names. */
    public synchronized void register(Class<? extends Response> type, ResponseHandler handler) {
        // A class without @PacketType makes ids null and the loop throws NullPointerException; a
        // command that is not an integer throws NumberFormatException.
        PacketType ids = type.getAnnotation(PacketType.class);
        for (String command : ids.commands()) {
            int k = key(ids.service(), Integer.parseInt(command));
            // Registering an id pair again replaces both its class and its handler.
            types.put(k, type);
            handlers.put(k, handler);
        }
    }

    public synchronized Class<? extends Response> typeOf(PacketHeader header) {
        // Null when no class is registered for the header's id pair.
        return types.get(key(header.serviceId, header.commandId));
    }

    public synchronized ResponseHandler find(PacketHeader header) {
        return handlers.get(key(header.serviceId, header.commandId));
    }
}
