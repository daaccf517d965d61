package app.connection;

/**
 * Addresses of the chat service, read from system properties: "unicorn.link" (the link's
 * host:port), "unicorn.http" (base URL of the web API) and "unicorn.download" (file host).
 */
public final class LinkConfig {

    public final String link;
    public final String httpHost;
    public final String downloadHost;

    private LinkConfig() {
        link = System.getProperty("unicorn.link", "link.unicorn.homestore.example:6001");
        httpHost = System.getProperty("unicorn.http", "http://unicorn.homestore.example");
        downloadHost = System.getProperty("unicorn.download", "");
    }

    /** The current settings (read afresh, so a changed property takes effect on the next connect). */
    public static LinkConfig getInstance() {
        return new LinkConfig();
    }
}
