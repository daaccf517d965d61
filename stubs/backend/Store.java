package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The backend stand-in's state (accounts, sessions, captchas, content, orders, ...) with its API, web pages and images. */
final class Store {

    static final String COOKIE = "sid";
    static final int PAGE = 6;
    private static final String[] APP_PATHS = {"article", "idea", "design", "product", "q", "topic", "cluster"};
    private static final String[] LINK_TYPES = {"article", "idea", "design", "product", "question", "topic", "productcluster"};
    private static final String[] FAV_KINDS = {"article", "idea", "design", "product", "question", "topic", "cluster"};

    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String[]> captchas = new HashMap<>();
    /** Articles, ideas, designs, questions, topics and clusters by "type/id". */
    private final Map<String, JsonObject> entities = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> groups = new HashMap<>();
    private final Map<Integer, JsonObject> brands = new HashMap<>();
    private final List<JsonObject> comments;
    private final List<JsonObject> addresses;
    private final List<JsonObject> orders;
    private final List<JsonObject> messages;
    /** "userId:type/id", oldest first. */
    private final Set<String> favs = new LinkedHashSet<>();
    private final Set<String> likes = new HashSet<>();
    private final List<String> feedback = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<Integer, String[]> regions = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private int sort;
    private String[] g;
    private boolean loginNeeded;
    /** The signed-in user of the request being answered, or null. */
    private Account me;

    /** A registered user; the password is kept as a SHA-256 hash. */
    static final class Account {
        int id;
        int gender;
        String name;
        String mobile;
        String email;
        String password;
        String avatar = "avatar-default";
    }

