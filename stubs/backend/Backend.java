// Local stand-in for the app's backend, the server behind app.api.ApiUrls.HOST_URL: its JSON API
// ({errno, errmsg, data}), the web pages the app opens and the image resources. It listens on the
// loopback address only and is reached as an HTTP proxy (runs and tests set http.proxyHost and
// http.proxyPort to it); requests are routed on their host and path. HTTPS for APP_HOST comes through a
// second loopback listener that takes CONNECT (runs and tests set https.proxyHost and https.proxyPort to
// it), serves TLS on the tunnel and pipes the requests to the same routing; its certificate is self-signed,
// made by keytool (see keyStore()), and runs trust it as javax.net.ssl.trustStore. State lives in memory,
// seeded from stubs/backend/seed.json (see Store).
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/** The backend stand-in's HTTP server: start/stop, routing by host and path, and the hooks tests use. */
public final class Backend {

    /** The app's host name (that of ApiUrls.HOST_URL); requests for it, or sent straight to the port, are answered here. */
    public static final String APP_HOST = System.getProperty("backend.host", "app.homestore.example");

    /** The password of the key store made by keyStore() (javax.net.ssl.trustStorePassword for the runs that trust it). */
    public static final String KEYSTORE_PASSWORD = "backend";

    private static final Map<String, HttpHandler> MOUNTS = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static ServerSocket tunnels;
    /** The CONNECT listener's port, kept for a start after a stop (so that https.proxyPort stays valid as http.proxyPort does). */
    private static int tunnelPort;
    private static ExecutorService pool;
    private static volatile Store store;

    private Backend() {
    }

