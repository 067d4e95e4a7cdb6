package com.dorsalia.lib.json;

import java.io.Closeable;
import java.io.IOException;

/**
 * Streaming JSON input, one token at a time.
 */
public interface JsonReader extends Lenient, Closeable {
    void beginArray() throws IOException;

    void endArray() throws IOException;

    void beginObject() throws IOException;

    void endObject() throws IOException;

    boolean hasNext() throws IOException;

    JsonToken peek() throws IOException;

    String nextName() throws IOException;

    String nextString() throws IOException;

    boolean nextBoolean() throws IOException;

    void nextNull() throws IOException;

    double nextDouble() throws IOException;

    long nextLong() throws IOException;

    int nextInt() throws IOException;

    void skipValue() throws IOException;
}
