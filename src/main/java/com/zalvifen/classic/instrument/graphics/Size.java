/*
 * Mutable pair of integer width and height that compares by value and can travel in a Parcel.
 */
package com.zalvifen.classic.instrument.graphics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * It encapsulate width and height in integer, like {@link android.graphics.Point}
 */
public class Size implements Parcelable {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equal only when the other object is exactly a Size, not a subclass, and both fields
        // match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Size size = (Size) o;

        return width == size.width && height == size.height;

    }

    @Override
    public int hashCode() {
        // Combines the fields as 31 × width + height, so Size(2, 3) hashes to 65.
        int result = width;
        result = 31 * result + height;
        return result;
    }


    @Override
    public String toString() {
        return "Size(" + width + ", " + height + ")";
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Width is written before height and readFromParcel reads in the same order; swapping
        // either side would exchange the two values.
        dest.writeInt(width);
        dest.writeInt(height);
    }


    public void readFromParcel(Parcel src) {
        width = src.readInt();
        height = src.readInt();
    }

    public static final Creator<Size> CREATOR =
            new Creator<Size>() {
                // Rebuilds a Size by creating an empty instance and reading both fields into it.
                public Size createFromParcel(Parcel in) {
                    Size r = new Size();
                    r.readFromParcel(in);
                    return r;
                }

                public Size[] newArray(int size) {
                    return new Size[size];
                }
            };
}
