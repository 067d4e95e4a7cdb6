/*
 * Stand-in for the app's own backend: static JSON configs (paths in StubServer, content in the
 * "static" object of seed.json), themes, badges and the statistics / report endpoints (recorded in
 * memory; widget apply and uv reports count on the work).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.User;

final class ConfigHandlers {

    private static final int THEME_PAGE_SIZE = 20;

    private final Store store;

    private ConfigHandlers(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        ConfigHandlers h = new ConfigHandlers(store);
        r.on("GET", StubServer.WIDGET_CATEGORIES_JSON, h::widgetCategories);
        for (String path : new String[] {StubServer.LABELS_JSON, StubServer.LABELS_TEST_JSON, StubServer.FORUM_TAGS_JSON,
                StubServer.POST_CONFIG_JSON, StubServer.WIDGET_LOCK_JSON, StubServer.QQ_GROUP_JSON, StubServer.WALLPAPER_SIZE_JSON,
                StubServer.VC_EXAMINE_JSON, StubServer.TUTORIAL_JSON, StubServer.AD_POLICY_JSON, StubServer.AD_POLICY_AUDIT_JSON,
                StubServer.AD_POLICY_OPPO_JSON, StubServer.APP_AD_POLICY_JSON, StubServer.APP_AD_POLICY_AUDIT_JSON,
                StubServer.LATTICE_JSON, StubServer.USER_CENTER_JSON, StubServer.BANNER_JSON, StubServer.FLOAT_VIEW_JSON,
                StubServer.HOT_WORDS_JSON, StubServer.BUBBLE_JSON, StubServer.KOM_JSON, StubServer.GRID_TEMPLATES_JSON,
                StubServer.AVATAR_NAV_JSON, StubServer.WALLPAPER_NAV_JSON, StubServer.UPLOAD_ICON_LIST_JSON,
                StubServer.FONT_INDEX_JSON}) {
            r.on("GET", java.util.regex.Pattern.quote(path), x -> h.staticJson(path));
        }
        r.on("GET", "panda/theme/list/(wechat_theme|huawei_theme|huawei_qq_theme)/category", h::themeCategories);
        r.on("GET", "panda/theme/list/(wechat_theme|huawei_theme|huawei_qq_theme)", h::themes);
        r.on("POST", "report/statistics/theme/report", x -> h.record(x, "theme:" + x.p("item") + ":" + x.p("id") + ":" + x.p("action")));
        r.on("GET", "panda/badge/badges", x -> h.badges(x.user()));
        r.on("GET", "panda/badge/user/badges", x -> x.user() == null ? Json.needLogin() : h.badges(store.users.get(AccountHandlers.parse(x.p("uid")))));
        r.on("POST", "panda/badge/wear", h::wearBadge);
        r.on("GET", "report/satisfy/custom-local/widget/(new|apply)/user", h::widgetUserReport);
        r.on("GET", "report/statistics/android/widget/uv/report", h::uvReport);
        r.on("GET", "report/statistics/android/(tutorial/read|widget/banner)", x -> h.record(x, x.g(1) + ":" + x.p("id") + ":" + x.p("op")));
        r.on("GET", "report/satisfy/(multi/)?android/work/([^/]+)", h::workReport);
        r.on("GET", "report/wp/theme/up/setup/([^/]+)/([^/]+)/([^/]+)/([^/]+)", x -> h.record(x, "theme-setup:" + x.g(2) + ":" + x.g(3)));
        r.on("POST", "report/re", x -> h.record(x, "ad:" + x.p("data")));
        r.on("GET", "(" + StubServer.BANNER_REPORT_URL + "|" + StubServer.LATTICE_REPORT_URL + "|" + StubServer.USER_CENTER_REPORT_URL + ")",
                x -> h.record(x, x.g(1) + ":" + x.p("id", x.p("lid", "")) + ":" + x.p("type", x.p("t", ""))));
        r.on("POST", StubServer.WP_EVENT_URL + "/([^/]+)/([^/]+)/([^/]+)", x -> h.record(x, "wp-event:" + x.g(3)));
        r.on("GET", StubServer.SATISFY_REPORT_URL, x -> h.record(x, "satisfy:" + x.p("tmpId")));
    }

    private Object staticJson(String path) {
        JsonObject all = store.seed.has("static") ? store.seed.getAsJsonObject("static") : new JsonObject();
        return all.has(path) ? all.get(path) : null;
    }

    /** {list: [{id, title, authorBanner?}]} from the seed's widget categories. */
    private Object widgetCategories(Req r) {
        JsonObject o = new JsonObject();
        o.add("list", store.arr("widgetCategories"));
        return o;
    }

    private JsonObject themeSeed(String kind) {
        JsonObject themes = store.seed.has("themes") ? store.seed.getAsJsonObject("themes") : new JsonObject();
        return themes.has(kind) ? themes.getAsJsonObject(kind) : new JsonObject();
    }

    /** ThemeCategoryBean {rows: [{id, title}]}. */
    private Object themeCategories(Req r) {
        JsonObject seed = themeSeed(r.g(1));
        JsonObject o = new JsonObject();
        o.add("rows", seed.has("categories") ? seed.get("categories") : new JsonArray());
        return Json.ok(o);
    }

    /** ThemeConfig {rows, size}: themes of category cate, page pageNum (1-based). */
    private Object themes(Req r) {
        JsonObject seed = themeSeed(r.g(1));
        String cate = r.p("cate", "");
        List<JsonElement> all = new ArrayList<>();
        if (seed.has("rows")) {
            for (JsonElement e : seed.getAsJsonArray("rows")) {
                if (cate.isEmpty() || Store.str(e.getAsJsonObject(), "cate").equals(cate)) all.add(e);
            }
        }
        JsonArray rows = new JsonArray();
        Store.page(all, r.i("pageNum", 1), THEME_PAGE_SIZE).forEach(rows::add);
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        o.addProperty("size", all.size());
        return Json.ok(o);
    }

    /** Whether a user meets a badge's rule: signup, post, widget or follower. */
    private boolean earned(User u, String rule) {
        if (u == null) return false;
        switch (rule) {
            case "signup": return true;
            case "post": return store.posts.values().stream().anyMatch(p -> p.uid == u.uid && "pass".equals(p.status));
            case "widget": return store.widgets.values().stream().anyMatch(w -> w.uid == u.uid && "pass".equals(w.status));
            case "follower": return store.followerCount(u.uid) > 0;
            default: return false;
        }
    }

    /** ListData {title, cid, list: [{title, cid, badges: [BadgeBody]}]}; got/wearing for a user. */
    private Object badges(User u) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : store.arr("badges")) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            JsonArray badges = new JsonArray();
            for (JsonElement b : group.getAsJsonArray("badges")) {
                JsonObject badge = b.getAsJsonObject().deepCopy();
                String rule = Store.str(badge, "rule");
                badge.remove("rule");
                badge.addProperty("cid", group.get("cid").getAsInt());
                badge.addProperty("got", earned(u, rule));
                badge.addProperty("wearing", u != null && (group.get("cid").getAsString() + ":" + badge.get("bid").getAsString())
                        .equals(store.wornBadges.get(u.uid)));
                badge.addProperty("date", earned(u, rule) ? Store.date(System.currentTimeMillis()).substring(0, 10) : "");
                badges.add(badge);
            }
            group.add("badges", badges);
            groups.add(group);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", "勋章");
        o.addProperty("cid", 0);
        o.add("list", groups);
        return Json.ok(o);
    }

    /** WearBadgeResult {data}: 1 worn, 0 taken off (wearing the worn badge again takes it off). */
    private Object wearBadge(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String cid = r.p("cid", "");
        String bid = r.p("bid", "");
        for (JsonElement g : store.arr("badges")) {
            JsonObject group = g.getAsJsonObject();
            if (!group.get("cid").getAsString().equals(cid)) continue;
            for (JsonElement b : group.getAsJsonArray("badges")) {
                JsonObject badge = b.getAsJsonObject();
                if (!badge.get("bid").getAsString().equals(bid)) continue;
                if (!earned(me, Store.str(badge, "rule"))) return Json.fail(2, "尚未获得该勋章");
                String key = cid + ":" + bid;
                boolean off = key.equals(store.wornBadges.get(me.uid));
                if (off) store.wornBadges.remove(me.uid); else store.wornBadges.put(me.uid, key);
                JsonObject o = new JsonObject();
                o.addProperty("data", off ? 0 : 1);
                return Json.ok(o);
            }
        }
        return Json.fail(2, "勋章不存在");
    }

    private Object record(Req r, String what) {
        store.statistics.add(what);
        return Json.ok();
    }

    /** authorUid carries the widget id; "apply" counts an application of that work. */
    private Object widgetUserReport(Req r) {
        Store.Widget w = store.widgets.get(AccountHandlers.parse(r.p("authorUid")));
        if (w != null && r.g(1).equals("apply")) w.apply++;
        return record(r, "widget-" + r.g(1) + ":" + r.p("authorUid"));
    }

    private Object uvReport(Req r) {
        Store.Widget w = store.widgets.get(AccountHandlers.parse(r.p("ids")));
        if (w != null) w.uv++;
        return record(r, "uv:" + r.p("ids") + ":" + r.p("event"));
    }

    /** Picture reports: a "download" report counts a download, "view" a view, per id. */
    private Object workReport(Req r) {
        String type = r.g(2);
        String ids = r.p("ids", r.p("id", ""));
        for (String id : ids.split(",")) {
            Store.Picture p = store.pictures.get(AccountHandlers.parse(id));
            if (p == null) continue;
            if (type.contains("download")) p.downloads++;
            if (type.contains("view")) p.views++;
        }
        return record(r, "work-" + type + ":" + ids);
    }
}
