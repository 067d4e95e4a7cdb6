/*
 * Reads JSON from a JsonReader back into typed Java values, mirroring what JsonSerializer writes.
 * readObject builds a bean through JsonClassInfo, matches each JSON name to a setter and delegates
 * to readValue, which picks a strategy from the next token and the expected Class. Element types
 * of containers travel as an Iterator<Class>: an array, list or map takes the first class as its
 * element type and hands the rest to nested values. Values that do not fit the expected type are
 * skipped in the stream and reported through SkippableValue rather than failing the parse.
 */
package com.dorsalia.lib.json;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.collection.ArrayMap;

import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(9)
class ObjectParser {
    /**
     * Accepts "true" and "false" in any case, and otherwise any number, nonzero meaning true:
     * "TRUE" gives true, "2.5" gives true, "0" gives false. Null input gives false; other text
     * such as "yes" gives null, which readValue treats as unparseable.
     */
    private static Boolean parseBoolean(String nextString) {
        if (nextString == null) {
            return Boolean.FALSE;
        }
        nextString = nextString.toLowerCase();
        if (nextString.equals("true")) {
            return Boolean.TRUE;
        }
        if (nextString.equals("false")) {
            return Boolean.FALSE;
        }
        try {
            double nextDou = Double.valueOf(nextString);
            return nextDou != 0;
        } catch (Exception ignore) {
        }
        // 解析失败
        return null;
    }

    /**
     * Only "package" and "class" are used and other members are skipped; if either is absent the
     * object is still fully consumed and null is returned.
     */
    @Nullable
    private static ComponentName readComponentName(JsonReader reader) throws IOException {
        reader.beginObject();
        String className = null;
        String packageName = null;
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "package":
                    packageName = reader.nextString();
                    break;
                case "class":
                    className = reader.nextString();
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        if (packageName == null || className == null) {
            return null;
        }
        return new ComponentName(packageName, className);
    }

    /**
     * Builds a JSONArray with no target type: objects and arrays recurse, strings, numbers and
     * booleans are stored as they are, and any other token, JSON null included, is skipped and
     * leaves no element, so [1, null, 2] becomes [1.0, 2.0] because numbers are always read as
     * double. A JSONException from put is rethrown as IOException.
     */
    @NonNull
    private static JSONArray readJsonArray(@NonNull JsonReader reader) throws IOException {
        try {
            JSONArray value = new JSONArray();
            reader.beginArray();
            while (reader.hasNext()) {
                switch (reader.peek()) {
                    default:
                        reader.skipValue();
                        break;
                    case BEGIN_OBJECT:
                        value.put(readJsonObject(reader));
                        break;
                    case BEGIN_ARRAY:
                        value.put(readJsonArray(reader));
                        break;
                    case STRING:
                        value.put(reader.nextString());
                        break;
                    case NUMBER:
                        value.put(reader.nextDouble());
                        break;
                    case BOOLEAN:
                        value.put(reader.nextBoolean());
                        break;
                }
            }
            reader.endArray();
            return value;
        } catch (JSONException e) {
            throw new IOException("parse json array fail", e);
        }
    }

