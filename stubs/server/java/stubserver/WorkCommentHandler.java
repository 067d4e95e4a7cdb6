/*
 * Stand-in for the app's own backend: comments on gallery works (avatars, wallpapers, sets; P
 * newUgc/comment/...), kept in memory, and the list of social platforms a contribution may link an
 * article on (P newUgc/social/platform/list, from the seed's socialPlatforms).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.Picture;
import stubserver.Store.User;

final class WorkCommentHandler {

    /** A comment on a work; replyUid 0 is a comment on the work itself. */
    private static final class WorkComment {
        long id;
        int type;
        long sid;
        long uid;
        long replyUid;
        String content;
        long time;
    }

    private final Store store;
    /** All comments, oldest first. */
    private final List<WorkComment> comments = new ArrayList<>();

    private WorkCommentHandler(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        WorkCommentHandler h = new WorkCommentHandler(store);
        r.on("GET", "panda/newUgc/comment/list/(\\d+)/(\\d+)/(\\d+)/(\\d+)", h::list);
        r.on("POST", "panda/newUgc/comment/send", h::send);
        r.on("POST", "panda/newUgc/comment/delete", h::delete);
        r.on("GET", "panda/newUgc/social/platform/list", x -> Json.ok(store.seed.has("socialPlatforms")
                ? store.seed.getAsJsonObject("socialPlatforms") : new JsonObject()));
    }

    /** Comments start..end (inclusive) of one work, newest first; length counts them all. */
    private Object list(Req r) {
        int type = r.gi(1);
        long sid = r.gl(2);
        List<WorkComment> all = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            WorkComment c = comments.get(i);
            if (c.type == type && c.sid == sid) all.add(c);
        }
        JsonArray list = new JsonArray();
        for (WorkComment c : Store.range(all, r.gi(3), r.gi(4))) list.add(json(c));
        JsonObject o = new JsonObject();
        o.addProperty("length", all.size());
        o.add("list", list);
        return Json.ok(o);
    }

    private Object send(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        Picture p = store.pictures.get(r.l("sid", -1));
        if (p == null || p.type != r.i("type", -1)) return Json.fail(2, "作品不存在");
        String content = r.p("content", "").trim();
        if (content.isEmpty()) return Json.fail(2, "评论内容不能为空");
        long replyUid = r.l("replyUid", 0);
        if (replyUid != 0 && !store.users.containsKey(replyUid)) return Json.fail(2, "用户不存在");
        WorkComment c = new WorkComment();
        c.id = store.newId();
        c.type = p.type;
        c.sid = p.sid;
        c.uid = me.uid;
        c.replyUid = replyUid;
        c.content = content;
        c.time = System.currentTimeMillis();
        comments.add(c);
        return Json.ok(json(c));
    }

    /** The comment's writer or the work's author may delete it. */
    private Object delete(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        long id = r.l("commentId", -1);
        for (WorkComment c : comments) {
            if (c.id != id) continue;
            Picture p = store.pictures.get(c.sid);
            if (c.uid != me.uid && (p == null || p.uid != me.uid)) return Json.fail(2, "无权删除该评论");
            comments.remove(c);
            return Json.ok();
        }
        return Json.fail(2, "评论不存在");
    }

    private JsonObject json(WorkComment c) {
        JsonObject o = new JsonObject();
        o.addProperty("commentId", c.id);
        o.addProperty("type", c.type);
        o.addProperty("sid", c.sid);
        o.addProperty("content", c.content);
        o.addProperty("create_time", String.valueOf(c.time));
        o.add("creator", user(c.uid));
        o.add("notificator", c.replyUid == 0 ? new JsonObject() : user(c.replyUid));
        return o;
    }

    private JsonObject user(long uid) {
        User u = store.users.get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(uid));
        o.addProperty("username", u == null ? "" : u.nickname);
        o.addProperty("picture", u == null ? "" : store.url(u.avatar));
        return o;
    }
}
