/*
 * Stand-in for the app's own backend: the in-memory state (users, sessions, works, pictures,
 * forum, notices, uploads, orders), seeded from stubs/server/seed.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final String SESSION_COOKIE = "STUB_SESSION";
    static final String DEFAULT_AVATAR = "https://img.example/avatar/default.png";
    /** The default card's key, sent as it is: the app shows no card for a value starting "default". */
    static final String DEFAULT_CARD = "default/card.jpg";
    static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        long uid;
        String phone = "";
        String pwd = "";
        String nickname = "";
        String avatar = "";
        String card = "";
        String describe = "";
        int gender;
        String qqOpenId;
        String wxInfo;
        boolean closed;
        /** A gallery contributor (UGC uploader): may contribute avatars, wallpapers and sets. */
        boolean ugc;
        /** A member: set only by a test's own call (PaymentHandlers, stub/member). */
        boolean vip;
        final Set<Long> follows = new LinkedHashSet<>();
        /** Review verdicts on the user's contributions not yet pushed (ugcWorkPush: type, flag, content). */
        final Deque<JsonObject> reviewResults = new ArrayDeque<>();
        /** The verdict the user's last start-up notify/prepare took up; notify pushes it. */
        JsonObject reviewPush;
    }

    static final class Widget {
        long id;
        long uid;
        String title = "";
        String category = "";
        final Set<String> labels = new LinkedHashSet<>();
        String cover = "";
        String bgUrl = "";
        String previewBg = "";
        String zipUrl = "";
        String extend = "";
        int version = 1;
        int view;
        int apply;
        int uv;
        boolean forVip;
        String status = "pass";
        long time;
        final Set<Long> likers = new LinkedHashSet<>();
    }

    static final class Picture {
        long sid;
        int type; // 0 avatar, 1 wallpaper, 2 set
        long uid;
        String cid = "";
        String title = "";
        String pic = "";
        String card = "";
        String name = "";
        String memo = "";
        String label = "";
        int status = 1; // 0 under review, 1 passed, 2 failed
        String failContent = "";
        int views;
        int downloads;
        long time;
        final Set<Long> likers = new LinkedHashSet<>();
        final Set<Long> haters = new LinkedHashSet<>();
        final Set<Long> collectors = new LinkedHashSet<>();
    }

    static final class Post {
        long id;
        long uid;
        String text = "";
        List<String> pictures = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        int isSets;
        String setsNickname = "";
        String setsDescribe = "";
        String status = "pass"; // pass, wait, deny, removed
        int read;
        long time;
        final Set<Long> likers = new LinkedHashSet<>();
        final Set<Long> starers = new LinkedHashSet<>();
    }

    static final class Comment {
        long id;
        long postId;
        long uid;
        long parentId; // 0 for a first-level comment
        long replyId;
        long atUid;
        String text = "";
        List<String> pictures = new ArrayList<>();
        long time;
    }

    static final class Notice {
        long id;
        long toUid;
        long fromUid;
        String type; // like, star, comment, broadcast, privateLetter
        String content = "";
        String postId = "";
        String commentId = "";
        long time;
        boolean read;
    }

    static final class Report {
        String kind;
        String targetId;
        String type;
        String reason;
        long uid;
        long time;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Long, Widget> widgets = new LinkedHashMap<>();
    final Map<Long, Picture> pictures = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<String> statistics = new ArrayList<>();
    final Map<Long, String> wornBadges = new HashMap<>();
    final Set<String> readBroadcasts = new java.util.HashSet<>();
    JsonObject seed;
    String baseUrl = "";
    private long nextId = 100000;

    long newId() {
        return ++nextId;
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Seed: system property stubserver.seed, else stubs/server/seed.json, else classpath seed.json. */
    static Store load() throws IOException {
        String text = null;
        String prop = System.getProperty("stubserver.seed");
        Path file = prop != null ? Paths.get(prop) : Paths.get("stubs", "server", "seed.json");
        if (Files.isRegularFile(file)) {
            text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Store s = new Store();
        s.seed = text == null ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        s.applySeed();
        return s;
    }

    private void applySeed() {
        long now = System.currentTimeMillis();
        for (JsonElement e : arr("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = o.get("uid").getAsLong();
            u.phone = str(o, "phone");
            u.pwd = str(o, "pwd");
            u.nickname = str(o, "nickname");
            u.avatar = str(o, "avatar");
            u.card = str(o, "card");
            u.describe = str(o, "describe");
            u.gender = o.has("gender") ? o.get("gender").getAsInt() : 0;
            if (o.has("wxOpenId")) {
                JsonObject wx = new JsonObject();
                wx.addProperty("openid", str(o, "wxOpenId"));
                u.wxInfo = wx.toString();
            }
            u.ugc = o.has("ugc") && o.get("ugc").getAsBoolean();
            users.put(u.uid, u);
        }
        for (JsonElement e : arr("widgets")) {
            JsonObject o = e.getAsJsonObject();
            Widget w = new Widget();
            w.id = o.get("id").getAsLong();
            w.uid = o.get("uid").getAsLong();
            w.title = str(o, "title");
            w.category = str(o, "category");
            if (o.has("labels")) for (JsonElement l : o.getAsJsonArray("labels")) w.labels.add(l.getAsString());
            w.cover = str(o, "cover");
            w.bgUrl = str(o, "bgUrl");
            w.previewBg = str(o, "previewBg");
            w.zipUrl = str(o, "zipUrl");
            w.extend = str(o, "extend");
            w.version = o.has("version") ? o.get("version").getAsInt() : 1;
            w.view = o.has("view") ? o.get("view").getAsInt() : 0;
            w.apply = o.has("apply") ? o.get("apply").getAsInt() : 0;
            w.forVip = o.has("forVip") && o.get("forVip").getAsBoolean();
            w.time = now - w.id * 1000;
            widgets.put(w.id, w);
        }
        for (JsonElement e : arr("pictures")) {
            JsonObject o = e.getAsJsonObject();
            Picture p = new Picture();
            p.sid = o.get("sid").getAsLong();
            p.type = o.get("type").getAsInt();
            p.uid = o.get("uid").getAsLong();
            p.cid = str(o, "cid");
            p.title = str(o, "title");
            p.pic = str(o, "pic");
            p.card = str(o, "card");
            p.name = str(o, "name");
            p.memo = str(o, "memo");
            p.label = str(o, "label");
            p.views = o.has("views") ? o.get("views").getAsInt() : 0;
            p.downloads = o.has("downloads") ? o.get("downloads").getAsInt() : 0;
            p.time = now - p.sid * 1000;
            pictures.put(p.sid, p);
        }
        for (JsonElement e : arr("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = o.get("id").getAsLong();
            p.uid = o.get("uid").getAsLong();
            p.text = str(o, "text");
            if (o.has("pictures")) for (JsonElement x : o.getAsJsonArray("pictures")) p.pictures.add(x.getAsString());
            if (o.has("tags")) for (JsonElement x : o.getAsJsonArray("tags")) p.tags.add(x.getAsString());
            p.isSets = o.has("isSets") ? o.get("isSets").getAsInt() : 0;
            p.setsNickname = str(o, "setsNickname");
            p.setsDescribe = str(o, "setsDescribe");
            p.time = now - (1000 - p.id) * 60000L;
            posts.put(p.id, p);
        }
        for (JsonElement e : arr("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = o.get("id").getAsLong();
            c.postId = o.get("postId").getAsLong();
            c.uid = o.get("uid").getAsLong();
            c.parentId = o.has("parentId") ? o.get("parentId").getAsLong() : 0;
            c.replyId = o.has("replyId") ? o.get("replyId").getAsLong() : 0;
            c.atUid = o.has("atUid") ? o.get("atUid").getAsLong() : 0;
            c.text = str(o, "comment");
            c.time = now - (1000 - c.id) * 30000L;
            comments.put(c.id, c);
        }
        for (JsonElement e : arr("broadcasts")) {
            Notice n = new Notice();
            n.id = newId();
            n.type = "broadcast";
            n.content = e.getAsString();
            n.time = now;
            notices.add(n);
        }
    }

    JsonArray arr(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    User userBySession(String token) {
        if (token == null) return null;
        Long uid = sessions.get(token);
        User u = uid == null ? null : users.get(uid);
        return u == null || u.closed ? null : u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (!u.closed && phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    User newUser(String phone) {
        User u = new User();
        u.uid = newId();
        u.phone = phone == null ? "" : phone;
        u.nickname = "用户" + u.uid;
        // New accounts start with the default avatar and card (the app reads "default" cards as none).
        u.avatar = DEFAULT_AVATAR;
        u.card = DEFAULT_CARD;
        users.put(u.uid, u);
        return u;
    }

    String openSession(User u) {
        String t = token();
        sessions.put(t, u.uid);
        return t;
    }

    void notify(long toUid, long fromUid, String type, String content, String postId, String commentId) {
        if (toUid == fromUid || toUid == 0) return;
        Notice n = new Notice();
        n.id = newId();
        n.toUid = toUid;
        n.fromUid = fromUid;
        n.type = type;
        n.content = content;
        n.postId = postId;
        n.commentId = commentId;
        n.time = System.currentTimeMillis();
        notices.add(n);
    }

    int followerCount(long uid) {
        int n = 0;
        for (User u : users.values()) if (u.follows.contains(uid)) n++;
        return n;
    }

    /** A URL for an uploaded or seeded file key; absolute URLs and the default card pass through. */
    String url(String key) {
        if (key == null || key.isEmpty() || key.contains("://") || key.equals(DEFAULT_CARD)) return key == null ? "" : key;
        return baseUrl + StubServer.FILES_PATH + key;
    }

    // ---- JSON views shared by the handlers ----

    /** The icon path of the badge the user wears, as the app's badge lists read it (appended to its image host). */
    JsonArray badgeIcons(long uid) {
        JsonArray icons = new JsonArray();
        for (JsonElement g : arr("badges")) {
            for (JsonElement b : g.getAsJsonObject().getAsJsonArray("badges")) {
                String key = g.getAsJsonObject().get("cid").getAsString() + ":" + b.getAsJsonObject().get("bid").getAsString();
                if (key.equals(wornBadges.get(uid))) icons.add(str(b.getAsJsonObject(), "iconLight"));
            }
        }
        return icons;
    }

    /** The "user" object of widget works (bean.selection.User). */
    JsonObject widgetUser(long uid) {
        User u = users.get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("username", u == null ? "" : u.nickname);
        o.addProperty("nickName", u == null ? "" : u.nickname);
        o.addProperty("picture", u == null ? "" : url(u.avatar));
        o.addProperty("avatar", u == null ? "" : url(u.avatar));
        return o;
    }

    /** NewElfUserAllInfoBean: cate, userinfo, vipinfo. */
    JsonObject userAllInfo(User u) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", String.valueOf(u.uid));
        info.addProperty("phone", u.phone);
        info.addProperty("gender", u.gender);
        info.addProperty("picture", url(u.avatar));
        info.addProperty("avatar", url(u.avatar));
        info.addProperty("avatarUrl", url(u.avatar));
        info.addProperty("card", url(u.card));
        info.addProperty("username", u.nickname);
        info.addProperty("nickname", u.nickname);
        info.addProperty("nickName", u.nickname);
        info.addProperty("describe", u.describe);
        info.addProperty("wx", u.wxInfo == null ? "" : "bound");
        info.addProperty("qq", u.qqOpenId == null ? "" : "bound");
        info.addProperty("qq_openid", u.qqOpenId == null ? "" : u.qqOpenId.substring(u.qqOpenId.indexOf(':') + 1));
        info.addProperty("wx_openid", u.wxInfo == null ? "" : str(JsonParser.parseString(u.wxInfo).getAsJsonObject(), "openid"));
        info.addProperty("isVip", u.vip);
        info.addProperty("isAdmin", false);
        info.addProperty("isUgc", u.ugc);
        info.addProperty("follow_count", u.follows.size());
        info.addProperty("follower_count", followerCount(u.uid));
        JsonObject vip = new JsonObject();
        vip.addProperty("isVip", u.vip);
        vip.addProperty("start", 0);
        vip.addProperty("end", 0);
        vip.addProperty("type", 0);
        vip.addProperty("inviteeCode", "");
        JsonArray cate = new JsonArray();
        for (JsonElement e : arr("forumCategories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("enable_create", true);
            c.addProperty("enable_reply", true);
            c.addProperty("disable_create_reason", "");
            c.addProperty("disable_reply_reason", "");
            cate.add(c);
        }
        JsonObject all = new JsonObject();
        all.add("cate", cate);
        all.add("userinfo", info);
        all.add("vipinfo", vip);
        return all;
    }

    /** Slice [from, to] inclusive, clamped. */
    static <T> List<T> range(List<T> all, int from, int to) {
        if (from < 0) from = 0;
        if (to >= all.size()) to = all.size() - 1;
        if (from > to) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, to + 1));
    }

    /** Page pageNum (1-based) of pageSize items. */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        if (pageSize <= 0) pageSize = 20;
        if (pageNum <= 0) pageNum = 1;
        int from = (pageNum - 1) * pageSize;
        return range(all, from, from + pageSize - 1);
    }

    static int totalPages(int total, int pageSize) {
        if (pageSize <= 0) pageSize = 20;
        return (total + pageSize - 1) / pageSize;
    }
}
