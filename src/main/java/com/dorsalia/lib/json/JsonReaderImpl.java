package com.dorsalia.lib.json;

import java.io.IOException;

/**
 * Reads the token stream that JsonWriterImpl wrote. A code that is no token (0 at the end of a
 * parcel) reads as END_DOCUMENT. As in the text reader, a number that does not fit the requested
 * type throws NumberFormatException and stays unread, so it can still be skipped.
 */
class JsonReaderImpl implements JsonReader {
    private final DataReader source;
    private boolean lenient;
    /**
     * Code of the token under the cursor, or -1 when it has not been read yet.
     */
    private int peeked = -1;
    /**
     * Text of a peeked number or string that a failed conversion left unread.
     */
    private String pending;

    JsonReaderImpl(DataReader source) {
        this.source = source;
    }

    private int code() throws IOException {
        if (peeked < 0) {
            peeked = source.readInt();
        }
        return peeked;
    }

    private void expect(JsonToken token) throws IOException {
        if (peek() != token) {
            throw new IllegalStateException("Expected " + token + " but was " + peek());
        }
        peeked = -1;
        pending = null;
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
    public JsonToken peek() throws IOException {
        int code = code();
        if (code == JsonWriterImpl.LONG) {
            return JsonToken.NUMBER;
        }
        JsonToken[] tokens = JsonToken.values();
        return code >= 1 && code <= tokens.length ? tokens[code - 1] : JsonToken.END_DOCUMENT;
    }

    @Override
    public void beginArray() throws IOException {
        expect(JsonToken.BEGIN_ARRAY);
    }

    @Override
    public void endArray() throws IOException {
        expect(JsonToken.END_ARRAY);
    }

    @Override
    public void beginObject() throws IOException {
        expect(JsonToken.BEGIN_OBJECT);
    }

    @Override
    public void endObject() throws IOException {
        expect(JsonToken.END_OBJECT);
    }

    @Override
    public boolean hasNext() throws IOException {
        JsonToken token = peek();
        return token != JsonToken.END_OBJECT && token != JsonToken.END_ARRAY && token != JsonToken.END_DOCUMENT;
    }

    @Override
    public String nextName() throws IOException {
        expect(JsonToken.NAME);
        return source.readString();
    }

    /**
     * Reads the text of a string or number without consuming it.
     */
    private String peekText() throws IOException {
        if (pending == null) {
            JsonToken token = peek();
            if (peeked == JsonWriterImpl.LONG) {
                pending = Long.toString(source.readLong());
            } else if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
                pending = source.readString();
            } else {
                throw new IllegalStateException("Expected a string but was " + token);
            }
        }
        return pending;
    }

    private void consumeText() {
        peeked = -1;
        pending = null;
    }

    @Override
    public String nextString() throws IOException {
        String text = peekText();
        consumeText();
        return text;
    }

    @Override
    public boolean nextBoolean() throws IOException {
        expect(JsonToken.BOOLEAN);
        return source.readBoolean();
    }

    @Override
    public void nextNull() throws IOException {
        expect(JsonToken.NULL);
    }

    @Override
    public double nextDouble() throws IOException {
        double value = Double.parseDouble(peekText());
        consumeText();
        return value;
    }

    @Override
    public long nextLong() throws IOException {
        String text = peekText();
        long value;
        try {
            value = Long.parseLong(text);
        } catch (NumberFormatException e) {
            double asDouble = Double.parseDouble(text);
            value = (long) asDouble;
            if (value != asDouble) {
                throw new NumberFormatException("Expected a long but was " + text);
            }
        }
        consumeText();
        return value;
    }

    @Override
    public int nextInt() throws IOException {
        String text = peekText();
        long value;
        try {
            value = Long.parseLong(text);
        } catch (NumberFormatException e) {
            double asDouble = Double.parseDouble(text);
            value = (long) asDouble;
            if (value != asDouble) {
                throw new NumberFormatException("Expected an int but was " + text);
            }
        }
        if (value != (int) value) {
            throw new NumberFormatException("Expected an int but was " + text);
        }
        consumeText();
        return (int) value;
    }

    @Override
    public void skipValue() throws IOException {
        int depth = 0;
        do {
            switch (peek()) {
                case BEGIN_ARRAY:
                case BEGIN_OBJECT:
                    depth++;
                    expect(peek());
                    break;
                case END_ARRAY:
                case END_OBJECT:
                    depth--;
                    expect(peek());
                    break;
                case NAME:
                    nextName();
                    break;
                case BOOLEAN:
                    nextBoolean();
                    break;
                case NULL:
                    nextNull();
                    break;
                case STRING:
                case NUMBER:
                    nextString();
                    break;
                default:
                    throw new IllegalStateException("Nothing to skip at " + peek());
            }
        } while (depth > 0);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
