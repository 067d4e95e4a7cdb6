/*
 * Stand-in for the app's own backend: the files of the seeded widget works, which the real
 * server's CDN would hold. Each seeded work gets a tiny widget zip under its zipUrl key (config.json
 * plus the one image it draws) and tiny solid PNGs under the keys of the cover, background and
 * preview URLs its lists show. All are generated at start, a few hundred bytes each, and served
 * from the file store like uploads. The other pictures the seed names are plain one-colour
 * placeholders made the same way: the icon libraries' icons, the mall's goods icons, the social platforms' icons, the badges'
 * icons and the forum posts' pictures; after the handlers have stored theirs, every other picture
 * any seed value names (avatars, cards, icon rows, banners, covers, effects), the default avatar
 * and card, and the shortcut plug-in (a placeholder file). The creative themes get their element
 * file and asset zip, and the files under stubs/server/files (the font, a copy of one of this
 * machine's fonts) are stored under their paths, the font lists carrying each one's md5 and size.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class WorkFiles {

    /** The size the seeded configs are laid out on (CustomWidgetConfig baseOnWidthPx/HeightPx). */
    static final int WIDTH = 600;
    static final int HEIGHT = 300;

    private WorkFiles() {
    }

    /** The colour of work id's image: one of a few plain colours, opaque. */
    static int color(long id) {
        int[] colors = {0xFF3F7FBF, 0xFFBF3F5F, 0xFF3FBF7F, 0xFFBF9F3F, 0xFF7F3FBF};
        return colors[(int) (id % colors.length)];
    }

    static void seed(Store store) {
        for (Store.Widget w : store.widgets.values()) {
            byte[] png = png(color(w.id));
            for (String url : new String[] {w.cover, w.bgUrl, w.previewBg}) {
                String key = key(url);
                if (!key.isEmpty()) {
                    store.files.put(key, png);
                    store.fileTypes.put(key, "image/png");
                }
            }
            if (!w.zipUrl.isEmpty()) {
                store.files.put(w.zipUrl, zip(w, png));
                store.fileTypes.put(w.zipUrl, "application/zip");
            }
        }
        placeholders(store, store.seed.get("iconLibrary"), "icon", 48);
        placeholders(store, store.arr("coralGoods"), "icon", 96);
        placeholders(store, store.seed.get("socialPlatforms"), "icon", 48);
        placeholders(store, store.arr("badges"), "iconLight", 48);
        placeholders(store, store.arr("badges"), "iconGray", 48);
        for (Store.Post p : store.posts.values()) {
            for (String picture : p.pictures) placeholder(store, picture, 160);
        }
        JsonObject creative = store.seed.getAsJsonObject("creativeWallpapers");
        if (creative != null) {
            for (JsonElement e : creative.getAsJsonArray("list")) creativeTheme(store, e.getAsJsonObject());
        }
        Path dir = Paths.get("stubs", "server", "files");
        try (Stream<Path> files = Files.isDirectory(dir) ? Files.walk(dir) : Stream.empty()) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                store.files.put(dir.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonObject font : fonts(store)) {
            byte[] file = store.files.get(GalleryToolHandlers.key(Store.str(font, "url")));
            if (file == null) continue;
            font.addProperty("md5", md5(file));
            font.addProperty("size", file.length);
        }
    }

    /** The font items of the font list and of the creative themes. */
    private static List<JsonObject> fonts(Store store) {
        List<JsonObject> fonts = new ArrayList<>();
        JsonObject list = store.seed.getAsJsonObject("fonts");
        if (list != null) {
            for (JsonElement e : list.getAsJsonObject("data").getAsJsonArray("list")) fonts.add(e.getAsJsonObject());
        }
        JsonObject creative = store.seed.getAsJsonObject("creativeWallpapers");
        if (creative != null) {
            for (JsonElement e : creative.getAsJsonArray("list")) {
                if (e.getAsJsonObject().has("font")) fonts.add(e.getAsJsonObject().getAsJsonObject("font"));
            }
        }
        return fonts;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Run after the handlers stored their files: a placeholder for every picture a seed value names
     * that none stored, the new accounts' default avatar and card, and the shortcut plug-in.
     */
    static void placeholders(Store store) {
        pictures(store, store.seed);
        placeholder(store, Store.DEFAULT_AVATAR, 48);
        placeholder(store, Store.DEFAULT_CARD, 96);
        // The plug-in the shortcut guide downloads and offers to install (an APK is a zip).
        store.files.put(SHORTCUT_PLUGIN, zip("README", "placeholder of the shortcut plug-in".getBytes(StandardCharsets.UTF_8)));
        store.fileTypes.put(SHORTCUT_PLUGIN, "application/vnd.android.package-archive");
    }

    static final String SHORTCUT_PLUGIN = "weeds/pkg/shortcut/shortcut-2.1.apk";

    private static void pictures(Store store, JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) pictures(store, x);
        } else if (e.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) pictures(store, x.getValue());
        } else if (e.isJsonPrimitive() && e.getAsString().matches("(?i).+\\.(png|jpe?g|gif)")) {
            placeholder(store, e.getAsString(), 48);
        }
    }

    /**
     * A creative theme as the download helper takes it: the element file (the layer config as JSON,
     * URL-encoded as the helper decodes it; a background, a picture layer and the title as a text
     * layer on a 1080 x 1920 screen) and the asset zip holding the pictures it names.
     */
    private static void creativeTheme(Store store, JsonObject theme) {
        long id = theme.get("tid").getAsLong();
        JsonObject layer = plug("1", LAYER, LAYER, 540, 700);
        layer.addProperty("name", "layer.png");
        JsonObject text = plug("2", 600, 160, 540, 1200);
        text.addProperty("text", Store.str(theme, "title"));
        text.addProperty("scale", 24);
        text.addProperty("color", "#FFFFFFFF");
        text.addProperty("left", 240);
        text.addProperty("right", 840);
        text.addProperty("top", 1120);
        text.addProperty("bottom", 1280);
        JsonObject config = new JsonObject();
        config.addProperty("bg", "bg.png");
        config.addProperty("baseOnWidthPx", 1080);
        config.addProperty("baseOnHeightPx", 1920);
        JsonArray icons = new JsonArray();
        icons.add(layer);
        config.add("iconList", icons);
        JsonArray texts = new JsonArray();
        texts.add(text);
        config.add("textList", texts);
        String element = Store.str(theme, "elementUrl");
        store.files.put(element, URLEncoder.encode(config.toString(), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
        store.fileTypes.put(element, "text/plain");
        String zip = Store.str(theme, "zip");
        store.files.put(zip, zip("bg.png", image(108, 192, color(id), "png"), "layer.png", image(LAYER, LAYER, color(id + 2), "png")));
        store.fileTypes.put(zip, "application/zip");
    }

    /** The side of a creative theme's picture layer, drawn at its own size. */
    static final int LAYER = 300;

    /** A placeholder for every URL under the given name anywhere in the seed element. */
    private static void placeholders(Store store, JsonElement e, String name, int size) {
        if (e == null) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) placeholders(store, x, name, size);
        } else if (e.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (x.getKey().equals(name) && x.getValue().isJsonPrimitive()) placeholder(store, x.getValue().getAsString(), size);
                else placeholders(store, x.getValue(), name, size);
            }
        }
    }

    /** A size x size picture of one colour under the URL's key, a JPEG for a .jpg name, else a PNG. */
    private static void placeholder(Store store, String url, int size) {
        String key = GalleryToolHandlers.key(url);
        if (key.isEmpty() || store.files.containsKey(key)) return;
        String format = key.toLowerCase().endsWith(".gif") ? "gif" : key.toLowerCase().matches(".+\\.jpe?g") ? "jpg" : "png";
        store.files.put(key, image(size, size, color(key.hashCode() & 0xFFFF), format));
        store.fileTypes.put(key, format.equals("jpg") ? "image/jpeg" : "image/" + format);
    }

    /** The path of a URL at one of the app's placeholder hosts, which is its key in the store. */
    private static String key(String url) {
        int host = url.indexOf("://");
        if (host < 0) return url;
        int path = url.indexOf('/', host + 3);
        return path < 0 ? "" : url.substring(path + 1);
    }

    /**
     * The work as the editor saves it: a full-size image plug (bg.png) and a text plug with the
     * title and the time ([T01], redrawn each minute) that opens the work's page when tapped
     * (click type 32768, a URL).
     */
    static String config(Store.Widget w) {
        JsonObject image = plug("1", WIDTH, HEIGHT, WIDTH / 2f, HEIGHT / 2f);
        image.addProperty("name", "bg.png");
        JsonObject text = plug("2", 400, 80, WIDTH / 2f, HEIGHT / 2f);
        text.addProperty("text", w.title + " [T01]");
        text.addProperty("scale", 24);
        text.addProperty("updateFlag", 2);
        text.addProperty("color", "#FFFFFFFF");
        text.addProperty("alignment", 2);
        text.addProperty("clickType", 32768);
        text.addProperty("jumpAppPath", "https://widgets.example/work/" + w.id);
        JsonObject config = new JsonObject();
        config.addProperty("id", w.id);
        config.addProperty("title", w.title);
        config.addProperty("version", w.version);
        config.addProperty("baseOnWidthPx", WIDTH);
        config.addProperty("baseOnHeightPx", HEIGHT);
        config.addProperty("forVip", w.forVip);
        config.addProperty("isFromFeatured", true);
        JsonArray texts = new JsonArray();
        texts.add(text);
        config.add("textList", texts);
        JsonArray images = new JsonArray();
        images.add(image);
        config.add("iconList", images);
        return config.toString();
    }

    private static JsonObject plug(String id, int width, int height, float x, float y) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("width", width);
        o.addProperty("height", height);
        o.addProperty("scale", 1);
        JsonObject location = new JsonObject();
        location.addProperty("x", x);
        location.addProperty("y", y);
        o.add("location", location);
        return o;
    }

    private static byte[] zip(Store.Widget w, byte[] png) {
        return zip("config.json", config(w).getBytes(StandardCharsets.UTF_8), "bg.png", png);
    }

    /** A zip of the given name, bytes pairs. */
    private static byte[] zip(Object... entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A 12 x 6 PNG of one colour. */
    static byte[] png(int argb) {
        return image(12, 6, argb, "png");
    }

    /** A width x height picture of one colour in the given ImageIO format. */
    private static byte[] image(int width, int height, int argb, String format) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
