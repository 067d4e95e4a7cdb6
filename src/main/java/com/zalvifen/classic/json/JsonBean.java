/*
 * Base class for beans that serialize themselves as JSON and travel through Android Parcels in
 * that JSON form. writeToParcel writes the concrete class name and then the JSON from writeJson,
 * and CREATOR reads the name, loads that class and rebuilds it with fromJson. copy and clone reuse
 * this round trip through a temporary Parcel, so a copy holds only what writeJson emits.
 */
package com.zalvifen.classic.json;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalvifen.classic.json.exception.JsonRuntimeException;
import com.zalvifen.classic.json.util.JsonCloser;

@TargetApi(8)
public class JsonBean implements Parcelable, Cloneable{
    @Override 
    public Object clone() {
        return copy();
    }
    
    /**
     * Returns null when clazz is null; otherwise JsonUtils.readBean builds the instance and the
     * result is cast unchecked to T.
     */
    public static <T extends JsonBean> T fromJson(final JsonReader reader, Class<T> clazz) {
        if(clazz == null) {
            return null;
        }
        return (T) JsonUtils.readBean(reader, clazz);
    }
    
    public final String toJsonString() {
        return JsonUtils.toJson(this);
    }
    
    public final String toPrettyJsonString() {
        return JsonUtils.toFormattedJson(this, true);
    }
    
    /**
     * Not final, so a subclass can change what is written, which also decides what parcels and
     * copies carry.
     */
    public void writeJson(JsonWriter writer) {
        JsonUtils.writeBean(writer, this);
    }
    
    @Override
    public final String toString() {
        return toPrettyJsonString();
    }
    
    public final JsonBean copy() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Rewinds to the start so CREATOR reads the class name and JSON just written rather
            // than the end of the parcel.
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            JsonCloser.recycle(parcel);
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        JsonWriter writer = null;
        try {
            // The class name goes first because createFromParcel reads it before the JSON to
            // choose the subclass to build.
            dest.writeString(getClass().getName());
            writer = JsonUtils.createWriter(dest);
            writeJson(writer);
            writer.flush();
        } catch(Exception e) {
            throw new JsonRuntimeException(e);
        } finally {
            JsonCloser.closeQuietly(writer);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<JsonBean> CREATOR = new BeanCreator();

    private static final class BeanCreator implements Creator<JsonBean> {
        @Override   
        public JsonBean createFromParcel(android.os.Parcel source) {
            JsonReader reader = null;
            try {
                // asSubclass fails for a class that is not a JsonBean, and that failure is wrapped
                // in JsonRuntimeException like any other.
                Class<? extends JsonBean> clazz = Class.forName(source.readString()).asSubclass(JsonBean.class);
                reader = JsonUtils.createReader(source);
                return fromJson(reader, clazz);
            } catch (Exception e) {
                throw new JsonRuntimeException(e);
            } finally {
                JsonCloser.closeQuietly(reader);
            }
        }

        @Override
        public JsonBean[] newArray(int size) {
            return new JsonBean[size];
        }
    }
}
