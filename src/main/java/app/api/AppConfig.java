/*
 * Groups app-wide constants in nested holder classes: a paging size, numbered type codes, the key
 * strings for stored user, cart and address state, and third-party sign-in identifiers. The nested
 * classes are non-static but hold only constants, so they are read through the class name without
 * creating an instance.
 */
package app.api;

public class AppConfig {

    public class PagingConfig {
        /**
         * Integer page size. ApiUrls.PAGE_SIZE_TEXT holds the same value as text and must be kept
         * equal by hand.
         */
        public static final int PAGE_SIZE = 10;
    }

    /**
     * Plain numbered codes from 0 to 7; each constant's value is the digit in its name.
     */
    public class TypeCode {
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_7 = 7;
    }

    /**
     * Key strings only. All fifteen values are distinct, so no two constants name the same key.
     */
    public class PrefKeys {
        // 用户是否已经登录
        public static final String IS_LOGIN = "isLogin";
        // 用户id
        public static final String USER_ID = "userId";
        // cookie
        public static final String COOKIE = "cookie";
        // 用户昵称
        public static final String NICK = "nick";
        // 用户性别
        public static final String GENDER = "gender";
        // 用户头像
        public static final String AVATAR = "avatar";
        // 用户收藏的商品
        public static final String FAV_PRODUCT= "fav_product";
        // 用户收藏的合集
        public static final String FAV_COLLECT= "fav_collect";
        // 用户收藏的问答
        public static final String FAV_QUESTION= "fav_question";
        // 购物车商品
        public static final String PRODUCT_CART= "product_cart";
        // 默认收货地址中的 所在地区
        public static final String DEFAULT_ADDRESS_RECEIVE_DISTRICT= "default_address_receive_district";
        // 默认收货地址中的 姓名
        public static final String DEFAULT_ADDRESS_RECEIVE_NAME= "default_address_receive_name";
        // 默认收货地址中的 联系电话
        public static final String DEFAULT_ADDRESS_RECEIVE_TEL= "default_address_receive_tel";
        // 默认收货地址中的 详细地址
        public static final String DEFAULT_ADDRESS_RECEIVE_ADDRESS= "default_address_receive_address";
        // 消息总数
        public static final String MSG_TOTAL_NUM = "msg_total_num";
    }

    /**
     * The callback url is built from ApiUrls.ApiEndpoints.AUTH_WEIBO plus "/callback", giving
     * HOST_URL + "/api/v1/user/auth/mobile/weibo/callback", so it follows any change to HOST_URL.
     */
    public class ThirdPartyKeys {
        // 微信App ID
        public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
        // 微博App Key
        public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
        // 微博回调的Url
        public static final String WEIBO_CALLBACK_URL = ApiUrls.ApiEndpoints.AUTH_WEIBO + "/callback";
        // QQ App ID
        public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    }

}