    /**
     * Same token mapping as readJsonArray; a member with a null or otherwise skipped value is left
     * out of the object.
     */
    @NonNull
    private static JSONObject readJsonObject(@NonNull JsonReader reader) throws IOException {
        try {
            JSONObject value = new JSONObject();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (reader.peek()) {
                    default:
                        reader.skipValue();
                        break;
                    case BEGIN_OBJECT:
                        value.putOpt(name, readJsonObject(reader));
                        break;
                    case BEGIN_ARRAY:
                        value.putOpt(name, readJsonArray(reader));
                        break;
                    case STRING:
                        value.putOpt(name, reader.nextString());
                        break;
                    case NUMBER:
                        value.putOpt(name, reader.nextDouble());
                        break;
                    case BOOLEAN:
                        value.putOpt(name, reader.nextBoolean());
                        break;
                }
            }
            reader.endObject();
            return value;
        } catch (JSONException e) {
            throw new IOException("parse json object fail", e);
        }
    }

    /**
     * Drains the iterator into a list so the remaining element types can be replayed with a fresh
     * iterator for each element of a container.
     */
    private static List<Class> remainingTypes(@NonNull Iterator<Class> subtypes) {
        List<Class> rest = new ArrayList<>();
        while (subtypes.hasNext()) {
            rest.add(subtypes.next());
        }
        return rest;
    }

    /**
     * Takes the first class from subtypes as the element type; without one the whole value is
     * skipped and null returned. Each element gets its own iterator over the remaining classes, so
     * with [List.class, String.class] every inner list is read with String elements. Skipped
     * elements are left out, and with ignoreNull so are null ones.
     */
    @Nullable
    private static ArrayList<Object> readTypedList(@NonNull JsonReader reader,
                                                   @NonNull Iterator<Class> subtypes,
                                                   boolean ignoreNull) throws IOException {
        if (!subtypes.hasNext()) {
            reader.skipValue();
            return null;
        }
        Class componentType = subtypes.next();
        if (componentType == null) {
            reader.skipValue();
            return null;
        }
        List<Class> rest = remainingTypes(subtypes);
        ArrayList<Object> value = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            SkippableValue sv = readValue(reader, rest.iterator(), componentType, ignoreNull);
            if (sv.skipped) {
                continue;
            }
            value.add(sv.value);
        }
        reader.endArray();
        return value;
    }

    /**
     * The first class in subtypes is the value type and keys stay Strings; entries whose value is
     * null or skipped are dropped, so {"a": null, "b": 1} read with Integer.class keeps only b.
     */
    @Nullable
    private static ArrayMap<String, Object> readMap(@NonNull JsonReader reader,
                                                    @NonNull Iterator<Class> subtypes) throws IOException {
        if (!subtypes.hasNext()) {
            reader.skipValue();
            return null;
        }
        Class componentType = subtypes.next();
        if (componentType == null) {
            reader.skipValue();
            return null;
        }
        ArrayMap<String, Object> value = new ArrayMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            // map 的值认为不会为空
            SkippableValue sv = readValue(reader, subtypes, componentType, true);
            Object v = sv.value;
            if (v == null || sv.skipped) {
                continue;
            }
            value.put(key, v);
        }
        reader.endObject();
        return value;
    }

    /**
     * Elements are gathered in a temporary list because the array length is known only after
     * endArray; they are then copied into an array from Array.newInstance, and for a primitive
     * class such as int.class Array.set unboxes each one.
     */
    @Nullable
    private static Object readTypedArray(@NonNull JsonReader reader,
                                         @NonNull Iterator<Class> subtypes,
                                         boolean ignoreNull) throws IOException {
        if (!subtypes.hasNext()) {
            reader.skipValue();
            return null;
        }
        Class componentType = subtypes.next();
        if (componentType == null) {
            reader.skipValue();
            return null;
        }
        List<Class> rest = remainingTypes(subtypes);
        ArrayList<Object> tmpList = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            SkippableValue sv = readValue(reader, rest.iterator(), componentType, ignoreNull);
            if (sv.skipped) {
                continue;
            }
            tmpList.add(sv.value);
        }
        reader.endArray();
        int length = tmpList.size();
        Object value = Array.newInstance(componentType, length);
        for (int i = 0; i < length; ++i) {
            Array.set(value, i, tmpList.get(i));
        }
        return value;
    }

    /**
     * Entry point for a top-level array; the one-element class iterator makes subtype the
     * component type with no deeper element types.
     */
    @SuppressWarnings({"unchecked", "RedundantSuppression"})
    @Nullable
    static <T> T[] readArray(@NonNull JsonReader reader, @NonNull Class<T> subtype, boolean ignoreNull) throws IOException {
        Iterator<Class> subtypes = new ClassArrayIterator(new Class[]{subtype});
        return (T[]) readTypedArray(reader, subtypes, ignoreNull);
    }

    /**
     * Same as readArray but returns an ArrayList.
     */
    @Nullable
    static <T> ArrayList<T> readArrayList(@NonNull JsonReader reader, @NonNull Class<T> subtype, boolean ignoreNull) throws IOException {
        Iterator<Class> subtypes = new ClassArrayIterator(new Class[]{subtype});
        ArrayList<Object> list = readTypedList(reader, subtypes, ignoreNull);
        return (ArrayList<T>) list;
    }

    /**
     * The returned flag tells the caller to leave its target untouched. It is set for tokens that
     * do not fit the type, for an unparseable string read as primitive boolean, for a
     * NumberFormatException, and for any null value when ignoreNull is true. Some mismatches, such
     * as an array token for a bean type, are skipped in the stream but return an unflagged null.
     */
    @NonNull
    private static SkippableValue readValue(@NonNull JsonReader reader,
                                            @NonNull Iterator<Class> subtypes,
                                            @NonNull Class<?> type,
                                            boolean ignoreNull) throws IOException {
        boolean skipped = false;
        Object value = null;
        switch (reader.peek()) {
            default:
                skipped = true;
                reader.skipValue();
                break;
            case BEGIN_OBJECT:
                if (Map.class.isAssignableFrom(type)) {
                    value = readMap(reader, subtypes);
                } else if (JSONObject.class.isAssignableFrom(type)) {
                    value = readJsonObject(reader);
                } else if (ComponentName.class.isAssignableFrom(type)) {
                    value = readComponentName(reader);
                } else {
                    value = readObject(reader, type);
                }
                break;
            case BEGIN_ARRAY:
                if (type.isArray()) {
                    value = readTypedArray(reader, subtypes, ignoreNull);
                } else if (List.class.isAssignableFrom(type)) {
                    value = readTypedList(reader, subtypes, ignoreNull);
                } else if (JSONArray.class.isAssignableFrom(type)) {
                    value = readJsonArray(reader);
                } else {
                    reader.skipValue();
                }
                break;
            case STRING:
            case NUMBER:
                try {
                    if (CharSequence.class.isAssignableFrom(type)) {
                        value = reader.nextString();
                    } else if (type == Boolean.TYPE || type == Boolean.class) {
                        value = parseBoolean(reader.nextString());
                        if (value == null && type != Boolean.class) {
                            skipped = true;
                        }
                    } else if (type == Byte.TYPE || type == Byte.class) {
                        // Masking keeps only the low 8 bits before the cast, so 300 becomes 44 and
                        // 255 becomes the byte -1.
                        value = (byte) (reader.nextInt() & 0xFF);
                    } else if (type == Character.TYPE || type == Character.class) {
                        value = (char) reader.nextInt();
                    } else if (type == Short.TYPE || type == Short.class) {
                        // Likewise keeps the low 16 bits, so 70000 becomes 4464.
                        value = (short) (reader.nextInt() & 0xFFFF);
                    } else if (type == Integer.TYPE || type == Integer.class) {
                        value = reader.nextInt();
                    } else if (type == Long.TYPE || type == Long.class) {
                        value = reader.nextLong();
                    } else if (type == Float.TYPE || type == Float.class) {
                        value = (float) reader.nextDouble();
                    } else if (type == Double.TYPE || type == Double.class) {
                        value = reader.nextDouble();
                    } else if (Intent.class.isAssignableFrom(type)) {
                        String uriString = reader.nextString();
                        try {
                            // A string that is not a valid intent URI leaves value null without
                            // flagging it skipped.
                            value = Intent.parseUri(uriString, 0);
                        } catch (URISyntaxException ignore) {/*consume*/}
                    } else if (Uri.class.isAssignableFrom(type)) {
                        try {
                            value = Uri.parse(reader.nextString());
                        } catch (Exception ignore) {/*consume*/}
                    } else {
                        reader.skipValue();
                    }
                } catch (NumberFormatException ignore) {
                    skipped = true;
                    reader.skipValue();
                }
                break;
            case BOOLEAN:
                // The boolean is consumed before the type check, so a mismatched type still moves
                // the reader past the token.
                boolean theValue = reader.nextBoolean();
                if (type == Boolean.TYPE || type == Boolean.class) {
                    value = theValue;
                } else if (CharSequence.class.isAssignableFrom(type)) {
                    value = String.valueOf(theValue);
                } else {
                    skipped = true;
                }
                break;
            case NULL:
                reader.nextNull();
                break;
        }
        // Checked last so it also covers nulls produced by the branches above, not only JSON null
        // tokens.
        if (ignoreNull && value == null) {
            skipped = true;
        }
        return new SkippableValue(value, skipped);
    }

    /**
     * Expects the next token to open an object, and unknown names are skipped. A custom setter
     * reads its own value given the peeked token; other properties use readValue with ignoreNull
     * false, so a JSON null sets the property to null while a skipped value keeps whatever
     * newInstance left there.
     */
    @NonNull
    static <T> T readObject(@NonNull JsonReader reader, @NonNull Class<T> type) throws IOException {
        reader.beginObject();
        JsonClassInfo ci = JsonClassInfo.forClass(type);
        Object result = ci.newInstance();
        while (reader.hasNext()) {
            String propertyName = reader.nextName();
            SetterProperty property = ci.getSetter(propertyName);
            if (property == null) {
                reader.skipValue();
                continue;
            }
            // 找到了合适的属性
            if (property.custom()) {
                property.readValue(result, reader, reader.peek());
            } else {
                // 如果解析时被跳过，那么就不设置
                SkippableValue sv = readValue(reader, property.subtypes(), property.type(), false);
                if (sv.skipped) {
                    continue;
                }
                property.setValue(result, sv.value);
            }
        }
        reader.endObject();
        return (T) result;
    }
}
