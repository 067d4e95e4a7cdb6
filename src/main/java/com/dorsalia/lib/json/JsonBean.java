package com.dorsalia.lib.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsalia.lib.config.storage.IoUtils;
import com.dorsalia.lib.json.exception.JsonRuntimeException;

/**
 * Root of the JSON beans: a bean is read from its annotated properties. Its text form is its JSON,
 * and it travels in a Parcel as its class name followed by that JSON.
 */
public class JsonBean implements Parcelable {

    /**
     * A null class returns null without touching the reader.
     */
    public static <T extends JsonBean> T fromJSON(JsonReader reader, Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        return JsonUtils.read(reader, clazz);
    }

    /**
     * The bean read from JSON text; a null class returns null.
     */
    public static <T extends JsonBean> T fromJSON(String json, Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        return JsonUtils.readString(json, clazz);
    }

    public final String toJSONString() {
        return JsonUtils.toJson(this);
    }

    /**
     * The JSON indented two spaces per level.
     */
    public final String toPrettyJSONString() {
        return JsonUtils.toJsonFormatted(this, true);
    }

    @Override
    public final String toString() {
        return toJSONString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonWriter writer = null;
        try {
            // The class name goes first; createFromParcel reads it before the JSON.
            dest.writeString(getClass().getName());
            writer = JsonUtils.writerFromParcel(dest);
            JsonUtils.writeTo(writer, this);
            writer.flush();
        } catch (Exception e) {
            throw new JsonRuntimeException(e);
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JsonBean> CREATOR = new Creator<JsonBean>() {
        @Override
        public JsonBean createFromParcel(Parcel source) {
            JsonReader reader = null;
            try {
                Class<? extends JsonBean> clazz = Class.forName(source.readString()).asSubclass(JsonBean.class);
                reader = JsonUtils.readerFromParcel(source);
                return fromJSON(reader, clazz);
            } catch (Exception e) {
                throw new JsonRuntimeException(e);
            } finally {
                IoUtils.closeQuietly(reader);
            }
        }

        @Override
        public JsonBean[] newArray(int size) {
            return new JsonBean[size];
        }
    };
}
