/*
 * Stand-in for the app's own backend: the video live wallpapers (P livePaper/...). The seed's
 * "livePapers" become works of type 3 in the store, so praise, tread and collect go through the
 * gallery's thumbs and collection endpoints; each one's video is a tiny stored file. The app reads
 * cover and video as paths XOR-ed with '.' and URL-encoded, and asks for them at
 * video.example/<md5>/<hex time>/<path>.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.Picture;
import stubserver.Store.User;

final class LivePaperHandlers {

    static final int TYPE = 3;

    private final Store store;
    /** The file key of each live wallpaper's video, by sid. */
    private final Map<Long, String> videos = new HashMap<>();

    private LivePaperHandlers(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        LivePaperHandlers h = new LivePaperHandlers(store);
        h.seed();
        r.on("GET", "panda/livePaper/home/list/(\\d+)/(\\d+)/(\\d+)", x -> h.page(x, h.sorted(x.gi(1)), x.gi(2), x.gi(3)));
        r.on("GET", "panda/livePaper/list/(\\d+)/(\\d+)/(\\d+)", x -> Json.ok(h.page(x, h.sorted(x.gi(1)), x.gi(2), x.gi(3))));
        r.on("GET", "panda/livePaper/search/(\\d+)/(\\d+)", h::search);
        r.on("POST", "panda/livePaper/play", h::play);
        r.on("GET", "[0-9a-f]{32}/[0-9a-f]+/(livepaper/.+)", h::file);
    }

    private void seed() {
        long now = System.currentTimeMillis();
        for (JsonElement e : store.arr("livePapers")) {
            JsonObject o = e.getAsJsonObject();
            Picture p = new Picture();
            p.sid = o.get("sid").getAsLong();
            p.type = TYPE;
            p.uid = o.get("uid").getAsLong();
            p.title = Store.str(o, "title");
            p.label = Store.str(o, "label");
            p.pic = Store.str(o, "cover");
            p.views = o.has("views") ? o.get("views").getAsInt() : 0;
            p.time = now - p.sid * 1000;
            store.pictures.put(p.sid, p);
            String key = Store.str(o, "video");
            videos.put(p.sid, key);
            // A few bytes stand in for the video: an MP4 file-type box and the work's title.
            store.files.put(key, ("\0\0\0\u0014ftypisom\0\0\0\0isom" + p.title).getBytes(StandardCharsets.UTF_8));
            store.fileTypes.put(key, "video/mp4");
        }
    }

    private Object file(Req r) {
        byte[] bytes = store.files.get(r.g(1));
        return bytes == null ? null : new Router.Raw(store.fileTypes.getOrDefault(r.g(1), "application/octet-stream"), bytes);
    }

    /** A path as the app's live wallpaper URLs carry it: each character XOR '.', URL-encoded. */
    static String encodePath(String path) {
        StringBuilder x = new StringBuilder();
        for (char c : path.toCharArray()) x.append((char) (c ^ '.'));
        return java.net.URLEncoder.encode(x.toString(), StandardCharsets.UTF_8);
    }

    /** sort 1 = recommended (most liked and played first), otherwise newest first. */
    private List<Picture> sorted(int sort) {
        List<Picture> list = new ArrayList<>();
        for (Picture p : store.pictures.values()) if (p.type == TYPE && p.status == 1) list.add(p);
        Comparator<Picture> c = sort == 1
                ? Comparator.comparingInt((Picture p) -> p.likers.size() + p.views).thenComparingLong(p -> p.time)
                : Comparator.comparingLong((Picture p) -> p.time);
        list.sort(c.reversed());
        return list;
    }

    private Object search(Req r) {
        String label = r.p("label", "");
        List<Picture> list = new ArrayList<>();
        for (Picture p : sorted(0)) if (!label.isEmpty() && (p.title.contains(label) || p.label.contains(label))) list.add(p);
        return Json.ok(page(r, list, r.gi(1), r.gi(2)));
    }

    private Object play(Req r) {
        Picture p = store.pictures.get(AccountHandlers.parse(r.p("sid")));
        if (p == null || p.type != TYPE) return Json.fail(2, "作品不存在");
        p.views++;
        return Json.ok();
    }

    /** LivePaperDataBean for items [from, to]: length, list, picStyle. */
    private JsonObject page(Req r, List<Picture> all, int from, int to) {
        User me = r.user();
        JsonArray list = new JsonArray();
        for (Picture p : Store.range(all, from, to)) list.add(json(p, me));
        JsonObject style = new JsonObject();
        style.addProperty("live-wallpaper-preview", "");
        JsonObject o = new JsonObject();
        o.addProperty("length", all.size());
        o.add("list", list);
        o.add("picStyle", style);
        return o;
    }

    /** LivePaperDetailBean. */
    private JsonObject json(Picture p, User me) {
        User a = store.users.get(p.uid);
        JsonObject o = new JsonObject();
        o.addProperty("sid", String.valueOf(p.sid));
        o.addProperty("uid", String.valueOf(p.uid));
        o.addProperty("title", p.title);
        o.addProperty("label", p.label);
        o.addProperty("cover", encodePath("/" + p.pic));
        o.addProperty("video", encodePath("/" + videos.get(p.sid)));
        o.addProperty("create_time", String.valueOf(p.time));
        o.addProperty("playCount", p.views);
        o.addProperty("like_status", me != null && p.likers.contains(me.uid));
        o.addProperty("like_count", p.likers.size());
        o.addProperty("tread_status", me != null && p.haters.contains(me.uid));
        o.addProperty("tread_count", p.haters.size());
        o.addProperty("collection_status", me != null && p.collectors.contains(me.uid));
        o.addProperty("collection_count", p.collectors.size());
        o.addProperty("username", a == null ? "" : a.nickname);
        o.addProperty("user_avatar", a == null ? "" : store.url(a.avatar));
        return o;
    }
}
