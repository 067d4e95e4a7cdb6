/*
 * Stand-in for the app's own backend: the static pages the in-app browser opens (the user agreement
 * and privacy policy under each static host's html/ folder), the app's APK download, and the
 * live-wallpaper review of api.CommunityApi (the reviewer's verdicts are recorded in memory).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Router.Json;
import stubserver.Router.Req;

final class PageHandlers {

    /** Where the app's current APK is served. */
    static final String APK_PATH = "download/app/elf-assistant.apk";

    private final Store store;
    /** The verdicts reviewers sent, in order. */
    final List<JsonObject> verdicts = new ArrayList<>();

    private PageHandlers(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        PageHandlers h = new PageHandlers(store);
        r.on("GET", "(?:weeds/)?html/(?:android/)?(privacy|agreement|invite_code)\\.html", h::page);
        r.on("GET", java.util.regex.Pattern.quote(APK_PATH), h::apk);
        r.on("HEAD", java.util.regex.Pattern.quote(APK_PATH), h::apk);
        r.on("POST", "panda/live/paper/examine", h::examine);
    }

    private Object page(Req r) {
        String title, body;
        if (r.g(1).equals("privacy")) {
            title = "隐私政策";
            body = "本政策说明本应用如何收集、使用和保护您的个人信息。";
        } else if (r.g(1).equals("agreement")) {
            title = "用户协议";
            body = "欢迎使用本应用。使用本软件即表示您同意本协议的全部条款。";
        } else {
            title = "邀请好友";
            body = "邀请好友注册，双方均可获得会员兑换码。<a href=\"javascript:elf.toExchangeCodePage()\">输入兑换码</a>";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
        return new Router.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A small zip standing for the app's APK. */
    private Object apk(Req r) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            byte[] content = new byte[32 * 1024];
            new Random(APK_PATH.hashCode()).nextBytes(content);
            zip.write(content);
            zip.closeEntry();
        }
        return new Router.Raw("application/vnd.android.package-archive", out.toByteArray());
    }

    /** A reviewer's verdict on a live wallpaper: pass, or a preset reason id / a written reason. */
    private Object examine(Req r) {
        if (r.user() == null) return Json.needLogin();
        String sid = r.p("sid", "");
        if (sid.isEmpty()) return Json.fail(2, "参数错误");
        JsonObject verdict = new JsonObject();
        verdict.addProperty("sid", sid);
        verdict.addProperty("pass", Boolean.parseBoolean(r.p("result", "false")));
        verdict.addProperty("reasonId", r.i("reasonId", -1));
        verdict.addProperty("reason", r.p("content", ""));
        verdict.addProperty("reviewer", r.user().uid);
        verdicts.add(verdict);
        return Json.ok();
    }
}
