/*
 * Reading side of the value format. readByte and readInt return raw values for tags and counts,
 * while every other method may return null when the stream marks the value absent.
 */
package com.dorsalia.lib.config.serial;

import androidx.annotation.Nullable;

import java.io.IOException;

interface ValueReader {
  byte readByte() throws IOException;

  @Nullable
  Boolean readBoolean() throws IOException;

  @Nullable
  Double readDouble() throws IOException;

  @Nullable
  Float readFloat() throws IOException;

  @Nullable
  Integer readInteger() throws IOException;

  int readInt() throws IOException;

  @Nullable
  Long readLong() throws IOException;

  @Nullable
  String readString() throws IOException;
}
