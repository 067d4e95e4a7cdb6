/*
 * Reads the value layout that ValueCodec expects from a DataInput. Every nullable read is a
 * one-byte presence flag followed, when the flag is true, by the value in DataInput's big-endian
 * form. readByte and readInt carry no flag.
 */
package com.dorsalia.lib.config.serial;

import androidx.annotation.Nullable;

import java.io.DataInput;
import java.io.IOException;

class InputValueReader implements ValueReader {
  private final DataInput input;

  InputValueReader(DataInput input) {
    this.input = input;
  }

  private boolean hasValue() throws IOException {
    return this.input.readBoolean();
  }

  public String readString() throws IOException {
    // readUTF expects a two-byte length followed by modified UTF-8 bytes.
    return this.hasValue() ? this.input.readUTF() : null;
  }

  @Nullable
  public Integer readInteger() throws IOException {
    return hasValue() ? this.input.readInt() : null;
  }

  /**
   * Unflagged, because ValueCodec uses it for type tags, which are always present.
   */
  public byte readByte() throws IOException {
    return this.input.readByte();
  }

  public int readInt() throws IOException {
    return this.input.readInt();
  }

  @Nullable
  public Boolean readBoolean() throws IOException {
    return this.hasValue() ? this.input.readBoolean() : null;
  }

  @Nullable
  public Double readDouble() throws IOException {
    return hasValue() ? this.input.readDouble() : null;
  }

  @Nullable
  public Float readFloat() throws IOException {
    return hasValue() ? this.input.readFloat() : null;
  }

  @Nullable
  public Long readLong() throws IOException {
    return hasValue() ? this.input.readLong() : null;
  }


}