    /** An answer other than success: errno != 0 with errmsg. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int errno;

        ApiError(int errno, String errmsg) {
            super(errmsg);
            this.errno = errno;
        }
    }

    private Store(JsonObject seed) {
        this.seed = seed;
        for (JsonObject u : list(seed, "users")) {
            Account a = new Account();
            a.id = bump("user", u.get("user_id").getAsInt());
            a.name = str(u, "display_name");
            a.mobile = str(u, "mobile");
            a.email = str(u, "email");
            a.password = hash(str(u, "password"));
            a.gender = u.get("gender").getAsInt();
            a.avatar = str(u, "avatar");
            accounts.put(a.id, a);
        }
        for (JsonObject b : list(seed, "brands")) {
            brands.put(b.get("brand_id").getAsInt(), b);
        }
        for (JsonObject gr : list(seed, "groups")) {
            groups.put(gr.get("group_id").getAsInt(), gr);
        }
        for (JsonObject p : list(seed, "products")) {
            p.addProperty("like_count", 0);
            products.put(p.get("product_id").getAsInt(), p);
        }
        List<JsonObject> seeded = list(seed, "entities");
        for (JsonObject e : seeded) {
            e.addProperty("sort", seeded.size() - sort++);
            entities.put(key(e.get("entity_type").getAsInt(), e.get("entity_id").getAsInt()), e);
            bump("question", e.get("entity_type").getAsInt() == 4 ? e.get("entity_id").getAsInt() : 0);
        }
        comments = list(seed, "comments");
        addresses = list(seed, "addresses");
        orders = list(seed, "orders");
        messages = list(seed, "messages");
        comments.forEach(c -> bump("comment", c.get("comment_id").getAsInt()));
        addresses.forEach(a -> bump("address", a.get("record_id").getAsInt()));
        messages.forEach(m -> bump("message", m.get("message_id").getAsInt()));
        for (JsonObject o : orders) {
            String id = o.get("order_id").getAsString();
            bump("order", Integer.parseInt(id.substring(id.length() - 5)));
            o.addProperty("install_fee", fee(o.getAsJsonArray("content"), true));
            o.addProperty("total_fee", fee(o.getAsJsonArray("content"), false) + fee(o.getAsJsonArray("content"), true));
        }
        for (JsonObject f : list(seed, "favs")) {
            favs.add(f.get("user_id").getAsInt() + ":" + key(f.get("entity_type").getAsInt(), f.get("entity_id").getAsInt()));
        }
        Path regionFile = Paths.get(System.getProperty("backend.regions", "src/main/assets/region.xml"));
        try {
            String xml = Files.exists(regionFile) ? new String(Files.readAllBytes(regionFile), StandardCharsets.UTF_8) : "";
            Matcher m = Pattern.compile("<key>id</key>\\s*<integer>(\\d+)</integer>\\s*<key>name</key>\\s*<string>([^<]*)"
                    + "</string>\\s*<key>parent_id</key>\\s*<integer>(\\d+)</integer>").matcher(xml);
            while (m.find()) {
                regions.put(Integer.parseInt(m.group(1)), new String[]{m.group(2), m.group(3)});
            }
        } catch (IOException e) {
            System.out.println("backend: no region table: " + e);
        }
    }

    /** Reads the seed from -Dbackend.seed, else stubs/backend/seed.json under the working directory, else the class path. */
    static Store load() {
        Path file = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        try (InputStream in = Files.exists(file) ? Files.newInputStream(file)
                : Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend seed not found: " + file.toAbsolutePath());
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new Store(new JsonParser().parse(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String captcha(String target) {
        String[] c = captchas.get(target);
        return c == null ? null : c[0];
    }

    synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    synchronized void release(String version, String whatsnew) {
        seed.getAsJsonObject("version").addProperty("version", version);
        seed.getAsJsonObject("version").addProperty("whatsnew", whatsnew);
    }

    synchronized boolean notice(String target, String text) {
        Account a = find(target);
        if (a != null) {
            message(a.id, 1, 0, "calvavex://topic/1", obj("text", text));
        }
        return a != null;
    }

    synchronized String records(String target, String kind) {
        me = find(target);
        List<String> keys = new ArrayList<>();
        favs.stream().filter(f -> f.startsWith(me.id + ":")).forEach(f -> keys.add(f.substring(f.indexOf(':') + 1)));
        return json(kind.equals("favs") ? keys : owned(kind.equals("orders") ? orders : addresses)).toString();
    }

    /** Answers an API call (path without the /api/v1 prefix) with the {errno, errmsg, data} envelope. */
    synchronized String api(Backend.Req r, String path) {
        try {
            Object data = route(r, path);
            return obj("errno", 0, "errmsg", "", "data", data == null ? new JsonObject() : data).toString();
        } catch (ApiError e) {
            return obj("errno", e.errno, "errmsg", e.getMessage()).toString();
        }
    }

    private boolean is(Backend.Req r, String method, String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        if (!method.contains(r.method) || !m.matches()) {
            return false;
        } else if (loginNeeded && me == null) {
            throw new ApiError(4001, "请先登录");
        }
        g = new String[m.groupCount() + 1];
        for (int i = 0; i <= m.groupCount(); i++) {
            g[i] = m.group(i);
        }
        return true;
    }

    private Object route(Backend.Req r, String p) {
        me = accounts.get(sessions.get(r.session));
        loginNeeded = false;
        if (is(r, "GET", "/app/index/(discovery|community|idea)", p)) {
            String kind = g[1];
            JsonObject o = obj("list", page(feed(kind.equals("community") ? "question" : kind), null, PAGE));
            if (kind.equals("discovery")) {
                return obj("list", o.get("list"), "top", links("discovery_top"), "bottom", links("discovery_bottom"));
            }
            o.add("banner", links(kind));
            if (kind.equals("idea")) {
                o.add("idea", links("idea_cards"));
            }
            return o;
        } else if (is(r, "GET", "/feed/(discovery|question|idea)/fetch", p) || is(r, "GET", "/(question)/fetch", p)) {
            return page(feed(g[1]), r);
        } else if (is(r, "GET", "/feed/topic/(\\d+)(/fetch)?", p)) {
            JsonObject topic = content(key(5, num(g[1])));
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement k : topic.getAsJsonArray("items")) {
                if (entities.containsKey(k.getAsString())) {
                    items.add(entities.get(k.getAsString()));
                }
            }
            items.sort((a, b) -> b.get("sort").getAsInt() - a.get("sort").getAsInt());
            return g[2] != null ? page(items, r) : obj("feed_data", page(items, null, PAGE), "topic",
                    obj("header_url", imageUrl("shared", "src", str(topic, "header")), "topic_name", topic.get("feed_title"),
                            "description", topic.get("preface"), "tag", topic.get("tag")));
        } else if (is(r, "GET", "/product/fetch_by_array", p)) {
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; r.params.containsKey("product_id[" + i + "]"); i++) {
                list.add(product(num(r.param("product_id[" + i + "]"))));
            }
            return list;
        } else if (is(r, "GET", "/product/(\\d+)", p)) {
            return productDetail(r, product(num(g[1])));
        } else if (is(r, "GET", "/app/meta/app_data", p)) {
            return seed.get("meta");
        } else if (is(r, "GET", "/app/meta/version/android", p)) {
            return seed.get("version");
        } else if (is(r, "POST", "/common/feedback", p)) {
            feedback.add(r.param("contact") + ": " + require(r, "content", "请填写反馈内容"));
            System.out.println("feedback " + feedback.get(feedback.size() - 1));
            return null;
        } else if (is(r, "POST", "/user/signin", p)) {
            Account a = find(r.param(r.param("type").equals("email") ? "email" : "mobile"));
            if (a == null || !a.password.equals(hash(r.param("password")))) {
                throw new ApiError(1002, "账号或密码错误");
            }
            return signIn(r, a);
        } else if (is(r, "POST", "/user/signup/mobile", p)) {
            return register(r, mobile(r.param("mobile")), true);
        } else if (is(r, "POST", "/captcha/mobile", p)) {
            return sendCaptcha(mobile(r.param("tel")));
        } else if (is(r, "POST", "/captcha/email", p)) {
            String email = email(r.param("email"));
            return r.params.containsKey("captcha") ? register(r, email, false) : sendCaptcha(email);
        } else if (is(r, "POST", "/user/auth/logout", p)) {
            sessions.remove(r.session);
            r.setCookie = COOKIE + "=; Max-Age=0; Path=/";
            return null;
        } else if (is(r, "GET", "/user/me", p)) {
            Account a = accounts.get(sessions.get(r.session));
            return a == null ? obj("is_login", false) : obj("is_login", true, "userinfo", userinfo(a), "fav", favCounts(a.id));
        } else if (is(r, "POST", "/user/auth/mobile/(wechat|qq|weibo)", p)) {
            throw new ApiError(2001, "第三方账号登录不可用");
        } else if (is(r, "POST", "/user/(mobile|email)/check", p)) {
            if (find(g[1].equals("mobile") ? mobile(r.param("tel")) : email(r.param("email"))) != null) {
                throw new ApiError(1003, "该账号已注册");
            }
            return null;
        }
        loginNeeded = true;
        if (is(r, "POST", "/user/profile", p)) {
            if (!r.params.containsKey("display_name") && !r.params.containsKey("gender")) {
                throw new ApiError(1001, "没有要修改的资料");
            }
            String name = r.params.containsKey("display_name") ? name(r.param("display_name")) : me.name;
            int gender = r.params.containsKey("gender") ? num(r.param("gender")) : me.gender;
            if (gender < 0 || gender > 2) {
                throw new ApiError(1001, "性别不正确");
            }
            me.name = name;
            me.gender = gender;
            return userinfo(me);
        } else if (is(r, "POST", "/user/profile/avatar", p)) {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                throw new ApiError(1001, "请选择头像图片");
            }
            me.avatar = "avatar-" + me.id + "-" + next("image");
            images.put(me.avatar, file);
            return obj("avatar_key", me.avatar);
        } else if (is(r, "POST", "/user/profile/verify/(mobile|email)", p)) {
            boolean mobile = g[1].equals("mobile");
            String target = mobile ? mobile(r.param("mobile")) : email(r.param("email"));
            if (find(target) != null && find(target) != me) {
                throw new ApiError(1003, "该账号已注册");
            }
            useCaptcha(target, r.param("captcha"));
            me.mobile = mobile ? target : me.mobile;
            me.email = mobile ? me.email : target;
            return userinfo(me);
        } else if (is(r, "GET", "/user/profile/shipping_address", p)) {
            List<JsonObject> list = new ArrayList<>();
            owned(addresses).forEach(a -> list.add(address(a)));
            return obj("data", list);
        } else if (is(r, "POST", "/user/profile/shipping_address", p)) {
            JsonObject a = obj("user_id", me.id);
            fillAddress(a, r);
            a.addProperty("record_id", next("address"));
            addresses.add(a);
            if (owned(addresses).size() == 1) {
                setDefault(a);
            }
            return address(a);
        } else if (is(r, "PUT", "/user/profile/shipping_address/(\\d+)", p)) {
            JsonObject a = ownedOne(addresses, "record_id", g[1], "地址不存在");
            fillAddress(a, r);
            return address(a);
        } else if (is(r, "DELETE", "/user/profile/shipping_address/(\\d+)", p)) {
            JsonObject a = ownedOne(addresses, "record_id", g[1], "地址不存在");
            addresses.remove(a);
            if (a.get("is_default").getAsBoolean() && !owned(addresses).isEmpty()) {
                setDefault(owned(addresses).get(0));
            }
            return null;
        } else if (is(r, "GET", "/user/fav", p)) {
            List<JsonObject> list = new ArrayList<>();
            for (String f : favs) {
                if (f.startsWith(me.id + ":")) {
                    list.add(0, favItem(f.substring(f.indexOf(':') + 1)));
                }
            }
            return list;
        } else if (is(r, "PUT DELETE", "/user/fav/(\\d)/(\\d+)", p)) {
            String k = key(num(g[1]), num(g[2]));
            content(k);
            favs.remove(me.id + ":" + k);
            if (r.method.equals("PUT")) {
                favs.add(me.id + ":" + k);
            }
            return favCounts(me.id);
        } else if (is(r, "PUT", "/user/like/(\\d)/(\\d+)", p)) {
            String k = key(num(g[1]), num(g[2]));
            JsonObject c = content(k);
            if (!likes.add(me.id + ":" + k)) {
                throw new ApiError(1008, "已经赞过了");
            }
            c.addProperty("like_count", c.get("like_count").getAsInt() + 1);
            return obj("like_count", c.get("like_count"));
        } else if (is(r, "GET", "/user/comment/(\\d)/(\\d+)/fetch", p)) {
            content(key(num(g[1]), num(g[2])));
            List<JsonObject> list = new ArrayList<>();
            commentsOf(num(g[1]), num(g[2])).forEach(c -> list.add(comment(c)));
            return obj("data", list);
        } else if (is(r, "PUT", "/user/comment/(\\d)/(\\d+)", p)) {
            return addComment(r, num(g[1]), num(g[2]));
        } else if (is(r, "GET", "/user/order", p)) {
            List<JsonObject> list = new ArrayList<>();
            owned(orders).forEach(o -> list.add(0, order(o)));
            return list;
        } else if (is(r, "POST", "/user/order/make", p)) {
            return makeOrder(r);
        } else if (is(r, "POST", "/user/order/(\\d+)/(cancel|failed|wechatpay|alipay)", p)) {
            return orderAction(ownedOne(orders, "order_id", g[1], "订单不存在"), g[2]);
        } else if (is(r, "DELETE", "/user/order/(\\d+)", p)) {
            JsonObject o = ownedOne(orders, "order_id", g[1], "订单不存在");
            if (!Arrays.asList(4, 6, 7).contains(o.get("status").getAsInt())) {
                throw new ApiError(1013, "进行中的订单不能删除");
            }
            orders.remove(o);
            return null;
        } else if (is(r, "GET", "/user/message/check", p)) {
            List<JsonObject> list = new ArrayList<>();
            owned(messages).forEach(m -> list.add(0, obj("message_id", m.get("message_id"), "read", m.get("read"),
                    "type", m.get("type"), "post_time", m.get("post_time"), "url", m.get("url"), "content", m.get("content"),
                    "from_user", userRef(accounts.get(m.get("from_user_id").getAsInt())))));
            return obj("data", list, "unread", list.stream().filter(m -> m.get("read").getAsInt() == 0).count());
        } else if (is(r, "DELETE", "/user/message/(\\d+)", p)) {
            messages.remove(ownedOne(messages, "message_id", g[1], "消息不存在"));
            return null;
        } else if (is(r, "POST", "/user/message/(\\d+)/mark", p)) {
            JsonObject m = ownedOne(messages, "message_id", g[1], "消息不存在");
            m.addProperty("read", r.params.containsKey("read") ? num(r.param("read")) : 1);
            return null;
        } else if (is(r, "POST", "/question", p)) {
            return publishQuestion(r);
        } else if (is(r, "GET", "/user/question", p)) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : feed("question")) {
                if (e.get("user_id").getAsInt() == me.id) {
                    list.add(obj("question_id", e.get("entity_id"), "title", e.get("feed_title"), "main_text", e.get("preface"),
                            "publish_time", e.get("publish_time")));
                }
            }
            return list;
        }
        throw new ApiError(404, "接口不存在: " + r.method + " " + p);
    }

    // ---- feeds ----

    /** Banners and link cards: {url, cover_url} (cards also have a name). */
    private JsonArray links(String name) {
        JsonArray list = new JsonArray();
        for (JsonObject link : list(seed.getAsJsonObject("banners"), name)) {
            link.addProperty("cover_url", imageUrl("shared", "src", link.remove("cover").getAsString()));
            list.add(link);
        }
        return list;
    }

    /** The entities in a feed, newest (highest sort value) first. */
    private List<JsonObject> feed(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : entities.values()) {
            if (e.getAsJsonArray("feeds").contains(new JsonPrimitive(name))) {
                list.add(e);
            }
        }
        list.sort((a, b) -> b.get("sort").getAsInt() - a.get("sort").getAsInt());
        return list;
    }

    private JsonObject page(List<JsonObject> feed, Backend.Req r) {
        String by = r.param("by_sort_value");
        return page(feed, by.isEmpty() ? null : num(by), r.param("count").isEmpty() ? 10 : Math.max(1, num(r.param("count"))));
    }

    /** One page of a feed: at most count items sorted below `by` (from the top when null), and the cursor for the next page. */
    private JsonObject page(List<JsonObject> feed, Integer by, int count) {
        List<JsonObject> data = new ArrayList<>();
        int next = by == null ? 0 : by;
        boolean more = false;
        for (JsonObject e : feed) {
            if (by == null || e.get("sort").getAsInt() < by) {
                more = data.size() == count;
                if (more) {
                    break;
                }
                data.add(feedItem(e));
                next = e.get("sort").getAsInt();
            }
        }
        return obj("has_more", more, "next_sort_value", next, "data", data);
    }

    private JsonObject feedItem(JsonObject e) {
        List<JsonObject> list = new ArrayList<>();
        if (e.has("product_ids")) {
            e.getAsJsonArray("product_ids").forEach(id -> list.add(product(id.getAsInt())));
        }
        JsonObject o = pick(e, "entity_type", "entity_id", "feed_title", "preface", "like_count", "publish_time");
        o.addProperty("cover", str(e, "cover"));
        o.addProperty("comment_count", commentsOf(e.get("entity_type").getAsInt(), e.get("entity_id").getAsInt()).size());
        if (e.has("user_id")) {
            o.add("user", userRef(accounts.get(e.get("user_id").getAsInt())));
        }
        o.add("specified_data", obj("images", e.has("images") ? e.get("images") : new JsonArray(), "products", list,
                "product_count", e.has("product_count") ? str(e, "product_count") : String.valueOf(list.size())));
        return o;
    }

    // ---- products, favourites, comments ----

    private JsonObject productDetail(Backend.Req r, JsonObject p) {
        List<JsonObject> variants = new ArrayList<>();
        JsonObject o = new JsonObject();
        if (p.has("group_id") && groups.containsKey(p.get("group_id").getAsInt())) {
            products.values().stream().filter(v -> p.get("group_id").equals(v.get("group_id"))).forEach(variants::add);
            o.add("group", obj("attribute", groups.get(p.get("group_id").getAsInt()).get("attribute")));
        } else {
            variants.add(p);
        }
        List<String> urls = new ArrayList<>();
        p.getAsJsonArray("pictures").forEach(k -> urls.add(imageUrl("product", "src", k.getAsString())));
        JsonObject brand = brands.getOrDefault(p.get("brand_id").getAsInt(), new JsonObject());
        String k = key(3, p.get("product_id").getAsInt());
        o.addProperty("index", variants.indexOf(p));
        o.add("products", json(variants));
        o.add("brand", obj("brand_name", str(brand, "brand_name"), "logo", str(brand, "logo")));
        o.add("detail", obj("content_urls", urls));
        o.add("ugc", obj("is_user_fav", favs.contains(sessions.get(r.session) + ":" + k)));
        o.add("share", share(k));
        return o;
    }

    private JsonObject share(String k) {
        JsonObject c = content(k);
        boolean product = k.startsWith("3/");
        String cover = product ? c.getAsJsonArray("cover_pictures").get(0).getAsString() : str(c, "cover");
        String thumb = imageUrl("shared", "thumb-v1", cover);
        int type = num(k.substring(0, 1));
        return obj("object_id", k, "title", str(c, product ? "product_name" : "feed_title"),
                "detail", str(c, product ? "highlight" : "preface"), "thumb_url", thumb, "thumb_image_url", thumb,
                "wise_url", pageUrl("/app/" + APP_PATHS[type] + k.substring(1)),
                "pc_url", pageUrl("/" + LINK_TYPES[type] + k.substring(1)));
    }

    /** A favourite as FavoriteListCallback reads it; each kind names its id, title, text and cover differently. */
    private JsonObject favItem(String k) {
        JsonObject c = content(k);
        int type = num(k.substring(0, 1));
        if (type == 3) {
            JsonObject o = c.deepCopy();
            o.addProperty("entity_type", 3);
            o.add("entity_id", c.get("product_id"));
            return o;
        }
        String[][] names = {{"article_id", "title", "preface", "cover"}, {"idea_id", "idea_title", "preface", "cover_picture"},
                {"design_id", "design_title", "introduction", "design_cover"}, null, {"question_id", "title", "preface", "user"},
                {"topic_id", "topic_name", "description", "share_cover"}, {"cluster_id", "name", "description", "cover"}};
        String[] n = names[type];
        Object cover = type == 4 ? userRef(accounts.get(c.get("user_id").getAsInt()))
                : type == 0 || type == 2 ? Arrays.asList(str(c, "cover")) : str(c, "cover");
        return obj("entity_type", type, "entity_id", c.get("entity_id"), n[0], c.get("entity_id"), n[1], c.get("feed_title"),
                n[2], c.get("preface"), n[3], cover);
    }

    private JsonObject favCounts(int uid) {
        int[] counts = new int[FAV_KINDS.length];
        favs.stream().filter(f -> f.startsWith(uid + ":"))
                .forEach(f -> counts[num(f.substring(f.indexOf(':') + 1, f.indexOf('/')))]++);
        JsonObject o = new JsonObject();
        for (int i = 0; i < counts.length; i++) {
            o.addProperty(FAV_KINDS[i], counts[i]);
        }
        return o;
    }

    /** Adds a comment or a reply; the author of the replied comment (or of the question) gets a message. */
    private JsonObject addComment(Backend.Req r, int type, int id) {
        JsonObject target = content(key(type, id));
        JsonObject c = obj("entity_type", type, "entity_id", id, "user_id", me.id,
                "content", require(r, "content", "请填写评论内容"), "comment_time", System.currentTimeMillis());
        JsonObject replied = null;
        if (!r.param("reply_comment_id").isEmpty()) {
            int rid = num(r.param("reply_comment_id"));
            replied = commentsOf(type, id).stream().filter(o -> o.get("comment_id").getAsInt() == rid).findFirst()
                    .orElseThrow(() -> new ApiError(404, "评论不存在"));
            c.add("reply_comment_id", replied.get("comment_id"));
        }
        c.addProperty("comment_id", next("comment"));
        comments.add(c);
        JsonObject msg = obj("comment", c.get("content"),
                "entity", obj("title", str(target, type == 3 ? "product_name" : "feed_title")));
        String url = "calvavex://" + APP_PATHS[type] + "/" + id;
        if (replied != null && replied.get("user_id").getAsInt() != me.id) {
            msg.add("replied_comment", replied.get("content"));
            message(replied.get("user_id").getAsInt(), 3, me.id, url, msg);
        } else if (replied == null && type == 4 && target.get("user_id").getAsInt() != me.id) {
            message(target.get("user_id").getAsInt(), 2, me.id, url, msg);
        }
        return obj("comment", comment(c));
    }

    /** The comments on an entity, newest first. */
    private List<JsonObject> commentsOf(int type, int id) {
        List<JsonObject> list = new ArrayList<>();
        comments.stream().filter(c -> c.get("entity_type").getAsInt() == type && c.get("entity_id").getAsInt() == id)
                .forEach(c -> list.add(0, c));
        return list;
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = pick(c, "comment_id", "entity_type", "entity_id", "content", "comment_time");
        o.add("user", userRef(accounts.get(c.get("user_id").getAsInt())));
        o.addProperty("reply_content", "");
        for (JsonObject other : comments) {
            if (other.get("comment_id").equals(c.get("reply_comment_id"))) {
                o.add("reply_content", other.get("content"));
                o.add("reply_user", userRef(accounts.get(other.get("user_id").getAsInt())));
            }
        }
        return o;
    }

    // ---- orders ----

    private JsonObject makeOrder(Backend.Req r) {
        JsonArray content = new JsonArray();
        try {
            for (JsonElement e : new JsonParser().parse(r.param("buy_content")).getAsJsonArray()) {
                JsonObject line = e.getAsJsonObject();
                JsonObject p = product(num(line.get("product_id").getAsString()));
                if (p.get("available").getAsInt() != 1 || p.get("status").getAsInt() != 1) {
                    throw new ApiError(1010, str(p, "product_short_name") + "已下架");
                }
                int count = line.has("count") ? Math.max(1, line.get("count").getAsInt()) : 1;
                content.add(obj("product_id", p.get("product_id").getAsString(), "count", count,
                        "install", line.has("install") && line.get("install").getAsBoolean()));
            }
        } catch (RuntimeException e) {
            throw e instanceof ApiError ? (ApiError) e : new ApiError(1001, "订单内容有误");
        }
        if (content.size() == 0) {
            throw new ApiError(1001, "请选择商品");
        }
        JsonObject o = obj("user_id", me.id, "status", 0, "content", content, "install_fee", fee(content, true),
                "total_fee", fee(content, false) + fee(content, true), "district", district(r.param("district")),
                "comment", r.param("comment"), "pay_type", r.param("pay_type"));
        for (String f : new String[]{"reciver_name", "reciver_tel", "reciver_address"}) {
            o.addProperty(f, require(r, f, "请填写收货信息"));
        }
        o.addProperty("order_id", String.format("%tY%<tm%<td%05d", new Date(), next("order")));
        orders.add(o);
        return obj("order_id", o.get("order_id"));
    }

    /** cancel, failed (payment did not go through) and the payment requests; nothing here marks an order paid. */
    private JsonObject orderAction(JsonObject o, String action) {
        int status = o.get("status").getAsInt();
        if (action.equals("failed")) {
            o.addProperty("status", status == 0 ? 1 : status);
            return null;
        } else if (status != 0 && status != 1) {
            throw new ApiError(1011, action.equals("cancel") ? "订单当前状态不能取消" : "订单当前状态不能支付");
        } else if (action.equals("cancel")) {
            o.addProperty("status", 7);
            return null;
        }
        String id = o.get("order_id").getAsString();
        if (action.equals("alipay")) {
            return obj("order_string", "app_id=homestore-local&out_trade_no=" + id + "&total_amount="
                    + String.format("%.2f", o.get("total_fee").getAsInt() / 100.0) + "&subject=" + encode("订单" + id));
        }
        JsonObject pay = obj("partnerid", "homestore-local", "prepayid", "wx" + id, "noncestr", Long.toHexString(random.nextLong()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("sign", hash(pay.toString()).toUpperCase());
        return pay;
    }

    private JsonObject order(JsonObject o) {
        JsonObject out = pick(o, "order_id", "status", "total_fee", "install_fee", "content");
        List<JsonObject> list = new ArrayList<>();
        o.getAsJsonArray("content").forEach(line -> list.add(product(num(line.getAsJsonObject().get("product_id").getAsString()))));
        out.add("products", json(list));
        return out;
    }

    /** The install fees (install) or the goods prices (origin_price) of an order's lines, times their counts. */
    private int fee(JsonArray content, boolean install) {
        int sum = 0;
        for (JsonElement e : content) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = product(num(line.get("product_id").getAsString()));
            if (!install || line.get("install").getAsBoolean()) {
                sum += p.get(install ? "install_fee" : "origin_price").getAsInt() * line.get("count").getAsInt();
            }
        }
        return sum;
    }

    // ---- addresses, messages, questions ----

    private void fillAddress(JsonObject a, Backend.Req r) {
        a.addProperty("district_id", district(r.param("district_id")));
        a.addProperty("contact_name", require(r, "contact_name", "请填写收货人"));
        a.addProperty("contact_tel", require(r, "contact_tel", "请填写联系电话"));
        a.addProperty("detail_address", require(r, "detail_address", "请填写详细地址"));
        if (r.param("is_default").equals("1")) {
            setDefault(a);
        } else {
            a.addProperty("is_default", false);
        }
    }

    private void setDefault(JsonObject a) {
        owned(addresses).forEach(o -> o.addProperty("is_default", false));
        a.addProperty("is_default", true);
    }

    /** An address with display_region = [province, city, district] named from the region table. */
    private JsonObject address(JsonObject a) {
        List<String> names = new ArrayList<>();
        for (String[] reg = regions.get(a.get("district_id").getAsInt()); reg != null; reg = regions.get(num(reg[1]))) {
            names.add(0, reg[0]);
        }
        while (names.size() < 3) {
            names.add(names.isEmpty() ? a.get("district_id").getAsString() : names.get(names.size() - 1));
        }
        JsonObject o = pick(a, "record_id", "district_id", "contact_name", "contact_tel", "detail_address", "is_default");
        o.add("display_region", json(names));
        return o;
    }

    /** A district id the region table knows (any number when there is no table). */
    private int district(String value) {
        if (!value.matches("\\d{1,9}") || !regions.isEmpty() && !regions.containsKey(Integer.parseInt(value))) {
            throw new ApiError(1007, "请选择所在地区");
        }
        return Integer.parseInt(value);
    }

    private void message(int uid, int type, int fromUid, String url, JsonObject content) {
        messages.add(obj("message_id", next("message"), "user_id", uid, "type", type, "read", 0,
                "post_time", System.currentTimeMillis(), "url", url, "from_user_id", fromUid, "content", content));
    }

    private JsonObject publishQuestion(Backend.Req r) {
        String title = require(r, "title", "请填写问题标题");
        int id = next("question");
        List<String> tags = new ArrayList<>();
        for (int i = 0; r.params.containsKey("tags[" + i + "]"); i++) {
            tags.add(r.param("tags[" + i + "]"));
        }
        List<String> pics = new ArrayList<>();
        for (int i = 0; r.files.containsKey("file[" + i + "]"); i++) {
            images.put("question-" + id + "-" + i, r.files.get("file[" + i + "]"));
            pics.add("question-" + id + "-" + i);
        }
        entities.put(key(4, id), obj("entity_type", 4, "entity_id", id, "feed_title", title, "preface", r.param("content"),
                "user_id", me.id, "like_count", 0, "publish_time", System.currentTimeMillis(), "sort", ++sort,
                "tags", tags, "images", pics, "feeds", Arrays.asList("question")));
        return obj("question_id", id);
    }

    // ---- accounts ----

    /** Starts a session: the cookie goes back both as Set-Cookie and in the reply (the app sends it as a header). */
    private JsonObject signIn(Backend.Req r, Account a) {
        String token = new BigInteger(128, random).toString(16);
        sessions.put(token, a.id);
        r.setCookie = COOKIE + "=" + token + "; Max-Age=2592000; Path=/; HttpOnly";
        return obj("success", true, "userinfo", userinfo(a), "cookie", obj("key", COOKIE, "value", token));
    }

    private JsonObject register(Backend.Req r, String target, boolean mobile) {
        if (find(target) != null) {
            throw new ApiError(1003, "该账号已注册");
        }
        String name = name(r.param("display_name"));
        if (r.param("password").length() < 6) {
            throw new ApiError(1005, "密码至少6位");
        }
        useCaptcha(target, r.param("captcha"));
        Account a = new Account();
        a.id = next("user");
        a.name = name;
        a.password = hash(r.param("password"));
        a.mobile = mobile ? target : "";
        a.email = mobile ? "" : target;
        accounts.put(a.id, a);
        JsonObject welcome = seed.getAsJsonObject("welcome");
        message(a.id, welcome.get("type").getAsInt(), 0, str(welcome, "url"), welcome.getAsJsonObject("content").deepCopy());
        return userinfo(a);
    }

    /** "Sends" a 6-digit code, valid 10 minutes, by printing `captcha <target> <code>`. */
    private JsonObject sendCaptcha(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(target, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000L)});
        System.out.println("captcha " + target + " " + code);
        return null;
    }

    private void useCaptcha(String target, String code) {
        String[] c = captchas.get(target);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code)) {
            throw new ApiError(1006, "验证码错误或已过期");
        }
        captchas.remove(target);
    }

    private static JsonObject userinfo(Account a) {
        return obj("user_id", a.id, "display_name", a.name, "gender", a.gender, "avatar", a.avatar,
                "mobile", a.mobile, "email", a.email);
    }

    /** A user as lists show one; null (no account) is the shop itself, the sender of notices. */
    private static JsonObject userRef(Account a) {
        String avatar = a == null ? "avatar-system" : a.avatar;
        return obj("display_name", a == null ? "家居小店" : a.name, "avatar", avatar,
                "avatar_url", imageUrl("avatar", "large", avatar));
    }

    private Account find(String target) {
        return accounts.values().stream()
                .filter(a -> !target.isEmpty() && (target.equals(a.mobile) || target.equalsIgnoreCase(a.email)))
                .findFirst().orElse(null);
    }

    private static String mobile(String value) {
        return check(value, "1\\d{10}", 1001, "请填写正确的手机号码");
    }

    private static String email(String value) {
        return check(value, "[^@\\s]+@[^@\\s]+\\.[^@\\s]+", 1001, "请填写正确的邮箱").toLowerCase();
    }

    private static String name(String value) {
        return check(value, ".{1,20}", 1004, "昵称需为1到20个字");
    }

    private static String check(String value, String regex, int errno, String message) {
        if (!value.matches(regex)) {
            throw new ApiError(errno, message);
        }
        return value;
    }

    // ---- pages and images ----

    /** The web page for a path, or null (404). Entity pages carry the JS functions WebViewBridge calls and its calvavex:// links. */
    synchronized String page(Backend.Req r, String path) {
        Matcher m = Pattern.compile("/(?:app/)?(\\w+)/(\\d+)").matcher(path);
        int type = !m.matches() ? -1
                : Math.max(Arrays.asList(APP_PATHS).indexOf(m.group(1)), Arrays.asList(LINK_TYPES).indexOf(m.group(1)));
        if (type >= 0 && (entities.containsKey(key(type, num(m.group(2)))) || type == 3 && products.containsKey(num(m.group(2))))) {
            return entityPage(r, type, num(m.group(2)));
        } else if (path.matches("/brand/\\d{1,9}") && brands.containsKey(num(path.substring(7)))) {
            String brand = str(brands.get(num(path.substring(7))), "brand_name");
            return html(brand, "<p>" + esc(brand) + "的商品均由品牌方直接发货。</p>", "");
        }
        JsonObject text = seed.getAsJsonObject("pages").getAsJsonObject(path);
        return text == null ? null : html(str(text, "title"), "<p>" + esc(str(text, "text")) + "</p>", "");
    }

    private String entityPage(Backend.Req r, int type, int id) {
        String k = key(type, id);
        JsonObject c = content(k);
        Integer uid = sessions.get(r.session);
        List<JsonObject> list = commentsOf(type, id);
        JsonObject info = obj("isLike", likes.contains(uid + ":" + k), "isFav", favs.contains(uid + ":" + k),
                "likeCount", c.get("like_count"), "commentCount", list.size());
        String title = str(c, type == 3 ? "product_name" : "feed_title");
        StringBuilder body = new StringBuilder("<p>" + esc(str(c, type == 3 ? "highlight" : "preface")) + "</p><p>");
        if (type == 4) {
            c.getAsJsonArray("tags").forEach(t -> body.append("<span class=\"tag\">#").append(esc(t.getAsString())).append("</span> "));
            c.getAsJsonArray("images").forEach(i -> body.append("<img src=\"").append(imageUrl("shared", "src", i.getAsString())).append("\">"));
            body.append("</p><p>");
        }
        if (type == 6) {
            c.getAsJsonArray("product_ids").forEach(p -> body.append("<a href=\"calvavex://product/").append(p.getAsInt())
                    .append("\">").append(esc(str(product(p.getAsInt()), "product_short_name"))).append("</a> "));
            body.append("</p><p>");
        }
        body.append(type == 3 ? "<a href=\"calvavex://product/" + id + "\">查看商品</a> " : "")
                .append("<a href=\"calvavex://share?type=wechat\">分享</a> <a href=\"calvavex://commentList?entity_id=")
                .append(id).append("&entity_type=").append(type).append("\">全部评论</a></p><ul id=\"comments\">");
        for (JsonObject cm : list) {
            String name = accounts.get(cm.get("user_id").getAsInt()).name;
            body.append("<li>").append(esc(name + ": " + str(cm, "content"))).append(" <a href=\"calvavex://replyComment/")
                    .append(cm.get("comment_id")).append('/').append(encode(name)).append("\">回复</a></li>");
        }
        String script = "var info=" + info + ",shareInfo=" + share(k) + ";"
                + "function getInitInfo(){return JSON.stringify(info);}function getADShareInfo(){return JSON.stringify(shareInfo);}"
                + "function getShareInfo(){return JSON.stringify(shareInfo);}function addLike(u){info.isLike=true;info.likeCount++;}"
                + "function addComment(c){info.commentCount++;var li=document.createElement('li');"
                + "li.textContent=c.user.display_name+': '+c.content;document.getElementById('comments').prepend(li);}"
                + "window.onload=function(){location.href='calvavex://initTitle?title=" + encode(title) + "';"
                + "setTimeout(function(){location.href='calvavex://initLike';},50);};";
        return html(title, body.append("</ul>").toString(), script);
    }

    private static String html(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title><script>" + script + "</script></head><body><h1>" + esc(title) + "</h1>"
                + body + "</body></html>";
    }

    /** An uploaded image's bytes, or else a 16×16 PNG in a colour drawn from the key. */
    synchronized byte[] image(String key) throws IOException {
        if (images.containsKey(key)) {
            return images.get(key);
        }
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) {
            img.setRGB(i % 16, i / 16, key.hashCode() | 0x404040);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    // ---- helpers ----

    /** A JSON object from alternating names and values (JSON elements, numbers, booleans, strings, collections). */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], json(pairs[i + 1]));
        }
        return o;
    }

    private static JsonElement json(Object v) {
        if (v == null || v instanceof JsonElement) {
            return v == null ? JsonNull.INSTANCE : ((JsonElement) v).deepCopy();
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            ((Collection<?>) v).forEach(x -> a.add(json(x)));
            return a;
        }
        return v instanceof Number ? new JsonPrimitive((Number) v)
                : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString());
    }

    private static JsonObject pick(JsonObject from, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) {
            o.add(n, json(from.get(n)));
        }
        return o;
    }

    private static List<JsonObject> list(JsonObject from, String name) {
        List<JsonObject> list = new ArrayList<>();
        from.getAsJsonArray(name).forEach(e -> list.add(e.getAsJsonObject().deepCopy()));
        return list;
    }

    private int bump(String kind, int used) {
        lastIds.put(kind, Math.max(used, lastIds.getOrDefault(kind, 0)));
        return used;
    }

    private int next(String kind) {
        lastIds.put(kind, lastIds.getOrDefault(kind, 0) + 1);
        return lastIds.get(kind);
    }

    private static String key(int type, int id) {
        return type + "/" + id;
    }

    /** A product (type 3) or another entity, by "type/id"; 404 when there is none. */
    private JsonObject content(String k) {
        int slash = k.indexOf('/');
        JsonObject c = k.startsWith("3/") ? products.get(num(k.substring(slash + 1))) : entities.get(k);
        if (c == null) {
            throw new ApiError(404, "内容不存在");
        }
        return c;
    }

    private JsonObject product(int id) {
        if (!products.containsKey(id)) {
            throw new ApiError(404, "商品不存在");
        }
        return products.get(id);
    }

    /** The records of the signed-in user. */
    private List<JsonObject> owned(List<JsonObject> list) {
        List<JsonObject> mine = new ArrayList<>();
        list.stream().filter(o -> o.get("user_id").getAsInt() == me.id).forEach(mine::add);
        return mine;
    }

    private JsonObject ownedOne(List<JsonObject> list, String field, String id, String missing) {
        return owned(list).stream().filter(o -> o.get(field).getAsString().equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(404, missing));
    }

    private static String require(Backend.Req r, String name, String missing) {
        if (r.param(name).isEmpty()) {
            throw new ApiError(1001, missing);
        }
        return r.param(name);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1001, "参数不正确: " + s);
        }
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String imageUrl(String type, String size, String key) {
        return pageUrl("/resource/" + type + "/" + size + "/v1/" + key);
    }

    private static String pageUrl(String path) {
        return "https://" + Backend.APP_HOST + path;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String hash(String s) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
