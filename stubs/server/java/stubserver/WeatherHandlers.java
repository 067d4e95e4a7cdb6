/*
 * Stand-in for the app's own backend: the weather forecast the widgets show, in AMap's weather JSON
 * (status, count, info, infocode, forecasts[{city, adcode, province, reporttime, casts[]}]), for the
 * areas the seed's "weather" object holds by AMap area code.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Router.Req;

final class WeatherHandlers {

    private WeatherHandlers() {
    }

    static void register(Router r, Store store) {
        r.on("GET", "weather/weatherInfo", x -> forecast(x, store));
    }

    /** The forecast of area ?city=<adcode>; an area the server has none for is an invalid parameter (status 0). */
    private static Object forecast(Req r, Store store) {
        JsonObject areas = store.seed.has("weather") ? store.seed.getAsJsonObject("weather") : new JsonObject();
        String adcode = r.p("city", "");
        JsonObject out = new JsonObject();
        JsonArray forecasts = new JsonArray();
        if (areas.has(adcode)) {
            JsonObject area = areas.getAsJsonObject(adcode).deepCopy();
            area.addProperty("adcode", adcode);
            area.addProperty("reporttime", Store.date(System.currentTimeMillis()));
            forecasts.add(area);
        }
        out.addProperty("status", forecasts.size() > 0 ? 1 : 0);
        out.addProperty("count", forecasts.size());
        out.addProperty("info", forecasts.size() > 0 ? "OK" : "INVALID_PARAMS");
        out.addProperty("infocode", forecasts.size() > 0 ? 10000 : 20000);
        out.add("forecasts", forecasts);
        return out;
    }
}
