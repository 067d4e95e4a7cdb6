/*
 * Stand-in for the app's own backend: the crowd review of contributions that wait for review (the classic
 * examine screens). A signed-in reviewer gets the works of others that he hasn't judged yet; each verdict is
 * kept, and a work with three more yes than no votes passes, three more no than yes fails; the verdict waits to be
 * pushed to its author at the next start (NoticeHandlers).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.Picture;
import stubserver.Store.User;

final class ExamineHandlers {
    private static final int VERDICT_MARGIN = 3;

    private final Store store;
    /** Work id → reviewer id → yes. */
    private final Map<Long, Map<Long, Boolean>> votes = new HashMap<>();

    private ExamineHandlers(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        ExamineHandlers h = new ExamineHandlers(store);
        r.on("GET", "panda/ugc/examine/list", x -> h.list(x, true));
        r.on("POST", "panda/ugc/examine/vote", h::vote);
        r.on("GET", "panda/newUgc/examine/(praise|tag)/list", x -> h.list(x, false));
        r.on("POST", "panda/newUgc/examine/(praise|tag)", h::vote);
    }

    /** Sets (ContributeListBean) or avatars and wallpapers (ContributePhotoBean's data), items start..end. */
    private Object list(Req r, boolean sets) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        List<Picture> waiting = new ArrayList<>();
        for (Picture p : store.pictures.values()) {
            if (p.status == 0 && (p.type == 2) == sets && p.uid != me.uid
                    && !votes.getOrDefault(p.sid, Map.of()).containsKey(me.uid)) {
                waiting.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (Picture p : Store.range(waiting, r.i("start", 0), r.i("end", 19))) {
            JsonObject o = new JsonObject();
            // ContributeDetailBean reads ids as numbers, ContributePhotoDetailBean as strings.
            if (sets) {
                o.addProperty("sid", p.sid);
                o.addProperty("uid", p.uid);
            } else {
                o.addProperty("sid", String.valueOf(p.sid));
                o.addProperty("uid", String.valueOf(p.uid));
            }
            o.addProperty("name", p.name);
            o.addProperty("memo", p.memo);
            o.addProperty("label", p.label);
            o.addProperty("cateName", p.cid);
            o.addProperty("pic", store.url(p.pic));
            o.addProperty("avatar", store.url(p.pic));
            o.addProperty("card", store.url(p.card));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("list_length", list.size());
        data.addProperty("maxLength", waiting.size());
        data.addProperty("length", waiting.size());
        return Json.ok(data);
    }

    private Object vote(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        Picture p = store.pictures.get(r.l("sid", -1));
        if (p == null || p.status != 0) return Json.fail(2, "作品不在审核中");
        if (p.uid == me.uid) return Json.fail(2, "不能审核自己的作品");
        Map<Long, Boolean> byUser = votes.computeIfAbsent(p.sid, k -> new HashMap<>());
        byUser.put(me.uid, r.i("like", 0) == 1);
        int balance = 0;
        for (boolean yes : byUser.values()) balance += yes ? 1 : -1;
        if (balance >= VERDICT_MARGIN) p.status = 1;
        if (balance <= -VERDICT_MARGIN) p.status = 2;
        User author = store.users.get(p.uid);
        if (p.status != 0 && author != null) author.reviewResults.add(result(p));
        return Json.ok();
    }

    /** The verdict as the author's start-up notice pushes it: type (0 avatar, 1 wallpaper, 2 set), flag 1 passed / 0 failed. */
    private static JsonObject result(Picture p) {
        String kind = (p.type == 0 ? "头像" : p.type == 1 ? "壁纸" : "套图") + (p.title.isEmpty() ? "" : "《" + p.title + "》");
        JsonObject o = new JsonObject();
        o.addProperty("type", String.valueOf(p.type));
        o.addProperty("flag", p.status == 1 ? "1" : "0");
        o.addProperty("content", "你投稿的" + kind + (p.status == 1 ? "已通过审核" : "未通过审核"));
        return o;
    }
}
