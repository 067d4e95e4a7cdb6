/*
 * Stand-in for the app's own backend: the files of the seeded widget works, which the real
 * server's CDN would hold. Each seeded work gets a tiny widget zip under its zipUrl key (config.json
 * plus the one image it draws) and tiny solid PNGs under the keys of the cover, background and
 * preview URLs its lists show. All are generated at start, a few hundred bytes each, and served
 * from the file store like uploads. The other pictures the seed names are plain one-colour
 * placeholders made the same way: the icon libraries' icons, the mall's goods icons, the social platforms' icons, the badges'
 * icons and the forum posts' pictures.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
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
    }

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
        boolean jpeg = key.endsWith(".jpg");
        store.files.put(key, image(size, size, color(key.hashCode() & 0xFFFF), jpeg ? "jpg" : "png"));
        store.fileTypes.put(key, jpeg ? "image/jpeg" : "image/png");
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
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(config(w).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("bg.png"));
            zip.write(png);
            zip.closeEntry();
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
