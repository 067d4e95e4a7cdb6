/*
 * Mutable width and height pair with value equality and Parcelable support; CREATOR rebuilds an
 * instance through the empty constructor and readFromParcel.
 */
package com.dorsalia.lib.instrument.graphics;

import android.os.Parcel;
import android.os.Parcelable;

public class Size implements Parcelable {
  public int width;
  public int height;

  public Size() {
  }

  public Size(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Reads in the order writeToParcel writes, width then height, so the two methods must change
   * together.
   */
  public void readFromParcel(Parcel in) {
    this.width = in.readInt();
    this.height = in.readInt();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires an exact class match, so a subclass instance never equals a plain Size.
    if (o == null || Size.class != o.getClass()) return false;

    Size size = (Size) o;

    if (width != size.width) return false;
    return height == size.height;

  }

  @Override
  public int hashCode() {
    // Size(2, 3) hashes to 31 * 2 + 3 = 65.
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
    dest.writeInt(this.width);
    dest.writeInt(this.height);
  }

  public static final Parcelable.Creator<Size> CREATOR = new Parcelable.Creator<Size>() {
    @Override
    public Size createFromParcel(Parcel source) {
      Size size = new Size();
      size.readFromParcel(source);
      return size;
    }

    @Override
    public Size[] newArray(int size) {
      return new Size[size];
    }
  };
}
