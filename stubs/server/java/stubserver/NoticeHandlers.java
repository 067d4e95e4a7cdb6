/*
 * Stand-in for the app's own backend: start-up notify (P notify/prepare, P notify) and the notice
 * centre, at the paths of the app's notice client (notice.MsgService):
 * GET  panda/forum/notice/list?type=like|star|comment|broadcast|privateLetter&pageNum=
 * GET  panda/forum/notice/unread      (UnReadDataBean: counts nested under data.data)
 * POST panda/forum/notice/read        (type, id; id "all" marks the whole type)
 * GET  panda/forum/notice/post?postId=
 * GET  panda/forum/notice/parent/comment?commentId=
 * Each answers {code, msg, data}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.Comment;
import stubserver.Store.Notice;
import stubserver.Store.Post;
import stubserver.Store.User;

final class NoticeHandlers {

    private static final String N = "panda/forum/notice/";
    private static final String[] TYPES = {"like", "star", "comment", "broadcast", "privateLetter"};
    private static final int PAGE_SIZE = 20;

    private final Store store;
    private final ForumHandlers forum;

    private NoticeHandlers(Store store) {
        this.store = store;
        this.forum = new ForumHandlers(store);
    }

    static void register(Router r, Store store) {
        NoticeHandlers h = new NoticeHandlers(store);
        r.on("GET", "panda/notify/prepare", h::prepare);
        r.on("GET", "panda/notify", h::notifyStatus);
        r.on("GET", N + "list", h::list);
        r.on("GET", N + "unread", h::unread);
        r.on("POST", N + "read", h::markRead);
        r.on("GET", N + "post", h::post);
        r.on("GET", N + "parent/comment", h::parentComment);
    }

    /** Broadcasts go to everyone (toUid 0); the rest to one user. */
    private boolean mine(Notice n, User me, String type) {
        return n.type.equals(type) && (n.toUid == me.uid || n.toUid == 0 && n.type.equals("broadcast"));
    }

    private boolean isRead(Notice n, User me) {
        return n.toUid == 0 ? store.readBroadcasts.contains(me.uid + ":" + n.id) : n.read;
    }

    private int unreadCount(User me, String type) {
        int c = 0;
        for (Notice n : store.notices) if (mine(n, me, type) && !isRead(n, me)) c++;
        return c;
    }

    /** At start: takes up the oldest review verdict not yet pushed, which notify then pushes (once per start). */
    private Object prepare(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        me.reviewPush = me.reviewResults.poll();
        return Json.ok();
    }

    /**
     * NotifyDetailBean: the review verdict this start pushes (ugcWorkPushStatus, ugcWorkPush), unread
     * post notices and the contribute permissions.
     */
    private Object notifyStatus(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        JsonObject o = new JsonObject();
        o.addProperty("selectedTopicStatus", 0);
        o.addProperty("userUnreadPost", unreadCount(me, "comment") + unreadCount(me, "like") + unreadCount(me, "star"));
        o.addProperty("newSystemNotify", unreadCount(me, "broadcast"));
        o.addProperty("ugcWorkPushStatus", me.reviewPush != null);
        if (me.reviewPush != null) o.add("ugcWorkPush", me.reviewPush);
        o.add("wallpaperContribute", contributeStatus(me, 1));
        o.add("profileContribute", contributeStatus(me, 0));
        o.add("qqsetContribute", contributeStatus(me, 2));
        return Json.ok(o);
    }

    /**
     * ContributeStatus of one picture type: status true while the user may contribute it (UGC
     * uploaders); otherwise code 0 sends the app to the apply page (code 1 would show msg instead).
     */
    private JsonObject contributeStatus(User me, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("status", me.ugc);
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        return o;
    }

    private JsonObject noticeJson(Notice n, User me) {
        User from = store.users.get(n.fromUid);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(n.id));
        o.addProperty("type", n.type);
        o.addProperty("content", n.content);
        o.addProperty("postId", n.postId);
        o.addProperty("commentId", n.commentId);
        o.addProperty("sendTime", n.time);
        o.addProperty("isRead", isRead(n, me));
        // A like, a star or a first-level comment is about the post; a reply is about a comment.
        Comment c = n.commentId.isEmpty() ? null : store.comments.get(AccountHandlers.parse(n.commentId));
        o.addProperty("isNotComment", c == null || c.parentId == 0);
        if (n.type.equals("comment")) o.addProperty("msgAbstract", n.content);
        // The post's first picture as the row's thumbnail, and whether it has any.
        Post p = store.posts.get(AccountHandlers.parse(n.postId));
        boolean pictures = p != null && !p.pictures.isEmpty();
        o.addProperty("img", pictures ? store.url(p.pictures.get(0)) : "");
        o.addProperty("isIncludeImg", pictures);
        JsonObject f = new JsonObject();
        f.addProperty("uid", n.fromUid);
        f.addProperty("username", from == null ? "" : from.nickname);
        f.addProperty("avatar", from == null ? "" : store.url(from.avatar));
        o.add("fromUser", f);
        return o;
    }

    private Object list(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String type = r.p("type", "");
        List<Notice> all = new ArrayList<>();
        for (Notice n : store.notices) if (mine(n, me, type)) all.add(0, n);
        int pageNum = Math.max(1, r.i("pageNum", 1));
        JsonArray list = new JsonArray();
        for (Notice n : Store.page(all, pageNum, PAGE_SIZE)) list.add(noticeJson(n, me));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageNum", pageNum);
        o.addProperty("nextPageNum", pageNum * PAGE_SIZE < all.size() ? pageNum + 1 : 0);
        o.addProperty("length", all.size());
        return Json.ok(o);
    }

    private Object unread(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        JsonObject o = new JsonObject();
        int total = 0;
        for (String t : TYPES) {
            int c = unreadCount(me, t);
            o.addProperty(t, c);
            total += c;
        }
        o.addProperty("total", total);
        JsonObject w = new JsonObject(); w.add("data", o); return Json.ok(w);
    }

    private Object markRead(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String type = r.p("type", "");
        String id = r.p("id", "all");
        for (Notice n : store.notices) {
            if (!mine(n, me, type) || !(id.equals("all") || id.equals(String.valueOf(n.id)))) continue;
            if (n.toUid == 0) {
                if (!isRead(n, me)) store.readBroadcasts.add(me.uid + ":" + n.id);
            } else {
                n.read = true;
            }
        }
        return Json.ok();
    }

    /** OriginPost {post}. */
    private Object post(Req r) {
        Post p = store.posts.get(AccountHandlers.parse(r.p("postId")));
        if (p == null || "removed".equals(p.status)) return Json.fail(2, "帖子不存在");
        JsonObject o = new JsonObject();
        o.add("post", forum.postJson(p, r.user()));
        return Json.ok(o);
    }

    /** CommentThreadBean {parentComment, childComments} for a comment or one of its replies. */
    private Object parentComment(Req r) {
        Comment c = store.comments.get(AccountHandlers.parse(r.p("commentId")));
        if (c == null) return Json.fail(2, "评论不存在");
        Comment parent = c.parentId == 0 ? c : store.comments.get(c.parentId);
        if (parent == null) return Json.fail(2, "评论不存在");
        JsonArray children = new JsonArray();
        for (Comment x : store.comments.values()) if (x.parentId == parent.id) children.add(forum.secondCommentJson(x));
        JsonObject o = new JsonObject();
        o.add("parentComment", forum.firstCommentJson(parent));
        o.add("childComments", children);
        return Json.ok(o);
    }
}
