/*
 * Builds the server addresses the app calls, all starting with HOST_URL. The two format methods
 * cover any feed data type, and the nested ApiEndpoints class holds fixed endpoint strings that
 * callers read directly. Entries ending in a slash expect the caller to append an id.
 * PAGE_SIZE_TEXT is the page size as text; AppConfig.PagingConfig.PAGE_SIZE holds the same 10 as
 * an int, and nothing links the two, so both must be changed together.
 */
package app.api;

public class ApiUrls {

    /**
     * Root of every address in this package: AppLinks and ImageUrls also concatenate onto it, so
     * changing it moves endpoints, resource urls and web pages at once.
     */
    public static final String HOST_URL = "https://app.homestore.example";
    public static final String PAGE_SIZE_TEXT = "10";

    /**
     * Inserts dataType as the last path segment, so feedUrl("idea") gives HOST_URL +
     * "/api/v1/feed/idea". dataType is not escaped, and a null becomes the text null through
     * String.format.
     */
    public static String feedUrl(String dataType) {
        return String.format("%s/api/v1/feed/%s", HOST_URL, dataType);
    }

    /**
     * Same as feedUrl with /fetch appended; feedFetchUrl("idea") yields exactly the
     * FEED_IDEA_FETCH string below.
     */
    public static String feedFetchUrl(String dataType) {
        return String.format("%s/api/v1/feed/%s/fetch", HOST_URL, dataType);
    }

    /**
     * Non-static inner class used only as a namespace. Its members are compile-time constants, so
     * they are read as ApiUrls.ApiEndpoints.NAME without any instance.
     */
    public class ApiEndpoints {

        public static final String INDEX_IDEA = HOST_URL + "/api/v1/app/index/idea"; // 创意
        public static final String FEED_IDEA_FETCH = HOST_URL + "/api/v1/feed/idea/fetch";
        // 发现
        public static final String INDEX_DISCOVERY = HOST_URL + "/api/v1/app/index/discovery";
        public static final String FEED_DISCOVERY_FETCH = HOST_URL + "/api/v1/feed/discovery/fetch";
        // 问答
        public static final String INDEX_COMMUNITY = HOST_URL + "/api/v1/app/index/community";
        public static final String FEED_QUESTION_FETCH = HOST_URL + "/api/v1/feed/question/fetch";
        public static final String VERIFY_MOBILE = HOST_URL + "/user/profile/verify/mobile";
        public static final String VERIFY_EMAIL = HOST_URL + "/user/profile/verify/email";
        public static final String MOBILE_CHECK = HOST_URL + "/api/v1/user/mobile/check";
        public static final String EMAIL_CHECK = HOST_URL + "/api/v1/user/email/check";
        public static final String SIGNUP_MOBILE = HOST_URL + "/api/v1/user/signup/mobile";
        public static final String CAPTCHA_EMAIL = HOST_URL + "/api/v1/captcha/email";
        public static final String CAPTCHA_MOBILE = HOST_URL + "/api/v1/captcha/mobile";
        public static final String EMAIL_CAPTCHA = HOST_URL + "/api/v1/captcha/email";
        public static final String SIGNIN = HOST_URL + "/api/v1/user/signin";
        public static final String LOGOUT = HOST_URL + "/api/v1/user/auth/logout";
        public static final String USER_ME = HOST_URL + "/api/v1/user/me";
        public static final String AUTH_QQ = HOST_URL + "/api/v1/user/auth/mobile/qq";
        public static final String AUTH_WECHAT = HOST_URL + "/api/v1/user/auth/mobile/wechat";
        public static final String AUTH_WEIBO = HOST_URL + "/api/v1/user/auth/mobile/weibo";
        public static final String USER_PROFILE = HOST_URL + "/api/v1/user/profile";
        public static final String USER_AVATAR = HOST_URL + "/api/v1/user/profile/avatar";
        public static final String USER_ORDER = HOST_URL + "/api/v1/user/order";
        public static final String USER_QUESTION = HOST_URL + "/api/v1/user/question";
        public static final String QUESTION = HOST_URL + "/api/v1/question"; // 提问
        public static final String QUESTION_FETCH = HOST_URL + "/api/v1/question/fetch";

        // Shipping address
        public static final String SHIPPING_ADDRESS_LIST = HOST_URL + "/api/v1/user/profile/shipping_address";
        /**
         * LIST and CREATE are the same string, as are UPDATE and DELETE. The last two end in a
         * slash so the caller can append the address id.
         */
        public static final String SHIPPING_ADDRESS_CREATE = HOST_URL + "/api/v1/user/profile/shipping_address";
        public static final String SHIPPING_ADDRESS_UPDATE = HOST_URL + "/api/v1/user/profile/shipping_address/";
        public static final String SHIPPING_ADDRESS_DELETE = HOST_URL + "/api/v1/user/profile/shipping_address/";
        /**
         * The caller appends the product id after the trailing slash.
         */
        public static final String PRODUCT_DETAIL = HOST_URL + "/api/v1/product/";
        public static final String PRODUCT_FETCH_BY_ARRAY = HOST_URL + "/api/v1/product/fetch_by_array";
        public static final String USER_FAV = HOST_URL + "/api/v1/user/fav";
        public static final String ORDER_MAKE = HOST_URL + "/api/v1/user/order/make";
        /**
         * These five order entries are the same prefix ending in a slash; the caller adds the
         * order id and any further path.
         */
        public static final String ORDER_DETAIL = HOST_URL + "/api/v1/user/order/";
        public static final String ORDER_CANCEL = HOST_URL + "/api/v1/user/order/";
        public static final String ORDER_CONFIRM = HOST_URL + "/api/v1/user/order/";
        public static final String ORDER_DELETE = HOST_URL + "/api/v1/user/order/";
        public static final String ORDER_PAY = HOST_URL + "/api/v1/user/order/";
        public static final String USER_COMMENT = HOST_URL + "/api/v1/user/comment/";
        public static final String FEEDBACK = HOST_URL + "/api/v1/common/feedback";

        // Fav
        public static final String FAV_ITEM = HOST_URL + "/api/v1/user/fav/";
        /**
         * FAV_ITEM and LIKE_ITEM end in a slash so the target id can be appended.
         */
        public static final String LIKE_ITEM = HOST_URL + "/api/v1/user/like/";

        // Message
        public static final String MESSAGE_CHECK = HOST_URL + "/api/v1/user/message/check";
        /**
         * DETAIL and DELETE are identical prefixes; the caller appends the message id.
         */
        public static final String MESSAGE_DETAIL = HOST_URL + "/api/v1/user/message/";
        public static final String MESSAGE_DELETE = HOST_URL + "/api/v1/user/message/";

        // About
        public static final String SERVICE_PAGE = HOST_URL + "/service";
        /**
         * Web page rather than an API address; the trailing slash expects a brand identifier to
         * follow.
         */
        public static final String BRAND_PAGE = HOST_URL + "/brand/";

        // Meta
        public static final String META_APP_DATA = HOST_URL + "/api/v1/app/meta/app_data";
        public static final String META_ANDROID_VERSION = HOST_URL + "/api/v1/app/meta/version/android";

    }

}
