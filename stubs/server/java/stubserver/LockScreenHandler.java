/*
 * Stand-in for the app's own backend: the featured lock screens (锁屏) the lock-screen store pages
 * through, and the theme-contribute permission check of its preview. Each lock screen's files,
 * which the real server's CDN would hold, are generated at start: its element JSON (the layout:
 * background name and one text plug, URL-encoded as the app decodes it), its asset zip (the
 * background PNG) and its cover PNG, served at the relative paths its list entry names under its
 * domain.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class LockScreenHandler {

    static final String DOMAIN = "https://theme-assets.example";
    /** The screen size the element layouts are laid out on. */
    static final int WIDTH = 1080;
    static final int HEIGHT = 1920;

    /** Lock screens by tid: title, the text its element shows, author uid and name. */
    private static final Object[][] LOCK_SCREENS = {
            {101, "星空锁屏", "星空", 10001L, "小鹿"},
            {102, "晨光锁屏", "早安", 10002L, "青柠"},
    };

    private LockScreenHandler() {
    }

    static void register(Router r, Store store) {
        List<JsonObject> items = new ArrayList<>();
        Map<String, byte[]> files = new HashMap<>();
        for (Object[] l : LOCK_SCREENS) {
            int tid = (Integer) l[0];
            byte[] png = WorkFiles.png(WorkFiles.color(tid));
            String dir = "lockscreen/" + tid + "/";
            files.put(dir + "cover.png", png);
            files.put(dir + "element.json", element((String) l[2]).getBytes(StandardCharsets.UTF_8));
            files.put(dir + "assets.zip", zip(png));
            JsonObject o = new JsonObject();
            o.addProperty("tid", tid);
            o.addProperty("title", (String) l[1]);
            o.addProperty("desc", "");
            o.addProperty("describe", "");
            o.addProperty("domain", DOMAIN);
            o.addProperty("cover", DOMAIN + "/" + dir + "cover.png");
            o.addProperty("elementUrl", dir + "element.json");
            o.addProperty("zip", dir + "assets.zip");
            o.addProperty("baseWidth", WIDTH);
            o.addProperty("baseHeight", HEIGHT);
            o.addProperty("uid", (Long) l[3]);
            o.addProperty("username", (String) l[4]);
            o.addProperty("avatar", "https://img.example/avatar/u" + l[3] + ".png");
            o.addProperty("like", 0);
            o.addProperty("isLike", 0);
            o.addProperty("action", 1);
            o.addProperty("isLockScreen", true);
            o.addProperty("isBreathScreen", false);
            o.addProperty("forVip", false);
            // No font to fetch: the element's text is drawn in the default face.
            JsonObject font = new JsonObject();
            font.addProperty("name", "default");
            font.addProperty("url", "");
            o.add("font", font);
            items.add(o);
        }

        // The list the store asks for from start to end (inclusive), and the total.
        r.on("GET", "panda/wallpaperTheme/list/v2/creative/lockscreen", x -> {
            int start = Math.max(0, x.i("start", 0));
            int end = Math.min(items.size() - 1, x.i("end", items.size() - 1));
            JsonArray list = new JsonArray();
            for (int i = start; i <= end; i++) list.add(items.get(i));
            JsonObject data = new JsonObject();
            data.addProperty("sum", items.size());
            data.add("list", list);
            return Router.Json.ok(data);
        });
        // A signed-in user may contribute a theme.
        r.on("GET", "panda/wallpaperTheme/check/contribute/permission",
                x -> x.user() == null ? Router.Json.needLogin() : Router.Json.ok());
        // The files, for GET and for the HEAD a download sends first to learn the size.
        r.on("*", "(lockscreen/\\d+/(cover\\.png|element\\.json|assets\\.zip))", x -> {
            byte[] bytes = files.get(x.g(1));
            if (bytes == null) return null;
            String type = x.g(2).endsWith(".png") ? "image/png"
                    : x.g(2).endsWith(".zip") ? "application/zip" : "text/plain; charset=utf-8";
            return new Router.Raw(type, bytes);
        });
    }

    /** The element layout: the background in the zip and one text plug across the upper third. */
    private static String element(String text) {
        JsonObject plug = new JsonObject();
        plug.addProperty("id", "1");
        plug.addProperty("text", text);
        plug.addProperty("width", 600);
        plug.addProperty("height", 160);
        plug.addProperty("scale", 72);
        plug.addProperty("color", "#FFFFFFFF");
        plug.addProperty("alignment", 2);
        JsonObject location = new JsonObject();
        location.addProperty("x", WIDTH / 2f);
        location.addProperty("y", HEIGHT / 3f);
        plug.add("location", location);
        JsonArray texts = new JsonArray();
        texts.add(plug);
        JsonObject element = new JsonObject();
        element.addProperty("bg", "bg.png");
        element.addProperty("baseOnWidthPx", WIDTH);
        element.addProperty("baseOnHeightPx", HEIGHT);
        element.add("textList", texts);
        element.add("iconList", new JsonArray());
        element.add("progressList", new JsonArray());
        element.add("lineList", new JsonArray());
        return URLEncoder.encode(element.toString(), StandardCharsets.UTF_8);
    }

    private static byte[] zip(byte[] png) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("bg.png"));
            zip.write(png);
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
