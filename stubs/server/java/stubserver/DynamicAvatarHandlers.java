/*
 * Stand-in for the app's backend: the dynamic avatar maker's effect list, served from the seed's dynamicAvatarEffects.
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.Router.Json;

final class DynamicAvatarHandlers {

    private DynamicAvatarHandlers() {
    }

    static void register(Router r, Store store) {
        r.on("GET", "panda/dynamic/avatar/effects", x -> Json.ok(store.seed.has("dynamicAvatarEffects")
                ? store.seed.getAsJsonObject("dynamicAvatarEffects") : new JsonObject()));
    }
}
