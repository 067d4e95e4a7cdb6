/*
 * Stand-in for the app's own backend: a new video live wallpaper (P livePaper/save/info). Its
 * video and cover were stored first (token P token/livePaper, then files/<key>); the work becomes
 * the user's live wallpaper (ugc type 3) waiting for review, with its video's key kept beside it.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.Picture;
import stubserver.Store.User;

final class LivePaperUploadHandler {

    private final Store store;
    /** The stored video of each uploaded live wallpaper, by sid. */
    final Map<Long, String> videos = new HashMap<>();

    private LivePaperUploadHandler(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        LivePaperUploadHandler h = new LivePaperUploadHandler(store);
        r.on("POST", "panda/livePaper/save/info", h::save);
    }

    private Object save(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String title = r.p("title", "").trim();
        if (title.isEmpty()) return Json.fail(2, "标题不能为空");
        String video = key(r.p("video", ""));
        String cover = key(r.p("cover", ""));
        if (!store.files.containsKey(video) || !store.files.containsKey(cover)) return Json.fail(2, "请先上传视频和封面");
        Picture p = new Picture();
        p.sid = store.newId();
        p.type = LivePaperHandlers.TYPE;
        p.uid = me.uid;
        p.cid = r.p("cid", "");
        p.label = r.p("classification", "");
        p.title = title;
        p.pic = cover;
        p.status = 0;
        p.time = System.currentTimeMillis();
        store.pictures.put(p.sid, p);
        videos.put(p.sid, video);
        JsonObject o = new JsonObject();
        o.addProperty("sid", p.sid);
        return Json.ok(o);
    }

    /** The stored file's key: the uploaded address without its leading slash. */
    private static String key(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
