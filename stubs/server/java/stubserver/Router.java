/*
 * Stand-in for the app's own backend: request routing, request parsing and the {code, msg, data}
 * envelope.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router implements HttpHandler {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    /** method is GET, POST, PUT or "*"; path is a regex over the path without the leading "/". */
    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            // a path that starts "//" (a base URL ending in "/" joined to "/x") parses as an authority
            String raw = ex.getRequestURI().getRawAuthority() == null ? "" : "/" + ex.getRequestURI().getRawAuthority();
            String path = (raw + ex.getRequestURI().getRawPath()).replaceAll("/{2,}", "/");
            if (path.startsWith("/")) path = path.substring(1);
            path = URLDecoder.decode(path, StandardCharsets.UTF_8);
            Object out = null;
            boolean matched = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) continue;
                if (!route.method.equals("*") && !route.method.equals(ex.getRequestMethod())) continue;
                matched = true;
                Req r = new Req(ex, path, m, store);
                System.out.println("[stubserver] " + ex.getRequestMethod() + " /" + path);
                synchronized (store) {
                    out = route.handler.handle(r);
                }
                break;
            }
            if (!matched && ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) && store.files.containsKey(path)) {
                // A stored file asked for by its key at a CDN host the app names.
                send(ex, 200, store.fileTypes.getOrDefault(path, "application/octet-stream"), store.files.get(path));
            } else if (!matched) {
                System.out.println("[stubserver] 404 " + ex.getRequestMethod() + " /" + path);
                send(ex, 404, "application/json; charset=utf-8", Json.fail(404, "no such endpoint").toString().getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).type, ((Raw) out).bytes);
            } else if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String text = out instanceof JsonElement ? GSON.toJson((JsonElement) out) : out.toString();
                send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Json.fail(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A HEAD request (a download asking the size first) gets the length and no body.
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** One request: path groups, query, form or JSON body, and the session cookie. */
    static final class Req {
        final HttpExchange ex;
        final String path;
        final Matcher m;
        final Store store;
        final Map<String, String> query;
        final Map<String, String> form = new HashMap<>();
        /** The file parts of a multipart body by name, and their content types. */
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileTypes = new HashMap<>();
        final byte[] body;
        JsonObject json;

        Req(HttpExchange ex, String path, Matcher m, Store store) throws IOException {
            this.ex = ex;
            this.path = path;
            this.m = m;
            this.store = store;
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            this.body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type != null && type.contains("json") || text.startsWith("{")) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (e.isJsonObject()) json = e.getAsJsonObject();
                } catch (Exception ignored) {
                    // not JSON after all
                }
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type);
            } else if (type == null || type.contains("form")) {
                form.putAll(parseForm(text));
            }
        }

        String g(int group) {
            return m.group(group);
        }

        long gl(int group) {
            return Long.parseLong(m.group(group));
        }

        int gi(int group) {
            return Integer.parseInt(m.group(group));
        }

        /** A parameter from the query, the form body or the JSON body. */
        String p(String key) {
            if (query.containsKey(key)) return query.get(key);
            if (form.containsKey(key)) return form.get(key);
            if (json != null && json.has(key) && !json.get(key).isJsonNull()) {
                JsonElement e = json.get(key);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        String p(String key, String def) {
            String v = p(key);
            return v == null ? def : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (Exception e) {
                return def;
            }
        }

        long l(String key, long def) {
            try {
                return Long.parseLong(p(key).trim());
            } catch (Exception e) {
                return def;
            }
        }

        String cookie(String name) {
            List<String> headers = ex.getRequestHeaders().get("Cookie");
            if (headers == null) return null;
            for (String h : headers) {
                for (String part : h.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && part.substring(0, eq).trim().equals(name)) return part.substring(eq + 1).trim();
                }
            }
            return null;
        }

        /** The signed-in user, or null. */
        Store.User user() {
            return store.userBySession(cookie(Store.SESSION_COOKIE));
        }

        void setSession(String token) {
            ex.getResponseHeaders().add("Set-Cookie", Store.SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
        }

        void clearSession() {
            ex.getResponseHeaders().add("Set-Cookie", Store.SESSION_COOKIE + "=; Path=/; Max-Age=0");
        }

        /** Text parts go to form, parts with a filename to files. */
        private void parseMultipart(String type) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!b.find()) return;
            byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            int at = indexOf(data, delimiter, 0);
            while (at >= 0 && at + delimiter.length + 2 <= data.length && data[at + delimiter.length] != '-') {
                int head = at + delimiter.length + 2;
                int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
                int next = headEnd < 0 ? -1 : indexOf(data, delimiter, headEnd + 4);
                if (next < 0) return;
                String headers = new String(data, head, headEnd - head, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                Matcher partType = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(headers);
                byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
                if (name.find() && file.find()) {
                    files.put(name.group(1), content);
                    fileTypes.put(name.group(1), partType.find() ? partType.group(1).trim() : "application/octet-stream");
                } else if (name.find(0)) {
                    form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            for (int i = Math.max(from, 0); i + part.length <= data.length; i++) {
                int j = 0;
                while (j < part.length && data[i + j] == part[j]) j++;
                if (j == part.length) return i;
            }
            return -1;
        }

        private static Map<String, String> parseForm(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    /** The {code, msg, data} envelope. */
    static final class Json {
        static final int NOT_SIGNED_IN = 1;

        static JsonObject ok(JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", "ok");
            o.add("data", data == null ? new JsonObject() : data);
            return o;
        }

        static JsonObject ok() {
            return ok(null);
        }

        static JsonObject fail(int code, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            o.add("data", new JsonObject());
            return o;
        }

        static JsonObject needLogin() {
            return fail(NOT_SIGNED_IN, "请先登录");
        }

        static JsonElement tree(Object o) {
            return GSON.toJsonTree(o);
        }
    }
}
