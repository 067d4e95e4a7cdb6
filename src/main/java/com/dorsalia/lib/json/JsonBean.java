package com.dorsalia.lib.json;

/**
 * Root of the JSON beans: a bean is read from its annotated properties.
 */
public class JsonBean {

    /**
     * A null class returns null without touching the reader.
     */
    public static <T extends JsonBean> T fromJSON(JsonReader reader, Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        return JsonUtils.read(reader, clazz);
    }
}
