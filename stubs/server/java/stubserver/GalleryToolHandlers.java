/*
 * Stand-in for the app's backend and the outside services the gallery tools call: the image files
 * of the seeded pictures (tiny solid-colour PNGs kept in the file store under the path of each
 * picture's URL); the picture CDN, whose work paths the app gets encoded (each character XOR '.',
 * then percent-encoded) and asks for as cdn/<md5(path + hex seconds)>/<hex seconds><path>; and
 * Sogou's reverse image search (pic.sogou.com/ris), answered from the stored pictures: flag=0 the
 * pictures with the same bytes as the queried one, flag=1 the others that share one of its labels;
 * each result reports its stored file's own width and height.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import stubserver.Router.Req;
import stubserver.Store.Picture;

final class GalleryToolHandlers {

    private final Store store;

    private GalleryToolHandlers(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        GalleryToolHandlers h = new GalleryToolHandlers(store);
        for (Picture p : store.pictures.values()) {
            h.seedImage(p.pic, (int) p.sid);
            h.seedImage(p.card, (int) p.sid + 50);
        }
        r.on("GET", "ris", h::reverseSearch);
        r.on("GET", "([0-9a-f]{32})/([0-9a-f]+)/(.+)", h::cdnFile);
    }

    /**
     * The file-store key of a URL: its path without the leading "/" (the host is the stand-in's) and
     * without a CDN signature; a key (no scheme) stays as it is.
     */
    static String key(String url) {
        if (url == null || !url.contains("://")) return url == null ? "" : url.replaceFirst("^/+", "");
        try {
            String path = URI.create(url.trim()).getPath();
            return path == null ? "" : path.replaceFirst("^/+", "").replaceFirst("^[0-9a-f]{32}/[0-9a-f]+/", "");
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** A work's picture as the app's beans read it: its CDN path, encoded. */
    static String cdnPath(String urlOrKey) {
        String path = "/" + key(urlOrKey);
        StringBuilder out = new StringBuilder();
        for (byte b : xor(path).getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xFF);
            if (c < 128 && Character.isLetterOrDigit(c)) out.append(c);
            else out.append('%').append(String.format("%02X", b & 0xFF));
        }
        return out.toString();
    }

    private static String xor(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) out.append((char) (c ^ '.'));
        return out.toString();
    }

    /** The CDN: a stored file by its path, when the signature md5(path + seconds) holds. */
    private Object cdnFile(Req r) throws Exception {
        String key = r.g(3);
        String path = "/" + key;
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest((path + r.g(2)).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) hex.append(String.format("%02x", b));
        if (!hex.toString().equals(r.g(1)) || !store.files.containsKey(key)) return null;
        return new Router.Raw(store.fileTypes.getOrDefault(key, "application/octet-stream"), store.files.get(key));
    }

    private void seedImage(String url, int shade) {
        String key = url == null || url.isEmpty() ? "" : key(url);
        if (key.isEmpty() || store.files.containsKey(key)) return;
        store.files.put(key, png(2, 2, 0xFF000000 | (shade * 0x3B5F17) & 0xFFFFFF));
        store.fileTypes.put(key, "image/png");
    }

    /** A width x height PNG of one colour (ARGB), built by hand: signature, IHDR, IDAT, IEND. */
    static byte[] png(int width, int height, int argb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (argb >> 16);
                raw[i++] = (byte) (argb >> 8);
                raw[i++] = (byte) argb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
        deflater.end();
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Sogou's reverse image search: query is the picture's URL; answers {uuid, items}. */
    private Object reverseSearch(Req r) {
        String query = r.p("query", "");
        boolean origin = "0".equals(r.p("flag", "0"));
        byte[] bytes = store.files.get(key(query));
        Picture asked = null;
        for (Picture p : store.pictures.values()) {
            if (key(p.pic).equals(key(query))) asked = p;
        }
        Set<String> labels = new HashSet<>();
        if (asked != null) for (String l : asked.label.split(",")) if (!l.trim().isEmpty()) labels.add(l.trim());
        JsonArray items = new JsonArray();
        for (Picture p : store.pictures.values()) {
            if (p.status != 1) continue;
            boolean same = bytes != null && Arrays.equals(bytes, store.files.get(key(p.pic)));
            boolean shared = false;
            for (String l : p.label.split(",")) shared |= labels.contains(l.trim());
            if (origin ? same : !same && shared) items.add(item(p));
        }
        JsonObject o = new JsonObject();
        o.addProperty("uuid", Store.token());
        o.add("items", items);
        return o;
    }

    private JsonObject item(Picture p) {
        int[] size = size(store.files.get(key(p.pic)));
        JsonObject o = new JsonObject();
        o.addProperty("title", p.title);
        o.addProperty("thumbUrl", store.url(p.pic));
        o.addProperty("pic_url", store.url(p.pic));
        o.addProperty("width", String.valueOf(size[0]));
        o.addProperty("height", String.valueOf(size[1]));
        o.addProperty("thumb_width", String.valueOf(size[0]));
        o.addProperty("thumb_height", String.valueOf(size[1]));
        return o;
    }

    /** The stored picture's own width and height, read from its header (0 x 0 when unreadable). */
    private static int[] size(byte[] bytes) {
        if (bytes != null) {
            try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
                Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
                if (readers.hasNext()) {
                    ImageReader reader = readers.next();
                    reader.setInput(in);
                    try {
                        return new int[] {reader.getWidth(0), reader.getHeight(0)};
                    } finally {
                        reader.dispose();
                    }
                }
            } catch (IOException e) {
                // not a picture ImageIO reads
            }
        }
        return new int[] {0, 0};
    }
}
