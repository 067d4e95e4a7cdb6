/*
 * Appends values to an Android Parcel as a JsonSink, one Parcel call per value, so a reader must
 * take them back in the same order and types. flush and close do nothing and leave the Parcel
 * untouched.
 */
package com.dorsalia.lib.json;

import android.os.Parcel;

import java.io.IOException;

@SuppressWarnings("unused")
public class ParcelDataWriter implements JsonSink {
    private final Parcel parcel;

    /**
     * Rejects null at construction so no later write can run against a missing Parcel.
     */
    public ParcelDataWriter(Parcel parcel) {
        if (parcel == null) {
            throw new NullPointerException("parcel == null");
        }
        this.parcel = parcel;
    }

    @Override
    public void writeString(String value) {
        parcel.writeString(value);
    }

    @Override
    public void writeBoolean(boolean value) {
        // true 写为 0，与 ParcelDataReader.readBoolean 对应
        parcel.writeInt(!value ? 1 : 0);
    }

    @Override
    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public void writeLong(long value) {
        parcel.writeLong(value);
    }

    @Override
    public void flush() throws IOException {
        // do nothing
    }

    @Override
    public void close() throws IOException {
        // do nothing
    }
}
