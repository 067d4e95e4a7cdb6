/*
 * Stand-in for the app's own backend: the forum (S /panda/forum/...): posts, comments, replies,
 * likes, stars, removal and reports, kept in memory. Likes, stars and comments leave notices for
 * the author (see NoticeHandlers).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.Comment;
import stubserver.Store.Post;
import stubserver.Store.User;

final class ForumHandlers {

    private static final String F = "panda/forum/";

    private final Store store;

    ForumHandlers(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        ForumHandlers h = new ForumHandlers(store);
        r.on("GET", F + "get/posts", h::postsByStatus);
        r.on("GET", F + "get/latest/posts", x -> h.list(x, p -> "pass".equals(p.status), false));
        r.on("GET", F + "get/hot/posts", x -> h.list(x, p -> "pass".equals(p.status), true));
        r.on("GET", F + "get/personal/posts", x -> {
            long aid = AccountHandlers.parse(x.p("authorId"));
            return h.list(x, p -> "pass".equals(p.status) && p.uid == aid, false);
        });
        r.on("GET", F + "search/post", x -> {
            String key = x.p("keyword", "").trim().toLowerCase();
            return h.list(x, p -> "pass".equals(p.status) && !key.isEmpty()
                    && (p.text.toLowerCase().contains(key) || String.join(",", p.tags).toLowerCase().contains(key)), false);
        });
        r.on("GET", F + "search/tags/post", x -> {
            String tag = x.p("keyword", "").trim();
            return h.list(x, p -> "pass".equals(p.status) && p.tags.contains(tag), false);
        });
        r.on("GET", F + "get/post/comment", h::comments);
        r.on("GET", F + "get/child/comment", h::childComments);
        r.on("POST", F + "post/new", h::newPost);
        r.on("POST", F + "post/comment", h::comment);
        r.on("POST", F + "post/reply/comment", h::reply);
        r.on("POST", F + "remove/post", h::removePost);
        r.on("POST", F + "report/(post|comment)", h::report);
        r.on("GET", F + "mark/(like|star)", h::mark);
    }

    JsonObject authorJson(long uid) {
        User u = store.users.get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("username", u == null ? "" : u.nickname);
        o.addProperty("isVip", false);
        o.addProperty("avatar", u == null ? "" : store.url(u.avatar));
        o.addProperty("sex", u == null ? 0 : u.gender);
        o.addProperty("level", 1);
        o.addProperty("isUgcAuthor", "0");
        o.add("badges", store.badgeIcons(uid));
        return o;
    }

    /** bbs.bean.Post. */
    JsonObject postJson(Post p, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(p.id));
        JsonArray pics = strings(p.pictures);
        o.add("pictures", pics);
        o.add("thumbPictures", pics.deepCopy());
        o.add("previewPictures", pics.deepCopy());
        o.addProperty("text", p.text);
        o.add("tags", strings(p.tags));
        o.addProperty("date", Store.date(p.time));
        o.addProperty("like", p.likers.size());
        o.addProperty("isLike", me != null && p.likers.contains(me.uid));
        o.addProperty("star", p.starers.size());
        o.addProperty("isStar", me != null && p.starers.contains(me.uid));
        o.addProperty("follow", me != null && me.follows.contains(p.uid));
        o.addProperty("read", p.read);
        o.addProperty("comment", commentCount(p.id));
        o.addProperty("isSets", p.isSets);
        o.addProperty("setsNickname", p.setsNickname);
        o.addProperty("setsDescribe", p.setsDescribe);
        o.addProperty("status", p.status);
        o.add("author", authorJson(p.uid));
        return o;
    }

    private static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private int commentCount(long postId) {
        int n = 0;
        for (Comment c : store.comments.values()) if (c.postId == postId) n++;
        return n;
    }

    /** PostListResult for one page (pageNum 1-based); nextPageNum is 0 after the last page. */
    private Object list(Req r, Predicate<Post> filter, boolean hot) {
        List<Post> all = new ArrayList<>();
        for (Post p : store.posts.values()) if (filter.test(p)) all.add(p);
        Comparator<Post> c = hot
                ? Comparator.comparingInt((Post p) -> p.likers.size() + p.starers.size() + commentCount(p.id)).thenComparingLong(p -> p.time)
                : Comparator.comparingLong((Post p) -> p.time);
        all.sort(c.reversed());
        int pageNum = Math.max(1, r.i("pageNum", 1));
        int pageSize = r.i("pageSize", 10) > 0 ? r.i("pageSize", 10) : 10;
        User me = r.user();
        JsonArray posts = new JsonArray();
        for (Post p : Store.page(all, pageNum, pageSize)) posts.add(postJson(p, me));
        JsonObject o = new JsonObject();
        o.add("posts", posts);
        o.addProperty("pageSize", pageSize);
        o.addProperty("pageNum", pageNum);
        o.addProperty("nextPageNum", pageNum * pageSize < all.size() ? pageNum + 1 : 0);
        o.addProperty("length", all.size());
        return Json.ok(o);
    }

    /** The signed-in user's lists: star (starred), own (published), wait, deny. */
    private Object postsByStatus(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String type = r.p("type", "");
        if (type.equals("star")) return list(r, p -> "pass".equals(p.status) && p.starers.contains(me.uid), false);
        String status = type.equals("own") ? "pass" : type;
        return list(r, p -> p.uid == me.uid && p.status.equals(status), false);
    }

    JsonObject speaker(long uid) {
        User u = store.users.get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("username", u == null ? "" : u.nickname);
        o.addProperty("isVip", false);
        o.addProperty("avatar", u == null ? "" : store.url(u.avatar));
        return o;
    }

    /** FirstCommentBean. */
    JsonObject firstCommentJson(Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("postId", String.valueOf(c.postId));
        o.addProperty("commentId", String.valueOf(c.id));
        o.addProperty("comment", c.text);
        o.add("pictures", strings(c.pictures));
        o.addProperty("time", String.valueOf(c.time));
        o.add("speaker", speaker(c.uid));
        int children = 0;
        for (Comment x : store.comments.values()) if (x.parentId == c.id) children++;
        o.addProperty("childCount", children);
        return o;
    }

    /** SecondCommentBean. */
    JsonObject secondCommentJson(Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("postId", String.valueOf(c.postId));
        o.addProperty("commentId", String.valueOf(c.id));
        o.addProperty("comment", c.text);
        o.add("pictures", strings(c.pictures));
        o.addProperty("time", String.valueOf(c.time));
        o.addProperty("parentId", String.valueOf(c.parentId));
        o.addProperty("replyId", c.replyId == 0 ? "" : String.valueOf(c.replyId));
        o.add("speaker", speaker(c.uid));
        JsonObject at = speaker(c.atUid);
        at.remove("avatar");
        o.add("atObject", at);
        return o;
    }

    private List<Comment> commentsWhere(Predicate<Comment> filter, boolean newestFirst) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : store.comments.values()) if (filter.test(c)) list.add(c);
        Comparator<Comment> cmp = Comparator.comparingLong(c -> c.time);
        list.sort(newestFirst ? cmp.reversed() : cmp);
        return list;
    }

    private JsonObject commentPage(Req r, List<Comment> all, String key, boolean first) {
        int pageNum = Math.max(1, r.i("pageNum", 1));
        int pageSize = r.i("pageSize", 10) > 0 ? r.i("pageSize", 10) : 10;
        JsonArray list = new JsonArray();
        for (Comment c : Store.page(all, pageNum, pageSize)) list.add(first ? firstCommentJson(c) : secondCommentJson(c));
        JsonObject o = new JsonObject();
        o.add(key, list);
        o.addProperty("pageSize", pageSize);
        o.addProperty("pageNum", pageNum);
        o.addProperty("nextPageNum", pageNum * pageSize < all.size() ? pageNum + 1 : 0);
        o.addProperty("length", all.size());
        return o;
    }

    /** First-level comments of a post; reading page 1 counts a read. sort=time is newest first. */
    private Object comments(Req r) {
        long postId = AccountHandlers.parse(r.p("postId"));
        Post p = store.posts.get(postId);
        if (p == null || "removed".equals(p.status)) return Json.fail(2, "帖子不存在");
        if (r.i("pageNum", 1) <= 1) p.read++;
        boolean newest = "time".equals(r.p("sort", "time"));
        return Json.ok(commentPage(r, commentsWhere(c -> c.postId == postId && c.parentId == 0, newest), "comments", true));
    }

    private Object childComments(Req r) {
        long parent = AccountHandlers.parse(r.p("parentId"));
        if (!store.comments.containsKey(parent)) return Json.fail(2, "评论不存在");
        return Json.ok(commentPage(r, commentsWhere(c -> c.parentId == parent, false), "childComments", false));
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String x : Arrays.asList(s.split(","))) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private Object newPost(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String text = r.p("text", "").trim();
        List<String> pictures = split(r.p("pictures"));
        if (text.isEmpty() && pictures.isEmpty()) return Json.fail(2, "内容不能为空");
        Post p = new Post();
        p.id = store.newId();
        p.uid = me.uid;
        p.text = text;
        p.pictures = pictures;
        p.tags = split(r.p("tags"));
        p.isSets = "1".equals(r.p("isSets")) ? 1 : 0;
        p.setsNickname = r.p("setsNickname", "");
        p.setsDescribe = r.p("setsDescribe", "");
        p.time = System.currentTimeMillis();
        store.posts.put(p.id, p);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(p.id));
        o.addProperty("postId", String.valueOf(p.id));
        return Json.ok(o);
    }

    private Comment addComment(User me, Post p, String text, String pictures) {
        Comment c = new Comment();
        c.id = store.newId();
        c.postId = p.id;
        c.uid = me.uid;
        c.text = text;
        c.pictures = split(pictures);
        c.time = System.currentTimeMillis();
        store.comments.put(c.id, c);
        return c;
    }

    private Object comment(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        Post p = store.posts.get(AccountHandlers.parse(r.p("postId")));
        if (p == null || !"pass".equals(p.status)) return Json.fail(2, "帖子不存在");
        String text = r.p("comment", "").trim();
        if (text.isEmpty() && split(r.p("pictures")).isEmpty()) return Json.fail(2, "评论不能为空");
        Comment c = addComment(me, p, text, r.p("pictures"));
        store.notify(p.uid, me.uid, "comment", text, String.valueOf(p.id), String.valueOf(c.id));
        return Json.ok(commentResult(c));
    }

    /** A reply under first-level comment parentId, answering replyId (or the parent) and user at. */
    private Object reply(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        Post p = store.posts.get(AccountHandlers.parse(r.p("postId")));
        Comment parent = store.comments.get(AccountHandlers.parse(r.p("parentId")));
        if (p == null || !"pass".equals(p.status) || parent == null || parent.postId != p.id) return Json.fail(2, "评论不存在");
        String text = r.p("comment", "").trim();
        if (text.isEmpty() && split(r.p("pictures")).isEmpty()) return Json.fail(2, "评论不能为空");
        Comment c = addComment(me, p, text, r.p("pictures"));
        c.parentId = parent.id;
        Comment answered = store.comments.get(AccountHandlers.parse(r.p("replyId")));
        c.replyId = answered == null ? 0 : answered.id;
        long at = AccountHandlers.parse(r.p("at"));
        c.atUid = store.users.containsKey(at) ? at : (answered != null ? answered.uid : parent.uid);
        store.notify(c.atUid, me.uid, "comment", text, String.valueOf(p.id), String.valueOf(c.id));
        return Json.ok(commentResult(c));
    }

    private static JsonObject commentResult(Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("commentId", String.valueOf(c.id));
        return o;
    }

    private Object removePost(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        Post p = store.posts.get(AccountHandlers.parse(r.p("id")));
        if (p == null || p.uid != me.uid || "removed".equals(p.status)) return Json.fail(2, "帖子不存在");
        p.status = "removed";
        return Json.ok();
    }

    /** RequestResBean {code, msg}. */
    private Object report(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        boolean post = r.g(1).equals("post");
        String id = r.p(post ? "postId" : "commentId", r.p("id", ""));
        boolean exists = post ? store.posts.containsKey(AccountHandlers.parse(id)) : store.comments.containsKey(AccountHandlers.parse(id));
        if (!exists) return Json.fail(2, post ? "帖子不存在" : "评论不存在");
        Store.Report rep = new Store.Report();
        rep.kind = r.g(1);
        rep.targetId = id;
        rep.type = r.p("type", "");
        rep.reason = r.p("reason", "");
        rep.uid = me.uid;
        rep.time = System.currentTimeMillis();
        store.reports.add(rep);
        return Json.ok();
    }

    /** Toggles like or star on a post. */
    private Object mark(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        Post p = store.posts.get(AccountHandlers.parse(r.p("id")));
        if (p == null || !"pass".equals(p.status)) return Json.fail(2, "帖子不存在");
        boolean like = r.g(1).equals("like");
        java.util.Set<Long> set = like ? p.likers : p.starers;
        if (set.remove(me.uid)) return Json.ok();
        set.add(me.uid);
        store.notify(p.uid, me.uid, like ? "like" : "star", p.text, String.valueOf(p.id), "");
        return Json.ok();
    }
}
