/*
 * Stand-in for the app's own backend: upload tokens (the STS parameters the app hands to its OSS
 * client), stored uploads (PUT/POST files/<key> carrying an issued token in "x-oss-security-token"
 * keeps the bytes, GET serves them back), base64 picture uploads, the wallpaper-plugin submission
 * and export-id allocation.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.User;

final class UploadHandlers {

    private final Store store;
    /** The security tokens handed out, with when each expires: a stored upload must carry one. */
    private final Map<String, Instant> securityTokens = new HashMap<>();

    private UploadHandlers(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        UploadHandlers h = new UploadHandlers(store);
        r.on("GET", "panda/token/upload/font", x -> h.token(x, "content/font"));
        r.on("GET", "panda/token/android-countdown", x -> h.token(x, "content/android-countdown"));
        r.on("GET", "panda/token/android-countdown/upgrade/v4", x -> h.token(x, "content/android-countdown"));
        r.on("GET", "panda/token/android-countdown/preview/share/picture", x -> h.token(x, "content/share"));
        r.on("GET", "panda/token/android/forum/upload/picture", x -> h.token(x, "forum/post"));
        r.on("GET", "panda/token/android/forum/comment/picture", x -> h.token(x, "forum/comment"));
        r.on("GET", "panda/token/couple", x -> h.token(x, "content/couple"));
        r.on("GET", "panda/token/livePaper", x -> h.token(x, "content/livepaper"));
        r.on("GET", StubServer.WALLPAPER_TOKEN_URL, x -> h.token(x, "content/wallpaper_plugin"));
        r.on("GET", StubServer.AVATAR_UPLOAD_URL, x -> h.token(x, "content/transparent_avatar"));
        r.on("PUT", StubServer.FILES_PATH + "(.+)", h::putFile);
        r.on("POST", StubServer.FILES_PATH + "(.+)", h::putFile);
        r.on("GET", StubServer.FILES_PATH + "(.+)", h::getFile);
        r.on("HEAD", StubServer.FILES_PATH + "(.+)", h::getFile);
        r.on("POST", "panda/upload/ugc/profile", h::uploadProfile);
        r.on("POST", "panda/ugc/qqset/up/pic", h::uploadSetPicture);
        r.on("POST", StubServer.WALLPAPER_SUBMIT_URL + "/([0-9a-fA-F]+)", h::submitWallpaper);
        r.on("GET", StubServer.COUNTDOWN_ALLOCATE_URL, h::allocateExportId);
    }

    /** UploadFilesParamsBean: short-lived upload credentials for a per-user folder. */
    private Object token(Req r, String dir) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String securityToken = Store.token();
        Instant expiration = Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS);
        securityTokens.put(securityToken, expiration);
        JsonObject o = new JsonObject();
        o.addProperty("AccessKeyId", "STS." + Store.token().substring(0, 16));
        o.addProperty("AccessKeySecret", Store.token());
        o.addProperty("SecurityToken", securityToken);
        o.addProperty("bucket", "stub-files");
        o.addProperty("Expiration", expiration.toString());
        o.addProperty("region", "local");
        o.addProperty("path", dir + "/" + me.uid + "/");
        o.addProperty("endpoint", store.baseUrl + StubServer.FILES_PATH);
        return Json.ok(o);
    }

    private Object putFile(Req r) {
        Instant expiration = securityTokens.get(r.ex.getRequestHeaders().getFirst("x-oss-security-token"));
        if (expiration == null || expiration.isBefore(Instant.now())) return Json.fail(403, "InvalidSecurityToken");
        if (r.body.length == 0) return Json.fail(2, "empty file");
        String key = r.g(1);
        store.files.put(key, r.body);
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        store.fileTypes.put(key, type == null ? "application/octet-stream" : type);
        JsonObject o = new JsonObject();
        o.addProperty("url", store.url(key));
        o.addProperty("key", key);
        return Json.ok(o);
    }

    private Object getFile(Req r) {
        byte[] bytes = store.files.get(r.g(1));
        return bytes == null ? null : new Router.Raw(store.fileTypes.getOrDefault(r.g(1), "application/octet-stream"), bytes);
    }

    /** Stores a base64 picture (an optional data: prefix is dropped); null when empty or invalid. */
    static String storeBase64(Store store, String key, String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        int comma = base64.indexOf(',');
        if (base64.startsWith("data:") && comma > 0) base64 = base64.substring(comma + 1);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        store.files.put(key, bytes);
        store.fileTypes.put(key, "image/jpeg");
        return key;
    }

    /**
     * A contributed avatar (type 0) or wallpaper (type 1) picture: the file part "pic" (or "pic" as
     * base64), kept under the user's folder; ReportPicResultBean reads its URL from pics.
     */
    private Object uploadProfile(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String key = "ugc/" + me.uid + "/" + r.p("type", "0") + "-" + store.newId() + ".jpg";
        byte[] file = r.files.get("pic");
        if (file != null && file.length > 0) {
            store.files.put(key, file);
            store.fileTypes.put(key, r.fileTypes.get("pic"));
        } else {
            key = storeBase64(store, key, r.p("pic"));
        }
        if (key == null) return Json.fail(2, "图片为空");
        // The key the file is stored under, which the work's picture path is then looked up by.
        JsonObject o = new JsonObject();
        o.addProperty("url", key);
        com.google.gson.JsonArray pics = new com.google.gson.JsonArray();
        pics.add(key);
        o.add("pics", pics);
        return Json.ok(o);
    }

    private Object uploadSetPicture(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        String key = storeBase64(store, "qqset/" + me.uid + "/" + r.p("type", "0") + "-" + store.newId() + ".jpg", r.p("pic"));
        if (key == null) return Json.fail(2, "图片为空");
        JsonObject o = new JsonObject();
        // the CDN path, which qqset/gen gets back and the set's JSON serves (signed) from the CDN
        o.addProperty("url", key);
        return Json.ok(o);
    }

    /** PostWorkBean JSON for a DIY dynamic wallpaper: kept as a wallpaper contribution under review. */
    private Object submitWallpaper(Req r) {
        User me = r.user();
        if (me == null) return Json.needLogin();
        if (r.json == null || r.p("zip", "").isEmpty()) return Json.fail(2, "参数错误");
        Store.Picture p = new Store.Picture();
        p.sid = store.newId();
        p.type = 1;
        p.uid = me.uid;
        p.cid = r.p("cid", "");
        // The app sends the title URL-encoded (its description plain).
        p.title = java.net.URLDecoder.decode(r.p("title", ""), java.nio.charset.StandardCharsets.UTF_8);
        p.memo = r.p("desc", "");
        p.pic = r.p("cover", r.p("preview1", ""));
        p.status = 0;
        p.time = System.currentTimeMillis();
        store.pictures.put(p.sid, p);
        return Json.ok();
    }

    /** WidgetNewId {code, msg, data: {newId}}. */
    private Object allocateExportId(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("newId", store.newId());
        return Json.ok(o);
    }
}
