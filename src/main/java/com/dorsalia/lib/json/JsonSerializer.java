/*
 * Turns any Java value into JSON tokens on a JsonWriter by choosing a writer from the value's
 * runtime type. writeTo is the entry point: it writes an empty object for null input and flushes
 * the writer afterwards. writeValue covers arrays, maps, Bundles, org.json trees, lists, strings,
 * booleans, numbers, Intents, ComponentNames and Uris, and passes any other object to writeObject,
 * which walks the getters JsonClassInfo reports for its class. Container writers emit JSON null
 * for null elements themselves and recurse through writeValue for the rest, so every call to
 * writeValue here passes a non-null value.
 */
package com.dorsalia.lib.json;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.DONUT)
public final class JsonSerializer {
    /**
     * java.lang.reflect.Array lets one method handle both object and primitive arrays; primitive
     * elements come back boxed, so an int[] {1, 2} yields Integer 1 and 2, which writeValue sends
     * to the Number branch.
     */
    private static void writeArray(@NonNull JsonWriter writer, @NonNull Object array) throws IOException {
        int length = Array.getLength(array);
        writer.beginArray();
        for (int i = 0; i < length; ++i) {
            Object item = Array.get(array, i);
            if (item == null) {
                writer.nullValue();
                continue;
            }
            writeValue(writer, item);
        }
        writer.endArray();
    }

    /**
     * Entries with a null or empty key are dropped, name included, while a null value under a
     * valid key becomes JSON null; an empty Bundle gives {}.
     */
    private static void writeBundle(@NonNull JsonWriter writer, @NonNull Bundle bundle) throws IOException {
        writer.beginObject();
        if (!bundle.isEmpty()) {
            Set<String> set = bundle.keySet();
            if (set != null && set.size() > 0) {
                for (String k : set) {
                    if (TextUtils.isEmpty(k)) {
                        continue;
                    }
                    Object v = bundle.get(k);
                    writer.name(k);
                    if (v == null) {
                        writer.nullValue();
                        continue;
                    }
                    writeValue(writer, v);
                }
            }
        }
        writer.endObject();
    }

    /**
     * Produces {"package": ..., "class": ...}, the two member names ObjectParser.readComponentName
     * reads back.
     */
    public static void writeComponentName(@NonNull JsonWriter writer, @NonNull ComponentName componentName) throws IOException {
        writer.beginObject();
        writer.name("package").value(componentName.getPackageName());
        writer.name("class").value(componentName.getClassName());
        writer.endObject();
    }

    /**
     * The order of the checks decides the JSON form when a value matches several types, and
     * anything no earlier branch matches falls through to reflective writeObject. Intents are
     * stored as their toUri(0) string and Uris as toString(), which ObjectParser turns back with
     * Intent.parseUri(..., 0) and Uri.parse.
     */
    static void writeValue(@NonNull JsonWriter writer, @NonNull Object object) throws IOException {
        Class<?> cls = object.getClass();
        if (cls.isArray()) {
            writeArray(writer, object);
        } else if (object instanceof Map) {
            writeMap(writer, (Map) object);
        } else if (object instanceof Bundle) {
            writeBundle(writer, (Bundle) object);
        } else if (object instanceof JSONObject) {
            writeJsonObject(writer, (JSONObject) object);
        } else if (object instanceof JSONArray) {
            writeJsonArray(writer, (JSONArray) object);
        } else if (object instanceof List) {
            writeList(writer, (List) object);
        } else if (object instanceof CharSequence) {
            writer.value(object.toString());
        } else if (object instanceof Boolean) {
            writer.value((Boolean) object);
        } else if (object instanceof Number) {
            writer.value((Number) object);
        } else if (object instanceof Intent) {
            writer.value(((Intent) object).toUri(0));
        } else if (object instanceof ComponentName) {
            writeComponentName(writer, (ComponentName) object);
        } else if (object instanceof Uri) {
            writer.value(object.toString());
        } else {
            writeObject(writer, object);
        }
    }

    /**
     * JSONObject.NULL is org.json's marker for an explicit null, so it is written as JSON null
     * instead of being passed to writeValue.
     */
    private static void writeJsonArray(@NonNull JsonWriter writer, @NonNull JSONArray array) throws IOException {
        writer.beginArray();
        int size = array.length();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                Object item = array.opt(i);
                if (item == null || item == JSONObject.NULL) {
                    writer.nullValue();
                    continue;
                }
                writeValue(writer, item);
            }
        }
        writer.endArray();
    }

    /**
     * Null names are skipped before name() is called, so every written name is followed by exactly
     * one value.
     */
    private static void writeJsonObject(@NonNull JsonWriter writer, @NonNull JSONObject jsonObject) throws IOException {
        writer.beginObject();
        Iterator<String> iterator = jsonObject.keys();
        if (iterator != null) {
            while (iterator.hasNext()) {
                String name = iterator.next();
                if (name == null) {
                    continue;
                }
                Object item = jsonObject.opt(name);
                writer.name(name);
                if (item == null || item == JSONObject.NULL) {
                    writer.nullValue();
                    continue;
                }
                writeValue(writer, item);
            }
        }
        writer.endObject();
    }

    private static void writeList(@NonNull JsonWriter writer, @NonNull List list) throws IOException {
        writer.beginArray();
        for (Object item : list) {
            if (item == null) {
                writer.nullValue();
                continue;
            }
            writeValue(writer, item);
        }
        writer.endArray();
    }

    /**
     * Keys go through toString(), so an Integer key 1 and a String key "1" both produce the name
     * "1"; null keys are skipped with their values.
     */
    private static void writeMap(@NonNull JsonWriter writer, @NonNull Map map) throws IOException {
        writer.beginObject();
        Set<Map.Entry> set = map.entrySet();
        if (set != null) {
            for (Map.Entry entry : set) {
                Object key = entry.getKey();
                if (key == null) {
                    continue;
                }
                Object value = entry.getValue();
                writer.name(key.toString());
                if (value == null) {
                    writer.nullValue();
                    continue;
                }
                writeValue(writer, value);
            }
        }
        writer.endObject();
    }

    /**
     * A custom getter writes its own value straight to the writer after its name; other values are
     * fetched and serialized recursively, so a nested bean becomes a nested object.
     */
    private static void writeObject(@NonNull JsonWriter writer, @NonNull Object object) throws IOException {
        JsonClassInfo<?> ci = JsonClassInfo.forObject(object);
        writer.beginObject();
        for (Gettable getter : ci.getGetters()) {
            writer.name(getter.name());
            if (getter.custom()) {
                getter.writeValue(object, writer);
                continue;
            }
            Object value = getter.get(object);
            if (value == null) {
                writer.nullValue();
                continue;
            }
            writeValue(writer, value);
        }
        writer.endObject();
    }

    /**
     * A null writer makes the call do nothing. The finally block runs flush even when writeValue
     * throws an IOException.
     */
    static void writeTo(JsonWriter writer, Object object) throws IOException {
        if (writer == null) {
            return;
        }
        try {
            if (object == null) {
                // 仅创建一个json对象
                writer.beginObject();
                writer.endObject();
                writer.flush();
                return;
            }
            writeValue(writer, object);
        } finally {
            writer.flush();
        }
    }
}
