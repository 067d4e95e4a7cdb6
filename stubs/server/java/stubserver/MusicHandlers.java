/*
 * Stand-in for the app's own backend: the online music of live wallpapers (GET live/paper/music/type,
 * GET live/paper/music/list/<cid>/<begin>/<end>). The seed's "liveMusic" holds the categories and the
 * songs; each song's file is a tiny stored file, its path encoded and served as a live wallpaper's video
 * is (LivePaperHandlers).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import stubserver.Router.Json;
import stubserver.Router.Req;

final class MusicHandlers {

    private final JsonArray types;
    private final JsonArray songs = new JsonArray();

    private MusicHandlers(Store store) {
        JsonObject seed = store.seed.has("liveMusic") ? store.seed.getAsJsonObject("liveMusic") : new JsonObject();
        types = seed.has("types") ? seed.getAsJsonArray("types") : new JsonArray();
        if (!seed.has("songs")) return;
        for (JsonElement e : seed.getAsJsonArray("songs")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String key = Store.str(o, "file");
            o.remove("file");
            // A few bytes stand in for the mp3: an ID3 header and the song's title.
            store.files.put(key, ("ID3\u0003\0\0\0\0\0\0" + Store.str(o, "songTitle")).getBytes(StandardCharsets.UTF_8));
            store.fileTypes.put(key, "audio/mpeg");
            o.addProperty("music", LivePaperHandlers.encodePath("/" + key));
            songs.add(o);
        }
    }

    static void register(Router r, Store store) {
        MusicHandlers h = new MusicHandlers(store);
        r.on("GET", "panda/live/paper/music/type", x -> {
            JsonObject data = new JsonObject();
            data.add("list", h.types);
            return Json.ok(data);
        });
        r.on("GET", "panda/live/paper/music/list/(\\d+)/(\\d+)/(\\d+)", h::list);
    }

    /** The songs of category cid, items begin..end (both included), and their total. */
    private Object list(Req r) {
        long cid = Long.parseLong(r.g(1));
        int begin = r.gi(2), end = r.gi(3);
        JsonArray of = new JsonArray();
        for (JsonElement e : songs) {
            if (e.getAsJsonObject().get("cid").getAsLong() == cid) of.add(e);
        }
        JsonArray page = new JsonArray();
        for (int i = begin; i <= end && i < of.size(); i++) page.add(of.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("length", of.size());
        data.add("list", page);
        return Json.ok(data);
    }
}
