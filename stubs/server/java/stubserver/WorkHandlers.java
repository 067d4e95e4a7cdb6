/*
 * Stand-in for the app's own backend: widget works (B/S /panda/countdown-v4/...) and the gallery
 * of avatars, wallpapers and sets (P newUgc/..., couple/..., U = panda/ugc/...), with likes,
 * collections, follows and contributions kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.Picture;
import stubserver.Store.User;
import stubserver.Store.Widget;

final class WorkHandlers {

    private static final String W = "panda/countdown-v4/v4/";
    private static final int MAX_LABEL = 10;

    private final Store store;

    private WorkHandlers(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        WorkHandlers h = new WorkHandlers(store);
        r.on("GET", W + "list", h::widgetList);
        r.on("GET", W + "widget/search", h::widgetSearch);
        r.on("GET", W + "get/user/page", h::userPage);
        r.on("GET", W + "u/list", h::ownWidgets);
        r.on("POST", W + "adr/remove/deny/work", h::removeDenied);
        r.on("GET", W + "get/widget", h::widgetDetail);
        r.on("GET", W + "mark/like/work/?", h::likeWidget);
        r.on("POST", W + "(add/work|update/work|add/work/temp)", h::saveWidget);
        r.on("GET", "panda/newUgc/hot/list/(\\d+)/(-?\\d+)/(-?\\d+)/(\\d+)/(\\d+)", h::hotList);
        r.on("GET", "panda/newUgc/feature/label/(\\d+)/(\\d+)/(\\d+)", h::labelList);
        r.on("GET", "panda/newUgc/search/work/(\\d+)/(\\d+)/(\\d+)", h::searchList);
        r.on("GET", "panda/couple/feature/list/(\\d+)/(\\d+)/(\\d+)/(\\d+)", h::coupleList);
        r.on("GET", "panda/newUgc/author/detail/(\\d+)/(\\d+)/(\\d+)/(\\d+)", h::authorWorks);
        r.on("GET", "panda/newUgc/personal/body/(\\d+)/(-?\\d+)/(\\d+)/(\\d+)", h::ownWorks);
        r.on("GET", "panda/newUgc/collection/list/(\\d+)/(\\d+)/(\\d+)", h::collectedWorks);
        r.on("GET", "panda/newUgc/delete/work/(\\d+)/([^/]+)", h::deleteWork);
        r.on("POST", "panda/(?:newUgc|ugc)/thumbs/up/down", h::thumbs);
        r.on("POST", "panda/(?:newUgc|ugc)/collection/work", h::collect);
        r.on("GET", "panda/newUgc/category/list/(-?\\d+)", h::categories);
        r.on("GET", "panda/wallpaperTheme/get/category/list", x -> h.categoryList(1));
        r.on("POST", "panda/newUgc/label/check", h::checkLabel);
        r.on("POST", "panda/newUgc/submit/info", h::submitInfo);
        r.on("POST", "panda/ugc/qqset/gen", h::generateSet);
        r.on("POST", "panda/couple/save/info", h::saveCouple);
        r.on("POST", "panda/ugc/save/transparent/qq/avatar", h::saveTransparentAvatar);
        r.on("GET", "panda/wallpaperTheme/list/v2/creative/wallpaper", x -> Json.ok(h.seedObject("creativeWallpapers")));
        r.on("GET", "panda/wallpaperTheme/get/font/list/(\\d+)", x -> h.seedObject("fonts"));  // the seed holds the whole answer, {"data": {list, domains}}
        r.on("GET", "panda/iconLibrary/get/all/icon", x -> Json.ok(h.seedObject("iconLibrary")));
        r.on("GET", "panda/appIcon/get/classes", x -> Json.ok(h.seedObject("appIconClasses")));
        r.on("GET", "panda/appIcon/get/class/(\\d+)/icons/(\\d+)", h::appIcons);
        r.on("POST", "panda/appIcon/satisfy/(icon|secondclass)/([^/]+)", h::rateIcon);
    }

    // ---- widget works ----

    private JsonObject widgetJson(Widget w, User me) {
        boolean liked = me != null && w.likers.contains(me.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", w.id);
        o.addProperty("uid", w.uid);
        o.addProperty("title", w.title);
        o.addProperty("version", w.version);
        // The pictures as the keys the app puts its image host in front of.
        o.addProperty("bgUrl", GalleryToolHandlers.key(w.bgUrl));
        o.addProperty("bgPath", GalleryToolHandlers.key(w.bgUrl));
        o.addProperty("cover", GalleryToolHandlers.key(w.cover));
        o.addProperty("coverPath", GalleryToolHandlers.key(w.cover));
        o.addProperty("previewBg", GalleryToolHandlers.key(w.previewBg));
        o.addProperty("zipUrl", w.zipUrl);
        o.addProperty("extend", w.extend);
        o.addProperty("otherAppendField", w.extend);
        o.addProperty("view", w.view);
        o.addProperty("apply", w.apply);
        o.addProperty("uv", w.uv);
        o.addProperty("like", w.likers.size());
        o.addProperty("isLike", liked);
        o.addProperty("beenLiked", liked);
        o.addProperty("beenLikeCount", w.likers.size());
        o.addProperty("time", w.time);
        o.addProperty("forVip", w.forVip);
        o.addProperty("category", w.category);
        o.addProperty("status", w.status);
        o.add("user", store.widgetUser(w.uid));
        return o;
    }

    private List<Widget> widgets(Predicate<Widget> filter) {
        List<Widget> list = new ArrayList<>();
        for (Widget w : store.widgets.values()) if (filter.test(w)) list.add(w);
        list.sort(Comparator.comparingLong((Widget w) -> w.time).reversed());
        return list;
    }

    /** WidgetWorkListBean: list, pageSize, totalPage, total (plus pageNum). */
    private JsonObject widgetPage(List<Widget> all, int pageNum, int pageSize, User me) {
        if (pageSize <= 0) pageSize = 20;
        if (pageNum <= 0) pageNum = 1;
        JsonArray list = new JsonArray();
        for (Widget w : Store.page(all, pageNum, pageSize)) list.add(widgetJson(w, me));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", all.size());
        o.addProperty("totalPage", Store.totalPages(all.size(), pageSize));
        return o;
    }

    /** type "label" filters by label id, "category" by category id; anything else lists all. */
    private Object widgetList(Req r) {
        String type = r.p("type", "");
        String typeId = r.p("typeId", "");
        List<Widget> all = widgets(w -> "pass".equals(w.status)
                && (!type.equals("label") || w.labels.contains(typeId))
                && (!type.equals("category") || w.category.equals(typeId)));
        return Json.ok(widgetPage(all, r.i("pageNum", 1), r.i("pageSize", 20), r.user()));
    }

    private Object widgetSearch(Req r) {
        String key = r.p("keyword", "").trim().toLowerCase();
        List<Widget> all = widgets(w -> "pass".equals(w.status) && !key.isEmpty()
                && (w.title.toLowerCase().contains(key) || nameOf(w.uid).toLowerCase().contains(key)));
        return Json.ok(widgetPage(all, r.i("pageNum", 1), r.i("pageSize", 20), r.user()));
    }

    /** The author card with the author's published widgets (PersonalCenterUserBean). */
    private Object userPage(Req r) {
        long aid = AccountHandlers.parse(r.p("authorId"));
        User a = store.users.get(aid);
        if (a == null || a.closed) return Json.fail(2, "用户不存在");
        User me = r.user();
        List<Widget> all = widgets(w -> w.uid == aid && "pass".equals(w.status));
        int liked = 0;
        for (Widget w : all) liked += w.likers.size();
        JsonObject o = widgetPage(all, r.i("pageNum", 1), r.i("pageSize", 10), me);
        o.add("works", o.get("list"));
        JsonObject user = store.widgetUser(aid);
        user.addProperty("describe", a.describe);
        user.addProperty("gender", a.gender);
        user.addProperty("card", store.url(a.card));
        user.add("badges", store.badgeIcons(aid));
        o.add("user", user);
        o.addProperty("follow", me != null && me.follows.contains(aid));
        o.addProperty("followCount", a.follows.size());
        o.addProperty("beenFollowCount", store.followerCount(aid));
        o.addProperty("workBeenLikeCount", liked);
        return Json.ok(o);
    }

    /** The signed-in user's widgets by review state: pass / review / deny (or 1 / 0 / 2). */
    private Object ownWidgets(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String state = widgetState(r.p("type", ""));
        List<Widget> all = widgets(w -> w.uid == me.uid && (state.isEmpty() || state.equals(w.status)));
        return Json.ok(widgetPage(all, r.i("pageNum", 1), r.i("pageSize", 20), me));
    }

    private static String widgetState(String s) {
        switch (s) {
            case "0": case "review": case "wait": case "wait_user": return "review";
            case "1": case "pass": case "pass_user": return "pass";
            case "2": case "deny": case "deny_user": return "deny";
            default: return "";
        }
    }

    private Object removeDenied(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        int removed = 0;
        for (String id : r.p("ids", "").split(",")) {
            Widget w = store.widgets.get(AccountHandlers.parse(id));
            if (w != null && w.uid == me.uid && "deny".equals(w.status)) {
                store.widgets.remove(w.id);
                removed++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("removed", removed);
        return Json.ok(o);
    }

    private Object widgetDetail(Req r) {
        Widget w = store.widgets.get(AccountHandlers.parse(r.p("widgetId")));
        User me = r.user();
        if (w == null || !("pass".equals(w.status) || me != null && me.uid == w.uid)) return Json.fail(2, "作品不存在");
        w.view++;
        return Json.ok(widgetJson(w, me));
    }

    /** Toggles the signed-in user's like. */
    private Object likeWidget(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        Widget w = store.widgets.get(AccountHandlers.parse(r.p("id")));
        if (w == null) return Json.fail(2, "作品不存在");
        if (!w.likers.remove(me.uid)) w.likers.add(me.uid);
        return Json.ok();
    }

    /** WidgetWorkPostBean JSON (or form). New works wait for review; temp works stay private. */
    private Object saveWidget(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String op = r.g(1);
        Widget w;
        if (op.equals("update/work")) {
            w = store.widgets.get(AccountHandlers.parse(r.p("id")));
            if (w == null || w.uid != me.uid) return Json.fail(2, "作品不存在");
            w.version++;
            w.status = "review";
        } else {
            w = new Widget();
            w.id = store.newId();
            w.uid = me.uid;
            w.status = op.equals("add/work") ? "review" : "temp";
            store.widgets.put(w.id, w);
        }
        if (r.p("title") != null) w.title = r.p("title");
        if (r.p("bgUrl") != null) w.bgUrl = r.p("bgUrl");
        if (r.p("cover") != null) w.cover = r.p("cover");
        if (r.p("previewBg") != null) w.previewBg = r.p("previewBg");
        if (r.p("zipUrl") != null) w.zipUrl = r.p("zipUrl");
        if (r.p("extend") != null) w.extend = r.p("extend");
        if (r.p("category") != null) w.category = r.p("category");
        w.time = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("id", w.id);
        return Json.ok(o);
    }

    private String nameOf(long uid) {
        User u = store.users.get(uid);
        return u == null ? "" : u.nickname;
    }

    // ---- pictures: 0 avatar, 1 wallpaper, 2 set ----

    private JsonObject pictureJson(Picture p, User me) {
        User a = store.users.get(p.uid);
        boolean set = p.type == 2;
        JsonObject o = new JsonObject();
        if (set) o.addProperty("sid", String.valueOf(p.sid)); else o.addProperty("sid", p.sid);
        o.addProperty("uid", p.uid);
        o.addProperty("cid", p.cid);
        o.addProperty("cateName", categoryTitle(p.cid));
        o.addProperty("title", p.title);
        o.addProperty("name", set ? p.name : p.title);
        o.addProperty("memo", p.memo);
        o.addProperty("label", p.label);
        o.addProperty("main_label", p.label.split(",")[0]);
        o.addProperty("pic", GalleryToolHandlers.cdnPath(p.pic));
        o.addProperty("avatar", GalleryToolHandlers.cdnPath(p.pic));
        o.addProperty("avatarThumbUrl", store.url(p.pic));
        o.addProperty("card", GalleryToolHandlers.cdnPath(p.card));
        o.addProperty("cardPreviewUrl", store.url(p.card));
        o.addProperty("cardThumbUrl", store.url(p.card));
        o.addProperty("cardPreviewSuffix", "");
        o.addProperty("wallpaperPreviewUrl", p.type == 1 ? store.url(p.pic) : "");
        o.addProperty("wallpaperThumbUrl", p.type == 1 ? store.url(p.pic) : "");
        o.addProperty("username", a == null ? "" : a.nickname);
        o.addProperty("user_avatar", a == null ? "" : store.url(a.avatar));
        o.addProperty("user_card", a == null ? "" : store.url(a.card));
        o.addProperty("user_describe", a == null ? "" : a.describe);
        o.addProperty("follow_status", me != null && me.follows.contains(p.uid));
        o.addProperty("follower_status", me != null && a != null && a.follows.contains(me.uid));
        o.addProperty("follow_count", a == null ? 0 : a.follows.size());
        o.addProperty("follower_count", store.followerCount(p.uid));
        o.addProperty("like_status", me != null && p.likers.contains(me.uid));
        o.addProperty("like_count", p.likers.size());
        o.addProperty("total_thumbs", p.likers.size());
        o.addProperty("thumbs_up", p.likers.size());
        o.addProperty("today_thumbs", 0);
        o.addProperty("tread_status", me != null && p.haters.contains(me.uid));
        o.addProperty("tread_count", p.haters.size());
        o.addProperty("collection_status", me != null && p.collectors.contains(me.uid));
        o.addProperty("collection_count", p.collectors.size());
        o.addProperty("download_count", p.downloads);
        o.addProperty("total_download", p.downloads);
        o.addProperty("today_download", 0);
        o.addProperty("total_view", p.views);
        o.addProperty("today_view", 0);
        o.addProperty("comment_count", 0);
        o.addProperty("create_time", String.valueOf(p.time));
        o.addProperty("status", p.status);
        o.addProperty("fail_content", p.failContent);
        return o;
    }

    private List<Picture> pictures(Predicate<Picture> filter, boolean byLikes) {
        List<Picture> list = new ArrayList<>();
        for (Picture p : store.pictures.values()) if (filter.test(p)) list.add(p);
        Comparator<Picture> c = byLikes
                ? Comparator.comparingInt((Picture p) -> p.likers.size() + p.collectors.size()).thenComparingLong(p -> p.time)
                : Comparator.comparingLong((Picture p) -> p.time);
        list.sort(c.reversed());
        return list;
    }

    private JsonObject picStyle() {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"card-preview-style", "card-thumbnail-style", "wallpaper-preview-style",
                "wallpaper-thumbnail-style", "live-wallpaper-preview", "avatar-thumbnail-style", "avatar-preview-style"}) {
            o.addProperty(k, "");
        }
        return o;
    }

    /** NewPictureWorkListBean / ContributeListBean / User*WorkListBean for items [from, to]. */
    private JsonObject picturePage(List<Picture> all, int from, int to, User me) {
        JsonArray list = new JsonArray();
        for (Picture p : Store.range(all, from, to)) list.add(pictureJson(p, me));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("length", all.size());
        o.addProperty("list_length", list.size());
        o.addProperty("maxCount", all.size());
        o.addProperty("nextStart", from + list.size());
        o.add("picStyle", picStyle());
        return o;
    }

    private static boolean passed(Picture p) {
        return p.status == 1;
    }

    /** sort 1 = most liked first, otherwise newest first; cid <= 0 = every category. */
    private Object hotList(Req r) {
        int type = r.gi(1);
        String cid = r.g(3);
        boolean all = AccountHandlers.parse(cid) <= 0;
        List<Picture> list = pictures(p -> passed(p) && p.type == type && (all || p.cid.equals(cid)), r.gi(2) == 1);
        return Json.ok(picturePage(list, r.gi(4), r.gi(5), r.user()));
    }

    private Object labelList(Req r) {
        int type = r.gi(1);
        String label = r.p("label", "").trim();
        List<Picture> list = pictures(p -> passed(p) && p.type == type && !label.isEmpty()
                && List.of(p.label.split(",")).contains(label), false);
        return Json.ok(picturePage(list, r.gi(2), r.gi(3), r.user()));
    }

    private Object searchList(Req r) {
        int type = r.gi(1);
        String key = r.p("label", "").trim().toLowerCase();
        List<Picture> list = pictures(p -> passed(p) && p.type == type && !key.isEmpty()
                && (p.title + " " + p.name + " " + p.memo + " " + p.label).toLowerCase().contains(key), false);
        return Json.ok(picturePage(list, r.gi(2), r.gi(3), r.user()));
    }

    /** Works in couple categories; path type, 0, start, end. */
    private Object coupleList(Req r) {
        int type = r.gi(1);
        List<Picture> list = pictures(p -> passed(p) && p.type == type && isCouple(p.cid), false);
        return Json.ok(picturePage(list, r.gi(3), r.gi(4), r.user()));
    }

    private JsonObject countInfo(List<Picture> own) {
        int fail = 0, feature = 0, wait = 0;
        for (Picture p : own) {
            if (p.status == 0) wait++; else if (p.status == 1) feature++; else fail++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("fail", fail);
        o.addProperty("feature", feature);
        o.addProperty("toVerify", wait);
        return o;
    }

    /** An author's published works of one type; path aid, type, start, end. */
    private Object authorWorks(Req r) {
        long aid = r.gl(1);
        int type = r.gi(2);
        List<Picture> list = pictures(p -> p.uid == aid && p.type == type && passed(p), false);
        JsonObject o = picturePage(list, r.gi(3), r.gi(4), r.user());
        o.add("countInfo", countInfo(list));
        return Json.ok(o);
    }

    /** The signed-in user's works; path type, status (the app's 1 review, 2 passed, 3 failed, else all), start, end. */
    private Object ownWorks(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        int type = r.gi(1);
        int status = r.gi(2) - 1;
        List<Picture> own = pictures(p -> p.uid == me.uid && p.type == type, false);
        List<Picture> list = new ArrayList<>();
        for (Picture p : own) if (status < 0 || status > 2 || p.status == status) list.add(p);
        JsonObject o = picturePage(list, r.gi(3), r.gi(4), me);
        o.add("countInfo", countInfo(own));
        return Json.ok(o);
    }

    /** The signed-in user's collection; path type, start, end. */
    private Object collectedWorks(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        int type = r.gi(1);
        List<Picture> list = pictures(p -> p.type == type && passed(p) && p.collectors.contains(me.uid), false);
        JsonObject o = picturePage(list, r.gi(2), r.gi(3), me);
        o.add("countInfo", countInfo(list));
        return Json.ok(o);
    }

    private Object deleteWork(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        Picture p = store.pictures.get(AccountHandlers.parse(r.g(2)));
        if (p == null || p.uid != me.uid || p.type != r.gi(1)) return Json.fail(2, "作品不存在");
        store.pictures.remove(p.sid);
        return Json.ok();
    }

    /**
     * number "1" sets the mark, "-1" takes it back; with tread=1 the mark is a dislike (踩), else a
     * like. Either one, set or taken back, drops the other.
     */
    private Object thumbs(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        Picture p = store.pictures.get(AccountHandlers.parse(r.p("sid")));
        if (p == null) return Json.fail(2, "作品不存在");
        boolean tread = "1".equals(r.p("tread"));
        java.util.Set<Long> mark = tread ? p.haters : p.likers;
        (tread ? p.likers : p.haters).remove(me.uid);
        if (r.i("number", 1) > 0) mark.add(me.uid); else mark.remove(me.uid);
        return Json.ok();
    }

    /** number 1 collects, -1 removes from the collection. */
    private Object collect(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        Picture p = store.pictures.get(AccountHandlers.parse(r.p("sid")));
        if (p == null) return Json.fail(2, "作品不存在");
        if (r.i("number", 1) > 0) p.collectors.add(me.uid); else p.collectors.remove(me.uid);
        return Json.ok();
    }

    private Object categories(Req r) {
        return categoryList(r.gi(1));
    }

    /** ContributeTypeGeneral: the categories of one picture type, or all when none match. */
    private Object categoryList(int type) {
        JsonArray all = store.arr("pictureCategories");
        JsonArray list = new JsonArray();
        for (JsonElement e : all) if (e.getAsJsonObject().get("type").getAsInt() == type) list.add(e);
        JsonObject o = new JsonObject();
        o.add("categoryList", list.size() == 0 ? all : list);
        return Json.ok(o);
    }

    private String categoryTitle(String cid) {
        for (JsonElement e : store.arr("pictureCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.str(c, "cid").equals(cid)) return Store.str(c, "title");
        }
        return "";
    }

    private boolean isCouple(String cid) {
        for (JsonElement e : store.arr("pictureCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.str(c, "cid").equals(cid)) return c.has("couple") && c.get("couple").getAsBoolean();
        }
        return false;
    }

    /** Labels are comma separated, each 1..10 characters and not on the seed's blocked list. */
    private Object checkLabel(Req r) {
        if (r.user() == null) return Json.needLogin();
        String msg = labelProblem(r.p("label", ""));
        return msg == null ? Json.ok() : Json.fail(2, msg);
    }

    private String labelProblem(String labels) {
        if (labels.trim().isEmpty()) return "标签不能为空";
        for (String l : labels.split(",")) {
            String t = l.trim();
            if (t.isEmpty() || t.length() > MAX_LABEL) return "标签长度需在1到" + MAX_LABEL + "个字之间";
            for (JsonElement b : store.arr("blockedWords")) if (t.contains(b.getAsString())) return "标签含有敏感词";
        }
        return null;
    }

    private Picture contribute(User me, int type, String cid, String label) {
        Picture p = new Picture();
        p.sid = store.newId();
        p.type = type;
        p.uid = me.uid;
        p.cid = cid == null ? "" : cid;
        p.label = label == null ? "" : label;
        p.status = 0;
        p.time = System.currentTimeMillis();
        store.pictures.put(p.sid, p);
        return p;
    }

    /**
     * Avatars (type 0) or wallpapers (type 1) of one category: data is the JSON array of the
     * uploaded pictures with their labels ({pic, label}); each becomes a work waiting for review.
     */
    private Object submitInfo(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        int type = r.i("type", -1);
        JsonArray items;
        try {
            items = JsonParser.parseString(r.p("data", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Json.fail(2, "参数错误");
        }
        if (type < 0 || type > 1 || items.size() == 0) return Json.fail(2, "参数错误");
        for (JsonElement e : items) {
            if (Store.str(e.getAsJsonObject(), "pic").isEmpty()) return Json.fail(2, "请先上传图片");
            String problem = labelProblem(Store.str(e.getAsJsonObject(), "label"));
            if (problem != null) return Json.fail(2, problem);
        }
        for (JsonElement e : items) {
            Picture p = contribute(me, type, r.p("cid"), Store.str(e.getAsJsonObject(), "label"));
            p.pic = Store.str(e.getAsJsonObject(), "pic");
        }
        return Json.ok();
    }

    /** A QQ set (avatar + card) contribution, waiting for review. */
    private Object generateSet(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        if (r.p("avatar", "").isEmpty() || r.p("card", "").isEmpty()) return Json.fail(2, "请上传头像和名片");
        String problem = labelProblem(r.p("label", ""));
        if (problem != null) return Json.fail(2, problem);
        Picture p = contribute(me, 2, r.p("cid"), r.p("label"));
        p.name = r.p("name", "");
        p.title = p.name;
        p.memo = r.p("memo", "");
        p.pic = r.p("avatar");
        p.card = r.p("card");
        return Json.ok();
    }

    /** Couple works: info is the uploaded picture key(s); type 0 avatar, 1 wallpaper, 2 set. */
    private Object saveCouple(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        int type = r.i("type", -1);
        if (type < 0 || type > 3 || r.p("info", "").isEmpty()) return Json.fail(2, "参数错误");
        String problem = labelProblem(r.p("label", ""));
        if (problem != null) return Json.fail(2, problem);
        Picture p = contribute(me, type, r.p("cid"), r.p("label"));
        p.pic = r.p("info");
        p.title = r.p("title", "");
        JsonObject o = new JsonObject();
        o.addProperty("sid", p.sid);
        return Json.ok(o);
    }

    private Object saveTransparentAvatar(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        if (r.p("url", "").isEmpty()) return Json.fail(2, "参数错误");
        Picture p = contribute(me, 0, "", "");
        p.pic = r.p("url");
        return Json.ok();
    }

    /** Icons of one class, 20 a page (page 1-based), from the seed's appIconClasses. */
    private Object appIcons(Req r) {
        String id = r.g(1);
        JsonArray icons = new JsonArray();
        JsonObject classes = seedObject("appIconClasses");
        if (classes.has("list")) {
            for (JsonElement e : classes.getAsJsonArray("list")) {
                JsonObject c = e.getAsJsonObject();
                if (Store.str(c, "id").equals(id) && c.has("items")) icons = c.getAsJsonArray("items");
            }
        }
        List<JsonElement> all = new ArrayList<>();
        icons.forEach(all::add);
        JsonArray page = new JsonArray();
        Store.page(all, r.gi(2), 20).forEach(page::add);
        JsonObject o = new JsonObject();
        o.add("list", page);
        o.addProperty("total", all.size());
        o.addProperty("totalPage", Store.totalPages(all.size(), 20));
        return Json.ok(o);
    }

    private Object rateIcon(Req r) {
        store.statistics.add("satisfy/" + r.g(1) + "/" + r.g(2) + "=" + r.p("id"));
        System.out.println("[stubserver] satisfy/" + r.g(1) + "/" + r.g(2) + "=" + r.p("id"));
        return Json.ok();
    }

    private JsonObject seedObject(String key) {
        return store.seed.has(key) ? store.seed.getAsJsonObject(key) : new JsonObject();
    }
}
