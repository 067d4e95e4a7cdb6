/*
 * Stand-in for the app's own backend and one third-party service, for the QQ profile card
 * (card.QQFriendProfileCardActivity):
 * - the card config (themes, templates, stickers, logos, full-screen effects) from the "qqCard"
 *   object of seed.json, its file keys turned into URLs of the file store and each zip's MD5 added;
 * - the seeded template and sticker zips, built at start: data.json (a small Lottie with one image
 *   layer per picture) and images/<picture> for each picture the seed names, plus one-colour PNG
 *   covers and theme pictures;
 * - the signed-in user's uploads (the card's pictures and zips) and saved cards: a saved card is
 *   kept with its owner and shown at qqcard/show/<id>, the link the app opens;
 * - the Douyin link resolver the app calls (www.shulijp.com/jx/rmarkapi, routed here): it answers
 *   from the "links" the seed stores (shared link -> video file key), else a failure; each linked
 *   video is made at start, a 3 s H.264 MP4 (160x96, 10 fps, encoded by JCodec) whose frames are
 *   red in their top half and blue in their bottom half.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import stubserver.Router.Json;
import stubserver.Router.Req;
import stubserver.Store.User;

final class CardHandler {

    /** A saved card: its owner and the card JSON the app sent. */
    static final class Card {
        long id;
        long uid;
        JsonObject card;
    }

    private final Store store;
    private final JsonObject seed;
    private final List<Card> cards = new ArrayList<>();

    private CardHandler(Store store) {
        this.store = store;
        this.seed = store.seed.has("qqCard") ? store.seed.getAsJsonObject("qqCard") : new JsonObject();
    }

    static void register(Router r, Store store) throws IOException {
        CardHandler h = new CardHandler(store);
        h.seedFiles();
        r.on("GET", "panda/qqcard/config", h::config);
        r.on("POST", "panda/qqcard/upload", h::upload);
        r.on("POST", "panda/qqcard/save", h::save);
        r.on("GET", "qqcard/show/(\\d+)", h::show);
        r.on("POST", "jx/rmarkapi", h::resolveLink);
    }

    /** Covers and theme pictures as PNGs; each template and sticker zip with its pictures. */
    private void seedFiles() throws IOException {
        int shade = 0;
        for (JsonElement e : all()) {
            JsonObject item = e.getAsJsonObject();
            for (String key : new String[]{"cover", "source", "url"}) {
                String file = Store.str(item, key);
                if (file.endsWith(".png") && !file.contains("://") && !store.files.containsKey(file)) {
                    store.files.put(file, GalleryToolHandlers.png(8, 8, 0xFF000000 | (++shade * 0x2F4B6D) & 0xFFFFFF));
                    store.fileTypes.put(file, "image/png");
                }
            }
            String zip = Store.str(item, "zip");
            if (zip.endsWith(".zip")) {
                store.files.put(zip, lottieZip(item));
                store.fileTypes.put(zip, "application/zip");
            }
        }
        JsonObject links = seed.has("links") ? seed.getAsJsonObject("links") : new JsonObject();
        for (Map.Entry<String, JsonElement> link : links.entrySet()) {
            String key = link.getValue().getAsString();
            store.files.put(key, clip());
            store.fileTypes.put(key, "video/mp4");
        }
    }

    /** The linked video: 30 frames at 10 fps, 160x96, red above and blue below. */
    private static byte[] clip() throws IOException {
        File file = File.createTempFile("link", ".mp4");
        try {
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 10);
            Picture picture = Picture.create(160, 96, ColorSpace.RGB);
            byte[] rgb = picture.getPlaneData(0);
            for (int p = 0; p < 160 * 96; p++) {
                boolean top = p < 160 * 48;
                rgb[3 * p] = (byte) (top ? 127 : -128);
                rgb[3 * p + 1] = -128;
                rgb[3 * p + 2] = (byte) (top ? -128 : 127);
            }
            for (int f = 0; f < 30; f++) {
                encoder.encodeNativeFrame(picture);
            }
            encoder.finish();
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }

    /** Every listed entry of the seed: themes, templates of each kind, stickers, logos, effects. */
    private List<JsonElement> all() {
        List<JsonElement> all = new ArrayList<>();
        for (String list : new String[]{"cardList", "lottieList", "logoList", "fullScreenEffectsList"}) {
            if (seed.has(list)) seed.getAsJsonArray(list).forEach(all::add);
        }
        JsonObject templates = seed.has("templateList") ? seed.getAsJsonObject("templateList") : new JsonObject();
        for (Map.Entry<String, JsonElement> list : templates.entrySet()) {
            list.getValue().getAsJsonArray().forEach(all::add);
        }
        return all;
    }

    /** data.json with one image layer per picture the item names (avatar, qqName, qqNumber, bitmapList, pictures). */
    private static byte[] lottieZip(JsonObject item) throws IOException {
        List<JsonObject> pictures = new ArrayList<>();
        for (String key : new String[]{"avatar", "qqName", "qqNumber"}) {
            if (item.has(key)) pictures.add(item.getAsJsonObject(key));
        }
        for (String key : new String[]{"bitmapList", "pictures"}) {
            if (item.has(key)) item.getAsJsonArray(key).forEach(p -> pictures.add(p.getAsJsonObject()));
        }
        JsonArray assets = new JsonArray();
        JsonArray layers = new JsonArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("images/"));
            zip.closeEntry();
            for (int i = 0; i < pictures.size(); i++) {
                JsonObject p = pictures.get(i);
                int w = Math.max(1, p.has("width") ? p.get("width").getAsInt() : 16);
                int h = Math.max(1, p.has("height") ? p.get("height").getAsInt() : 16);
                String name = Store.str(p, "name");
                zip.putNextEntry(new ZipEntry("images/" + name));
                zip.write(GalleryToolHandlers.png(w, h, 0xFF000000 | (i + 1) * 0x3F2A11 & 0xFFFFFF));
                zip.closeEntry();
                JsonObject asset = new JsonObject();
                asset.addProperty("id", "image_" + i);
                asset.addProperty("w", w);
                asset.addProperty("h", h);
                asset.addProperty("u", "images/");
                asset.addProperty("p", name);
                asset.addProperty("e", 0);
                assets.add(asset);
                layers.add(JsonParser.parseString("{\"ddd\":0,\"ind\":" + (i + 1) + ",\"ty\":2,\"nm\":\"" + name
                        + "\",\"refId\":\"image_" + i + "\",\"sr\":1,\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},"
                        + "\"p\":{\"a\":0,\"k\":[" + (w / 2) + "," + (h / 2 + i * h) + ",0]},\"a\":{\"a\":0,\"k\":[" + (w / 2) + ","
                        + (h / 2) + ",0]},\"s\":{\"a\":0,\"k\":[100,100,100]}},\"ao\":0,\"ip\":0,\"op\":24,\"st\":0,\"bm\":0}"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("v", "5.6.10");
            data.addProperty("fr", 24);
            data.addProperty("ip", 0);
            data.addProperty("op", 24);
            data.addProperty("w", 360);
            data.addProperty("h", 240);
            data.addProperty("nm", Store.str(item, "name"));
            data.addProperty("ddd", 0);
            data.add("assets", assets);
            data.add("layers", layers);
            zip.putNextEntry(new ZipEntry("data.json"));
            zip.write(data.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The seed's card config with every file key as a URL of the file store. */
    private Object config(Req r) throws Exception {
        JsonObject config = seed.deepCopy();
        config.remove("links");
        for (JsonElement e : allOf(config)) {
            JsonObject item = e.getAsJsonObject();
            byte[] zip = store.files.get(Store.str(item, "zip"));
            if (zip != null) item.addProperty("md5", md5(zip).toLowerCase());
            for (String key : new String[]{"cover", "source", "url", "zip", "video"}) {
                if (item.has(key)) item.addProperty(key, store.url(Store.str(item, key)));
            }
        }
        return config;
    }

    private static List<JsonElement> allOf(JsonObject config) {
        List<JsonElement> all = new ArrayList<>();
        for (String list : new String[]{"cardList", "lottieList", "logoList", "fullScreenEffectsList"}) {
            if (config.has(list)) config.getAsJsonArray(list).forEach(all::add);
        }
        if (config.has("templateList")) {
            for (Map.Entry<String, JsonElement> list : config.getAsJsonObject("templateList").entrySet()) {
                list.getValue().getAsJsonArray().forEach(all::add);
            }
        }
        return all;
    }

    /** A file of the signed-in user's card (multipart part "file"), kept under qqcard/<uid>/. */
    private Object upload(Req r) {
        User u = r.user();
        if (u == null) return Json.needLogin();
        byte[] bytes = r.files.get("file");
        if (bytes == null || bytes.length == 0) return Json.fail(2, "文件为空");
        String key = "qqcard/" + u.uid + "/" + System.nanoTime() + "-" + r.p("name", "file");
        store.files.put(key, bytes);
        store.fileTypes.put(key, r.fileTypes.get("file"));
        JsonObject data = new JsonObject();
        data.addProperty("url", store.url(key));
        return Json.ok(data);
    }

    /** Saves the signed-in user's card (form "card", its JSON); answers the card's link. */
    private synchronized Object save(Req r) {
        User u = r.user();
        if (u == null) return Json.needLogin();
        JsonElement card;
        try {
            card = JsonParser.parseString(r.p("card", ""));
        } catch (Exception e) {
            card = null;
        }
        if (card == null || !card.isJsonObject() || Store.str(card.getAsJsonObject(), "background").isEmpty()) {
            return Json.fail(2, "名片内容不完整");
        }
        Card c = new Card();
        c.id = cards.size() + 1;
        c.uid = u.uid;
        c.card = card.getAsJsonObject();
        cards.add(c);
        JsonObject data = new JsonObject();
        data.addProperty("id", c.id);
        data.addProperty("url", store.baseUrl + "qqcard/show/" + c.id);
        return Json.ok(data);
    }

    /** The saved card as a page: its picture and the parts it names, as JSON in the page. */
    private synchronized Object show(Req r) {
        int id = r.gi(1);
        if (id < 1 || id > cards.size()) return null;
        Card c = cards.get(id - 1);
        String page = "<html><body><img id=\"card\" src=\"" + Store.str(c.card, "background") + "\"/>"
                + "<script type=\"application/json\" id=\"data\">" + c.card + "</script></body></html>";
        return new Router.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 as 32 upper-case hex digits. */
    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /** The link resolver: form url, login_name and sig (MD5 of url, upper-case hex). */
    private Object resolveLink(Req r) throws Exception {
        String url = r.p("url", "");
        if (!md5(url.getBytes(StandardCharsets.UTF_8)).equals(r.p("sig", ""))) return Json.fail(3, "签名错误");
        JsonObject links = seed.has("links") ? seed.getAsJsonObject("links") : new JsonObject();
        if (!links.has(url)) return Json.fail(1, "链接解析失败");
        JsonObject data = new JsonObject();
        data.addProperty("url", store.url(links.get(url).getAsString()));
        return Json.ok(data);
    }
}
