package media;

import android.net.Uri;
import android.text.TextUtils;

/** Download addresses of uploaded chat files. */
public final class UrlHelper {

    private static final String DEFAULT_HOST = "nos.example";

    private UrlHelper() {
    }

    /**
     * An object-store address on the default host ("http://bucket.nos.example/obj" or
     * "http://nos.example/bucket/obj") is moved to the given download host as
     * "http://host/bucket/obj". Other addresses, or an empty host, stay as they are.
     */
    public static String toDownloadUrl(String url, String host) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String urlHost = uri.getHost();
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery();
        if (DEFAULT_HOST.equals(urlHost)) {
            return "http://" + host + path + query;
        }
        if (urlHost != null && urlHost.endsWith("." + DEFAULT_HOST)) {
            String bucket = urlHost.substring(0, urlHost.length() - DEFAULT_HOST.length() - 1);
            return "http://" + host + "/" + bucket + path + query;
        }
        return url;
    }
}
