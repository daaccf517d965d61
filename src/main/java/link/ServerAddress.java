/*
 * Gives one shared accessor for the chat link address and splits a "host:port" text into an
 * Endpoint; getLink reads LinkConfig on each call, so a later config change is seen.
 */
package link;

import app.connection.LinkConfig;

/** The chat link's server address, "host:port", taken from LinkConfig. */
public final class ServerAddress {

    private static final ServerAddress INSTANCE = new ServerAddress();

    private ServerAddress() {
    }

    public static ServerAddress getInstance() {
        return INSTANCE;
    }

    public String getLink() {
        return LinkConfig.getInstance().link;
    }

    /** A "host:port" link split into host and port. */
    public static final class Endpoint {
        public final String host;
        public final int port;
        public final byte type;

        public Endpoint(String link, byte type) {
            int colon = link.lastIndexOf(':');
            if (colon <= 0 || colon == link.length() - 1) {
                throw new IllegalArgumentException("link must be host:port, was " + link);
            }
            this.host = link.substring(0, colon);
            this.port = Integer.parseInt(link.substring(colon + 1));
            this.type = type;
        }
    }
}
