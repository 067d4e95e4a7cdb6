/*
 * Stand-in for the app's own backend: the theme modules the theme lists name (zipList[].zipUrl of
 * the seed's "themes"), served from the file store by their path. Each is a tiny zip holding the
 * module's description.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ThemeFileHandlers {

    private ThemeFileHandlers() {
    }

    static void register(Router r, Store store) throws IOException {
        if (!store.seed.has("themes")) return;
        for (Map.Entry<String, JsonElement> kind : store.seed.getAsJsonObject("themes").entrySet()) {
            JsonObject seed = kind.getValue().getAsJsonObject();
            if (!seed.has("rows")) continue;
            for (JsonElement row : seed.getAsJsonArray("rows")) {
                JsonObject theme = row.getAsJsonObject();
                if (!theme.has("zipList")) continue;
                for (JsonElement z : theme.getAsJsonArray("zipList")) {
                    String key = URI.create(Store.str(z.getAsJsonObject(), "zipUrl")).getPath().substring(1);
                    store.files.put(key, module(Store.str(theme, "title")));
                    store.fileTypes.put(key, "application/zip");
                }
            }
        }
    }

    private static byte[] module(String title) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write(("<theme><title>" + title + "</title></theme>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