    /** Starts the server on the port given as first argument (default 0 = any free port) and prints the port. */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend listening on 127.0.0.1:" + port + " for http://" + APP_HOST
                + " (use it as http.proxyHost/http.proxyPort)");
        System.out.println("and on 127.0.0.1:" + tlsPort() + " for https://" + APP_HOST + " (pass -Dhttps.proxyHost=127.0.0.1"
                + " -Dhttps.proxyPort=" + tlsPort() + " -Djavax.net.ssl.trustStore=" + keyStore()
                + " -Djavax.net.ssl.trustStorePassword=" + KEYSTORE_PASSWORD + ")");
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with the seeded state; returns the port (also when already running). */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return port();
        }
        store = Store.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        ServerSocket listener = new ServerSocket(tunnelPort, 50, InetAddress.getLoopbackAddress());
        tunnelPort = listener.getLocalPort();
        ExecutorService threads = pool;
        int httpPort = server.getAddress().getPort();
        tunnels = listener;
        threads.execute(() -> {
            try {
                while (true) {
                    Socket client = listener.accept();
                    threads.execute(() -> tunnel(client, httpPort, threads));
                }
            } catch (IOException closed) {
                // stopped
            }
        });
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            try {
                tunnels.close();
            } catch (IOException ignored) {
                // already closed
            }
            pool.shutdownNow();
            server = null;
        }
    }

    /** The port listened on, or -1 when stopped. */
    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The port taking CONNECT for APP_HOST:443 (https.proxyPort), or -1 when stopped. */
    public static synchronized int tlsPort() {
        return server == null ? -1 : tunnels.getLocalPort();
    }

    /**
     * The PKCS12 key store (password KEYSTORE_PASSWORD) with the self-signed certificate served for APP_HOST, made once
     * per JVM by the JDK's keytool at the path in the backend.keystore property, else in a temporary folder whose path
     * is then kept there. Runs trust the certificate with it as javax.net.ssl.trustStore.
     */
    public static synchronized String keyStore() throws IOException {
        String path = System.getProperty("backend.keystore");
        if (path == null) {
            File dir = Files.createTempDirectory("backend-tls").toFile();
            dir.deleteOnExit();
            path = new File(dir, "backend.p12").getPath();
            new File(path).deleteOnExit();
        }
        if (!new File(path).isFile()) {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + APP_HOST, "-ext", "SAN=dns:" + APP_HOST,
                    "-storetype", "PKCS12", "-keystore", path, "-storepass", KEYSTORE_PASSWORD)
                    .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed: " + output);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        System.setProperty("backend.keystore", path);
        return path;
    }

    /** Throws away all state (accounts, sessions, orders, ...) and reloads the seed. */
    public static void reset() {
        store = Store.load();
    }

    /** The last captcha sent to a phone number or e-mail address and not used yet, or null. */
    public static String captcha(String target) {
        return state().captcha(target);
    }

    /** The feedback texts received so far, each as "contact: content". */
    public static List<String> feedback() {
        return state().feedback();
    }

    /** Sends a notice message (type 1) to the account with this phone number or e-mail; false if there is none. */
    public static boolean notice(String account, String text) {
        return state().notice(account, text);
    }

    /** Publishes a new Android version (the app offers an update when its versionName is lower). */
    public static void release(String version, String whatsnew) {
        state().release(version, whatsnew);
    }

    /** An account's records as JSON text: "addresses", "orders" (as stored) or "favs" (["type/id", ...]). */
    public static String records(String account, String kind) {
        return state().records(account, kind);
    }

    /** Lets another stand-in answer the requests for another host that come through this proxy. */
    public static void mount(String host, HttpHandler handler) {
        MOUNTS.put(host, handler);
    }

    private static Store state() {
        if (store == null) {
            store = Store.load();
        }
        return store;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = host(ex);
            HttpHandler mounted = MOUNTS.get(host);
            if (mounted != null) {
                mounted.handle(ex);
                return;
            }
            if (!APP_HOST.equals(host) && !host.equals("127.0.0.1") && !host.equals("localhost")) {
                send(ex, 502, "text/plain; charset=utf-8", utf8("no route to host " + host));
                return;
            }
            Req req = new Req(ex);
            String path = req.path;
            if (path.startsWith("/resource/") && req.method.equals("GET")) {
                byte[] image = state().image(path.substring(path.lastIndexOf('/') + 1));
                boolean jpeg = image.length > 1 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
                send(ex, 200, jpeg ? "image/jpeg" : "image/png", image);
            } else if (path.startsWith("/api/v1/") && !path.startsWith("/api/v1/app/meta/forgot_password")
                    || path.startsWith("/user/profile/verify/")) {
                String json = state().api(req, path.startsWith("/api/v1/") ? path.substring(7) : path);
                if (req.setCookie != null) {
                    ex.getResponseHeaders().add("Set-Cookie", req.setCookie);
                }
                send(ex, 200, "application/json; charset=utf-8", utf8(json));
            } else {
                String html = req.method.equals("GET") ? state().page(req, path) : null;
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        utf8(html == null ? "<html><body><h1>404</h1><p>" + path + "</p></body></html>" : html));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", utf8(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /**
     * The server side of TLS for a tunnel: the key and certificate in keyStore(), with the TLS of the security provider
     * that is first now. It is taken for each tunnel, as the JDK's TLS takes its key exchange from whichever provider is
     * first when it runs, and fails on Conscrypt's, which a Robolectric test puts first after the start.
     */
    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(keyStore())) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** One client of the CONNECT listener: a CONNECT to APP_HOST is answered 200, its TLS served and piped both ways to the HTTP server, others get 502. */
    private static void tunnel(Socket client, int httpPort, ExecutorService threads) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            String[] line = head.substring(0, head.indexOf("\r\n")).split(" ");
            OutputStream out = c.getOutputStream();
            if (line.length < 2 || !line[0].equals("CONNECT") || !line[1].toLowerCase().replaceFirst(":443$", "").equals(APP_HOST)) {
                out.write(utf8("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n"));
                return;
            }
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
                out.write(utf8("HTTP/1.1 200 Connection established\r\n\r\n"));
                out.flush();
                SSLSocket tls = (SSLSocket) sslContext().getSocketFactory().createSocket(c, APP_HOST, c.getPort(), true);
                tls.setUseClientMode(false);
                Future<?> up = threads.submit(() -> pipe(tls, s));
                pipe(s, tls);
                up.get();
            }
        } catch (Exception e) {
            // the tunnel closed
        }
    }

    /** Copies one direction of a tunnel until its end, then ends that direction on the other socket. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** The host asked for: from an absolute request URI (proxy form) or else the Host header, without the port. */
    private static String host(HttpExchange ex) {
        String host = ex.getRequestURI().getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
        }
        if (host == null) {
            return "";
        }
        return host.replaceFirst(":\\d+$", "").toLowerCase();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.flush();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** One request as the handlers see it: method, path, params (query, form or multipart text parts), uploaded files, session. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String session;
        /** A Set-Cookie header value to send back, set by sign-in and sign-out. */
        String setCookie;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            URI uri = ex.getRequestURI();
            path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            parseForm(uri.getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            Headers headers = ex.getRequestHeaders();
            String type = headers.getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) {
                    parseMultipart(body, m.group(1));
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            session = cookie(headers.get("Cookie"));
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** Splits a multipart/form-data body; parts with a filename go to files, the others to params. */
        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name.group(1), bytes);
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String cookie(List<String> headers) {
            if (headers != null) {
                for (String header : headers) {
                    for (String c : header.split(";")) {
                        String pair = c.trim();
                        if (pair.startsWith(Store.COOKIE + "=")) {
                            return pair.substring(Store.COOKIE.length() + 1);
                        }
                    }
                }
            }
            return null;
        }

    }
}
