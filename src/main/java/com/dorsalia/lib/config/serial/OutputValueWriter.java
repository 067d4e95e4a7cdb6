/*
 * Writes the flagged layout that InputValueReader reads back onto a DataOutput. Each nullable
 * value gets a presence boolean, and the value itself follows only when it is non-null. Ints and
 * bytes go out bare.
 */
package com.dorsalia.lib.config.serial;

import android.annotation.TargetApi;

import java.io.DataOutput;
import java.io.IOException;

@TargetApi(9)
class OutputValueWriter implements ValueWriter {
  private final DataOutput output;

  OutputValueWriter(DataOutput output) {
    this.output = output;
  }

  /**
   * Writes true or false and tells the caller whether to follow it with the value, so a null
   * Integer costs one byte and the Integer 5 costs five.
   */
  private boolean write(Object value) throws IOException {
    boolean hasValue = value != null;
    this.output.writeBoolean(hasValue);
    return hasValue;
  }

  public void writeString(String value) throws IOException {
    if (this.write(value)) {
      // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
      this.output.writeUTF(value);
    }
  }

  public void writeInt(int value) throws IOException {
    this.output.writeInt(value);
  }

  public void writeDouble(Double value) throws IOException {
    if (this.write(value)) {
      this.output.writeDouble(value);
    }
  }

  public void writeBoolean(Boolean value) throws IOException {
    if (this.write(value)) {
      this.output.writeBoolean(value);
    }
  }

  public void writeFloat(Float value) throws IOException {
    if (this.write(value)) {
      this.output.writeFloat(value);
    }
  }

  public void writeInteger(Integer value) throws IOException {
    if (this.write(value)) {
      this.output.writeInt(value);
    }
  }

  public void writeLong(Long value) throws IOException {
    if (this.write(value)) {
      this.output.writeLong(value);
    }
  }

  public void writeByte(byte value) throws IOException {
    this.output.writeByte(value);
  }
}
