package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Store.Widget;

/*
 * Stand-in for the app's backend: the grid-sticker templates. Their cells are widget works
 * under label 8 (the pair LabelPairs.pairType asks for), listed by the works list like any other
 * with its picture as cover;
 * the grid editor downloads each cell's zip from the file store (files/grid/cell<n>.zip, reached
 * through http://cdn.example/<zipUrl>): a config.json with the cell's picture (a shape sticker
 * filled with cell.png) and its text, both offered to quick edit. The editor takes cells 0-8 for
 * its first template and 9-16 for its second, and places each part by its location on the
 * template's canvas, so a template's cells lie in a three-column grid, one place each.
 */
final class GridHandlers {
    static final String LABEL = "8";
    static final int CELLS = 17;
    /** The templates' canvas (px) and the side of one grid place on it. */
    private static final int CANVAS = 300;
    private static final int PLACE = 100;
    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日", "早安", "晚安"};
    /** A 1x1 white PNG, the cells' picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

    private GridHandlers() {
    }

    static void register(Router r, Store store) {
        // Older than every seeded work, so lists that take all works keep their order.
        long base = System.currentTimeMillis() - 365L * 24 * 3600 * 1000;
        for (int i = 0; i < CELLS; i++) {
            Widget w = new Widget();
            w.id = 9000 + i;
            w.uid = 10004;
            w.title = "格子" + (i + 1);
            w.labels.add(LABEL);
            w.zipUrl = "files/grid/cell" + i + ".zip";
            w.cover = "grid/cell" + i + ".png";
            w.extend = "{}";
            w.time = base - i; // listed newest first: cell 0 first
            store.widgets.put(w.id, w);
            store.files.put("grid/cell" + i + ".zip", cellZip(w.id, DAYS[i % DAYS.length], i < 9 ? i : i - 9));
            store.fileTypes.put("grid/cell" + i + ".zip", "application/zip");
            store.files.put(w.cover, PNG);
            store.fileTypes.put(w.cover, "image/png");
        }
    }

    /** The cell at place (0-8, row by row) of its template's grid. */
    private static byte[] cellZip(long id, String text, int place) {
        int left = place % 3 * PLACE;
        int top = place / 3 * PLACE;
        JsonObject location = new JsonObject();
        location.addProperty("x", left + PLACE / 2);
        location.addProperty("y", top + PLACE / 2);
        JsonObject picture = new JsonObject();
        picture.addProperty("id", String.valueOf(id * 10));
        picture.addProperty("shapeType", 2048);
        picture.addProperty("shapeName", "cell.png");
        picture.addProperty("shapePath", "cell.png");
        picture.addProperty("shapeWidth", PLACE - 10);
        picture.addProperty("shapeHeight", PLACE - 10);
        picture.addProperty("isQuickEdit", true);
        picture.addProperty("quickEditName", "图片");
        picture.add("location", location);
        JsonObject label = new JsonObject();
        label.addProperty("id", String.valueOf(id * 10 + 1));
        label.addProperty("text", text);
        label.addProperty("color", "#FFFFFF");
        label.addProperty("scale", 24.0);
        label.addProperty("left", left + 20);
        label.addProperty("right", left + PLACE - 20);
        label.addProperty("top", top + 40);
        label.addProperty("bottom", top + PLACE - 40);
        label.addProperty("isQuickEdit", true);
        label.addProperty("quickEditName", "文字");
        label.add("location", location);
        JsonObject config = new JsonObject();
        config.addProperty("id", id);
        config.addProperty("title", text);
        config.addProperty("baseOnWidthPx", CANVAS);
        config.addProperty("baseOnHeightPx", CANVAS);
        JsonArray shadows = new JsonArray();
        shadows.add(picture);
        config.add("shadowList", shadows);
        JsonArray texts = new JsonArray();
        texts.add(label);
        config.add("textList", texts);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(config.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("cell.png"));
            zip.write(PNG);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
