/*
 * Maps content kinds to web addresses on HOST_URL and back. buildUrl turns a numeric type and id
 * into an /app/<path>/<id> link, and typeFromPath maps that path segment back to the type. pageUrl
 * resolves the three fixed pages, and appUrl and appUrlSafe prefix a relative path with the host.
 * Unknown inputs give an empty string or -1 rather than an exception.
 */
package app.api;

import logging.Logger;

public class AppLinks {

    // 编号为数字
    public static final int ARTICLE_TYPE = 0;
    public static final int IDEA_TYPE = 1;
    public static final int DESIGN_TYPE = 2;
    public static final int PRODUCT_TYPE = 3;
    public static final int Q_TYPE = 4;
    public static final int TOPIC_TYPE = 5;
    public static final int CLUSTER_TYPE = 6;

    // 编号为字符型
    public static final int FORGOT_PASSWORD_TYPE = 7;
    public static final int INTRODUCTION_TYPE = 8; // 产品介绍
    public static final int USER_AGREEMENT_TYPE = 9; // 用户注册协议

    private static final String PATH_SEPARATOR = "/";

    public static final String ARTICLE_PATH = "article";
    public static final String IDEA_PATH = "idea";
    public static final String DESIGN_PATH = "design";
    public static final String PRODUCT_PATH = "product";
    public static final String Q_PATH = "q";
    public static final String TOPIC_PATH = "topic";
    public static final String CLUSTER_PATH = "cluster";

    /**
     * Types 0 to 6 select the path segment; for example, buildUrl(PRODUCT_TYPE, 42) gives HOST_URL
     * + "/app/product/42". Any other type, including 7 to 9, falls through and returns the empty
     * string.
     */
    public static String buildUrl(int type, int id) {
        String url = "";

        if (type == ARTICLE_TYPE) {
            url = ApiUrls.HOST_URL + "/app/" + ARTICLE_PATH + PATH_SEPARATOR + id;
        } else if (type == IDEA_TYPE) {
            url = ApiUrls.HOST_URL + "/app/" + IDEA_PATH + PATH_SEPARATOR + id;
        } else if (type == DESIGN_TYPE) {
            url = ApiUrls.HOST_URL + "/app/" + DESIGN_PATH + PATH_SEPARATOR + id;
        } else if (type == PRODUCT_TYPE) {
            url = ApiUrls.HOST_URL + "/app/" + PRODUCT_PATH + PATH_SEPARATOR + id;
        } else if (type == Q_TYPE) {
            url = ApiUrls.HOST_URL + "/app/" + Q_PATH + PATH_SEPARATOR + id;
        } else if (type == TOPIC_TYPE) {
            url = ApiUrls.HOST_URL + "/app/" + TOPIC_PATH + PATH_SEPARATOR + id;
        } else if (type == CLUSTER_TYPE) {
            url = ApiUrls.HOST_URL + "/app/" + CLUSTER_PATH + PATH_SEPARATOR + id;
        }

        return url;
    }

    /**
     * Inverse of the segment choice in buildUrl: "q" gives 4 and "cluster" gives 6. Matching is
     * exact and case-sensitive. A null or unknown path returns -1, because each equals is called
     * on the constant.
     */
    public static int typeFromPath(String path) {
        int type = -1;

        if (ARTICLE_PATH.equals(path)) {
            type = ARTICLE_TYPE;
        } else if (IDEA_PATH.equals(path)) {
            type = IDEA_TYPE;
        } else if (DESIGN_PATH.equals(path)) {
            type = DESIGN_TYPE;
        } else if (PRODUCT_PATH.equals(path)) {
            type = PRODUCT_TYPE;
        } else if (Q_PATH.equals(path)) {
            type = Q_TYPE;
        } else if (TOPIC_PATH.equals(path)) {
            type = TOPIC_TYPE;
        } else if (CLUSTER_PATH.equals(path)) {
            type = CLUSTER_TYPE;
        }

        return type;
    }

    public static String pageUrl(int type) {
        String url = "";

        if (type == FORGOT_PASSWORD_TYPE) {
            url = ApiUrls.HOST_URL + "/api/v1/app/meta/forgot_password/redirect";
        } else if (type == INTRODUCTION_TYPE) {
            url = ApiUrls.HOST_URL + "/introduction";
        } else if (type == USER_AGREEMENT_TYPE) {
            url = "file:///android_asset/UserAgreement.html";
        }

        return url;
    }

    /**
     * Joins with a single slash, so a path that starts with / gives a double slash. A null path
     * becomes the text null through string concatenation.
     */
    public static String appUrl(String path) {
        String url = "";

        try {
            url = ApiUrls.HOST_URL + "/" + path;
        } catch (Exception ex) {
            Logger.error(ex.getMessage(), new Object[0]);
        }

        return url;
    }

    /**
     * Produces the same result as appUrl for every input.
     */
    public static String appUrlSafe(String path) {
        String url = "";

        try {
            url = ApiUrls.HOST_URL + "/" + path;
        } catch (Exception ex) {
            Logger.error(ex.getMessage(), new Object[0]);
        }

        return url;
    }

}
