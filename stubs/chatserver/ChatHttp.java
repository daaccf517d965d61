// Part of the local stand-in for the chat vendor's servers: its web API (/webapi/...) and the
// object store chat files are uploaded to and downloaded from, on 127.0.0.1.
package chatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** HTTP side of the chat stand-in: the account exchange, the other web API calls, and the file store. */
final class ChatHttp {

    /** A web API call: its path and form. */
    static final class Call {
        final String path;
        final Map<String, String> form;

        Call(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }
    }

    /** One object in the store: the token allowed to write it and the bytes uploaded so far. */
    private static final class StoredFile {
        final String token;
        String context;
        String contentType;
        boolean complete;
        ByteArrayOutputStream data = new ByteArrayOutputStream();

        StoredFile(String token) {
            this.token = token;
        }
    }

    final List<Call> calls = new ArrayList<>();
    private final ChatServer server;
    private int portWanted;
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private HttpServer http;

    ChatHttp(ChatServer server, int port) {
        this.server = server;
        this.portWanted = port;
    }

    void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), portWanted), 0);
        http.createContext("/webapi/", this::webApi);
        http.createContext("/", this::fileStore);
        http.start();
        portWanted = port();
    }

    void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    int port() {
        return http.getAddress().getPort();
    }

    /** Makes n upload tokens valid for timeoutSec, each for a new object; returns the JSON array 6/1 carries. */
    String issueUploadTokens(int n, long timeoutSec) {
        long expire = System.currentTimeMillis() + Math.max(timeoutSec, 1) * 1000L;
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            String obj = UUID.randomUUID().toString().replace("-", "");
            String token = UUID.randomUUID().toString().replace("-", "");
            files.put(ChatServer.UPLOAD_BUCKET + "/" + obj, new StoredFile(token));
            json.append(i == 0 ? "{" : ",{").append("\"bucket\":\"").append(ChatServer.UPLOAD_BUCKET)
                    .append("\",\"token\":\"").append(token).append("\",\"obj\":\"").append(obj)
                    .append("\",\"expire\":").append(expire).append('}');
        }
        return json.append(']').toString();
    }

    /** Keeps data as a complete file under the object; returns "bucket/obj". */
    String storeFile(String obj, byte[] data, String contentType) {
        String key = ChatServer.UPLOAD_BUCKET + "/" + obj;
        StoredFile file = new StoredFile(UUID.randomUUID().toString());
        file.data.write(data, 0, data.length);
        file.complete = true;
        file.contentType = contentType;
        files.put(key, file);
        return key;
    }

    /** Drops the objects no part was uploaded to, so their tokens are refused. */
    void revokeTokens() {
        files.values().removeIf(f -> f.context == null && !f.complete);
    }

    /** create.action issues (or repeats) the device's account; other calls are recorded and answered 200. */
    private void webApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
        server.log("http " + path + " " + form);
        server.record(calls, new Call(path, form));
        if (!path.equals("/webapi/user/create.action")) {
            reply(ex, 200, "{\"code\":200}");
        } else if (isEmpty(form.get("appkey")) || isEmpty(form.get("deviceid"))) {
            reply(ex, 400, "{\"code\":400,\"message\":\"appkey and deviceid required\"}");
        } else {
            ChatServer.Account a = server.issue(form.get("appkey"), form.get("deviceid"));
            reply(ex, 200, "{\"account\":" + quote(a.name) + ",\"token\":" + quote(a.token)
                    + ",\"exchanges\":" + quote(ChatServer.staffOf(a.appKey)) + ",\"push\":false}");
        }
    }

    /**
     * POST /bucket/obj?offset=N&complete=B[&context=C] with x-nos-token appends a part and answers
     * {"context","offset"}; GET ...?uploadContext&context=C answers {"offset"}; GET serves a complete file.
     */
    private void fileStore(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        StoredFile file = files.get(key);
        if ("POST".equals(ex.getRequestMethod())) {
            byte[] part = ex.getRequestBody().readAllBytes();
            if (file == null || !file.token.equals(ex.getRequestHeaders().getFirst("x-nos-token"))) {
                reply(ex, 403, "{\"code\":403}");
                return;
            }
            synchronized (file) {
                String context = query.get("context");
                StoredFile earlier = context == null || context.equals(file.context) ? null : unfinished(context);
                if (earlier != null) {
                    // an unfinished upload resumed under a new token moves to this object
                    file.context = context;
                    file.data = earlier.data;
                    earlier.context = null;
                    earlier.data = new ByteArrayOutputStream();
                } else if (context == null || !context.equals(file.context)) {
                    file.context = UUID.randomUUID().toString();
                    file.data = new ByteArrayOutputStream();
                }
                if (!String.valueOf(file.data.size()).equals(query.getOrDefault("offset", "0"))) {
                    reply(ex, 400, "{\"code\":400,\"offset\":" + file.data.size() + "}");
                    return;
                }
                file.data.write(part);
                file.complete = "true".equals(query.get("complete"));
                file.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                server.log("stored " + key + ": " + file.data.size() + " bytes" + (file.complete ? ", complete" : ""));
                reply(ex, 200, "{\"context\":" + quote(file.context) + ",\"offset\":" + file.data.size() + "}");
            }
        } else if (query.containsKey("uploadContext")) {
            StoredFile known = file == null ? null : unfinished(query.get("context"));
            reply(ex, known != null ? 200 : 404, known != null ? "{\"offset\":" + known.data.size() + "}" : "{\"code\":404}");
        } else if (file != null && file.complete) {
            server.record(calls, new Call("/" + key, query));
            byte[] bytes = file.data.toByteArray();
            ex.getResponseHeaders().set("Content-Type", file.contentType == null ? "application/octet-stream" : file.contentType);
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            reply(ex, 404, "{\"code\":404}");
        }
    }

    /** The unfinished upload the context names, or null. */
    private StoredFile unfinished(String context) {
        for (StoredFile f : files.values()) {
            if (context != null && context.equals(f.context) && !f.complete) {
                return f;
            }
        }
        return null;
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** a=1&b=2 (URL-encoded) as a map; a name without '=' maps to "". */
    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : isEmpty(text) ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** A JSON string literal. */
    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }
}
