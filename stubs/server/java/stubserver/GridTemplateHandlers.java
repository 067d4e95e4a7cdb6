/*
 * Stand-in for the app's own backend: the recommended grid-widget templates' ".widget" archives
 * (GridGuiderActivity downloads assets/zip/widget/<title>.widget and unpacks it into its auto-save
 * folder). Each archive is zipped on request from the "gridTemplates" object of seed.json
 * (title -> widget config): one folder named after the title holding config.json.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Router.Req;

final class GridTemplateHandlers {

    private GridTemplateHandlers() {
    }

    static void register(Router r, Store store) {
        r.on("GET", "assets/zip/widget/(.+)\\.widget", x -> archive(store, x));
    }

    /** The template's archive, or null (404) for a title the seed lacks. */
    private static Object archive(Store store, Req r) throws Exception {
        JsonObject all = store.seed.has("gridTemplates") ? store.seed.getAsJsonObject("gridTemplates") : new JsonObject();
        String title = r.g(1);
        if (!all.has(title)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(title + "/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(title + "/config.json"));
            zip.write(all.get(title).toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Router.Raw("application/zip", out.toByteArray());
    }
}
