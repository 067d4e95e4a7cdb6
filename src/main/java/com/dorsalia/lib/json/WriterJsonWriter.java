package com.dorsalia.lib.json;

import java.io.IOException;
import java.io.Writer;

/**
 * JsonWriter producing JSON text through Gson's streaming writer.
 */
class WriterJsonWriter implements JsonWriter {
    private final com.google.gson.stream.JsonWriter writer;

    WriterJsonWriter(Writer out) {
        writer = new com.google.gson.stream.JsonWriter(out);
    }

    @Override
    public void setLenient(boolean b) {
        writer.setLenient(b);
    }

    @Override
    public boolean isLenient() {
        return writer.isLenient();
    }

    @Override
    public JsonWriter name(String name) throws IOException {
        writer.name(name);
        return this;
    }

    @Override
    public JsonWriter beginArray() throws IOException {
        writer.beginArray();
        return this;
    }

    @Override
    public JsonWriter beginObject() throws IOException {
        writer.beginObject();
        return this;
    }

    @Override
    public JsonWriter value(long value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonWriter endArray() throws IOException {
        writer.endArray();
        return this;
    }

    @Override
    public JsonWriter endObject() throws IOException {
        writer.endObject();
        return this;
    }

    @Override
    public JsonWriter value(String value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public boolean getSerializeNulls() {
        return writer.getSerializeNulls();
    }

    @Override
    public JsonWriter value(boolean value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public boolean isHtmlSafe() {
        return writer.isHtmlSafe();
    }

    @Override
    public JsonWriter value(Number value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonWriter value(Boolean value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public void setHtmlSafe(boolean htmlSafe) {
        writer.setHtmlSafe(htmlSafe);
    }

    @Override
    public void setIndent(String indent) {
        writer.setIndent(indent);
    }

    @Override
    public void setSerializeNulls(boolean serializeNulls) {
        writer.setSerializeNulls(serializeNulls);
    }

    @Override
    public JsonWriter nullValue() throws IOException {
        writer.nullValue();
        return this;
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
