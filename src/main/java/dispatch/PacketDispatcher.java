package dispatch;

import com.qiyukf.nimlib.codec.PacketReader;

import app.codec.PacketWrapper;
import app.dispatch.HandlerRegistry;
import app.dispatch.ResponseHandler;
import app.incoming.Response;
import app.protocol.PacketHeader;
import logging.Logger;
import task.TaskExecutor;

/**
 * Turns received packets into Response objects (through HandlerRegistry), parses them, and runs
 * their handlers on the executor. An embedded packet returned by parse is dispatched in turn.
 */
public final class PacketDispatcher {

    private final boolean local;
    private final TaskExecutor executor;
    private final ResponseHandler fallback;

    /** fallback (may be null) handles packets of a known type that have no handler. */
    public PacketDispatcher(boolean local, TaskExecutor executor, ResponseHandler fallback) {
        this.local = local;
        this.executor = executor;
        this.fallback = fallback;
    }

    public void dispatch(PacketWrapper packet) {
        if (packet == null || packet.header == null) {
            return;
        }
        PacketHeader header = packet.header;
        HandlerRegistry registry = HandlerRegistry.get(local);
        Class<? extends Response> type = registry.typeOf(header);
        if (type == null) {
            Logger.info("core", "no response type for " + header);
            return;
        }
        final Response response;
        PacketReader embedded = null;
        try {
            response = type.getDeclaredConstructor().newInstance();
            response.packetHeader = header;
            // A failed reply (or the 408 made up by the login timeout) has no body to parse.
            if (response.isSuccess() && packet.body != null) {
                embedded = response.parse(packet.body);
            }
        } catch (Exception e) {
            Logger.error("core", "parse error " + header, e);
            return;
        }
        ResponseHandler found = registry.find(header);
        final ResponseHandler handler = found != null ? found : fallback;
        if (handler != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    handler.handle(response);
                }
            });
        }
        if (embedded != null) {
            PacketWrapper inner = new PacketWrapper();
            inner.header = new PacketHeader();
            embedded.read(inner.header);
            inner.body = embedded;
            dispatch(inner);
        }
    }
}
