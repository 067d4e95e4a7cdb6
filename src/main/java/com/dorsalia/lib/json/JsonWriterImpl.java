package com.dorsalia.lib.json;

import java.io.IOException;

/**
 * Writes the JSON token stream into a JsonSink: each token is an int code (JsonToken ordinal plus
 * one) followed by its payload. JsonReaderImpl reads the same layout back. As in the text writer,
 * a null value after a name is dropped with its name unless serializeNulls is on.
 */
class JsonWriterImpl implements JsonWriter {
    /**
     * Code of a long number, written as a long rather than as text.
     */
    static final int LONG = 100;
    private final JsonSink sink;
    private boolean lenient;
    private boolean htmlSafe;
    private boolean serializeNulls = true;
    private String deferredName;

    JsonWriterImpl(JsonSink sink) {
        this.sink = sink;
    }

    static int code(JsonToken token) {
        return token.ordinal() + 1;
    }

    private void writeDeferredName() throws IOException {
        if (deferredName != null) {
            sink.writeInt(code(JsonToken.NAME));
            sink.writeString(deferredName);
            deferredName = null;
        }
    }

    private JsonWriter token(JsonToken token) throws IOException {
        writeDeferredName();
        sink.writeInt(code(token));
        return this;
    }

    @Override
    public void setLenient(boolean b) {
        lenient = b;
    }

    @Override
    public boolean isLenient() {
        return lenient;
    }

    @Override
    public JsonWriter name(String name) throws IOException {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        if (deferredName != null) {
            throw new IllegalStateException("name after name");
        }
        deferredName = name;
        return this;
    }

    @Override
    public JsonWriter beginArray() throws IOException {
        return token(JsonToken.BEGIN_ARRAY);
    }

    @Override
    public JsonWriter beginObject() throws IOException {
        return token(JsonToken.BEGIN_OBJECT);
    }

    @Override
    public JsonWriter endArray() throws IOException {
        return token(JsonToken.END_ARRAY);
    }

    @Override
    public JsonWriter endObject() throws IOException {
        return token(JsonToken.END_OBJECT);
    }

    @Override
    public JsonWriter value(long value) throws IOException {
        writeDeferredName();
        sink.writeInt(LONG);
        sink.writeLong(value);
        return this;
    }

    @Override
    public JsonWriter value(String value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        token(JsonToken.STRING);
        sink.writeString(value);
        return this;
    }

    @Override
    public JsonWriter value(boolean value) throws IOException {
        token(JsonToken.BOOLEAN);
        sink.writeBoolean(value);
        return this;
    }

    @Override
    public JsonWriter value(Boolean value) throws IOException {
        return value == null ? nullValue() : value(value.booleanValue());
    }

    @Override
    public JsonWriter value(Number value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return value(value.longValue());
        }
        token(JsonToken.NUMBER);
        sink.writeString(value.toString());
        return this;
    }

    @Override
    public JsonWriter nullValue() throws IOException {
        if (deferredName != null && !serializeNulls) {
            deferredName = null;
            return this;
        }
        return token(JsonToken.NULL);
    }

    @Override
    public boolean getSerializeNulls() {
        return serializeNulls;
    }

    @Override
    public void setSerializeNulls(boolean serializeNulls) {
        this.serializeNulls = serializeNulls;
    }

    @Override
    public boolean isHtmlSafe() {
        return htmlSafe;
    }

    @Override
    public void setHtmlSafe(boolean htmlSafe) {
        this.htmlSafe = htmlSafe;
    }

    /**
     * The binary form has no layout, so there is nothing to indent.
     */
    @Override
    public void setIndent(String indent) {
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }
}
