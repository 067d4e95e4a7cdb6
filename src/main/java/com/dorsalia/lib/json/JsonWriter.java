/*
 * Streaming JSON output. Structure and value calls return the writer so they can be chained, and
 * nullValue writes a null. Settings cover null members, HTML-safe output and indentation, with
 * lenient mode coming from Lenient.
 */
package com.dorsalia.lib.json;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface JsonWriter extends Lenient, Closeable, Flushable {
    JsonWriter name(String name) throws IOException;

    JsonWriter beginArray() throws IOException;

    JsonWriter beginObject() throws IOException;

    JsonWriter value(long value) throws IOException;

    JsonWriter endArray() throws IOException;

    JsonWriter endObject() throws IOException;

    JsonWriter value(String value) throws IOException;

    boolean getSerializeNulls();

    JsonWriter value(boolean value) throws IOException;

    boolean isHtmlSafe();

    JsonWriter value(Number value) throws IOException;

    JsonWriter value(Boolean value) throws IOException;

    void setHtmlSafe(boolean htmlSafe);

    /**
     * toJsonFormatted passes two spaces here for pretty output.
     */
    void setIndent(String indent);

    /**
     * writeTo turns this off for its call and restores it afterwards.
     */
    void setSerializeNulls(boolean serializeNulls);

    JsonWriter nullValue() throws IOException;
}
