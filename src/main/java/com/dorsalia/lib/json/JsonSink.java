/*
 * A low-level target for primitive values that is flushed and closed like a stream; writerFromSink
 * wraps one in a JsonWriter.
 */
package com.dorsalia.lib.json;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface JsonSink extends Flushable, Closeable {
    void writeString(String value) throws IOException;

    void writeBoolean(boolean value) throws IOException;

    void writeInt(int value) throws IOException;

    void writeLong(long value) throws IOException;
}
