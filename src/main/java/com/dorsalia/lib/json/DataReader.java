package com.dorsalia.lib.json;

import java.io.Closeable;
import java.io.IOException;

/**
 * Low-level primitive input read by JsonReaderImpl, the counterpart of JsonSink.
 */
public interface DataReader extends Closeable {
    String readString() throws IOException;

    boolean readBoolean() throws IOException;

    byte readByte() throws IOException;

    double readDouble() throws IOException;

    float readFloat() throws IOException;

    int readInt() throws IOException;

    long readLong() throws IOException;
}
