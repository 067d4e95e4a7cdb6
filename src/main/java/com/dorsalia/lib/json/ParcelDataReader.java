/*
 * Reads values from an Android Parcel in sequence, one Parcel call per value, so reads must follow
 * the order and types used when writing. close leaves the Parcel untouched.
 */
package com.dorsalia.lib.json;

import android.os.Parcel;

import java.io.IOException;

@SuppressWarnings("unused")
public class ParcelDataReader implements DataReader {
    private final Parcel parcel;

    ParcelDataReader(Parcel parcel) {
        if (parcel == null) {
            throw new NullPointerException("parcel == null");
        }
        this.parcel = parcel;
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    /**
     * An int of 0 means true, matching ParcelDataWriter; any other int, not just 1, reads as
     * false.
     */
    @Override
    public boolean readBoolean() {
        return parcel.readInt() == 0;
    }

    @Override
    public byte readByte() {
        return parcel.readByte();
    }

    @Override
    public double readDouble() {
        return parcel.readDouble();
    }

    @Override
    public float readFloat() {
        return parcel.readFloat();
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public long readLong() {
        return parcel.readLong();
    }

    @Override
    public void close() throws IOException {
        // do nothing
    }
}
