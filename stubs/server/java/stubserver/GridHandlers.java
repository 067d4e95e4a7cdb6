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
 * Stand-in for the app's backend: the grid-sticker templates (W8). Their cells are widget works
 * under label 8 (the pair LabelPairs.pairType asks for), listed by the works list like any other;
 * the grid editor downloads each cell's zip from the file store (files/grid/cell<n>.zip, reached
 * through http://cdn.example/<zipUrl>): a config.json with the cell's picture (a shape sticker
 * filled with cell.png) and its text. The editor takes cells 0-8 for its first template and 9-16
 * for its second.
 */
final class GridHandlers {
    static final String LABEL = "8";
    static final int CELLS = 17;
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
            w.extend = "{}";
            w.time = base - i; // listed newest first: cell 0 first
            store.widgets.put(w.id, w);
            store.files.put("grid/cell" + i + ".zip", cellZip(w.id, DAYS[i % DAYS.length]));
            store.fileTypes.put("grid/cell" + i + ".zip", "application/zip");
        }
    }

    private static byte[] cellZip(long id, String text) {
        JsonObject location = new JsonObject();
        location.addProperty("x", 100);
        location.addProperty("y", 100);
        JsonObject picture = new JsonObject();
        picture.addProperty("id", String.valueOf(id * 10));
        picture.addProperty("shapeType", 2048);
        picture.addProperty("shapeName", "cell.png");
        picture.addProperty("shapePath", "cell.png");
        picture.addProperty("shapeWidth", 200);
        picture.addProperty("shapeHeight", 200);
        picture.add("location", location);
        JsonObject label = new JsonObject();
        label.addProperty("id", String.valueOf(id * 10 + 1));
        label.addProperty("text", text);
        label.addProperty("color", "#FFFFFF");
        label.addProperty("scale", 1.0);
        label.addProperty("left", 40);
        label.addProperty("right", 160);
        label.addProperty("top", 80);
        label.addProperty("bottom", 120);
        label.add("location", location);
        JsonObject config = new JsonObject();
        config.addProperty("id", id);
        config.addProperty("title", text);
        config.addProperty("baseOnWidthPx", 200);
        config.addProperty("baseOnHeightPx", 200);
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
