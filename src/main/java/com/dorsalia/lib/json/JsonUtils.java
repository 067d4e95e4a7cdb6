/*
 * Static entry points that turn JSON from strings, streams, Okio sources or Parcels into objects,
 * and objects back into JSON text. Each read helper forces the reader lenient for one ObjectParser
 * call, restores the previous setting in finally, and returns null on an IllegalStateException or
 * IOException. Writing goes through writeTo, which sets writer options for one JsonSerializer call
 * and then restores them. copyFields uses JsonClassInfo to move values between objects by property
 * name.
 */
package com.dorsalia.lib.json;

import android.annotation.TargetApi;
import android.os.Parcel;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

@TargetApi(4)
public class JsonUtils {
    private static final Charset UTF8 = Charset.forName("utf-8");

    public static <T> T read(JsonReader reader, Class<T> type) {
        // Saved so that the finally block can give the caller's reader back its own mode, even
        // when parsing fails.
        boolean lenient = reader.isLenient();
        reader.setLenient(true);

        Object result;
        try {
            result = ObjectParser.readObject(reader, type);
        } catch (IllegalStateException | IOException e) {
            return null;
        } finally {
            reader.setLenient(lenient);
        }

        return (T) result;
    }

    public static <T> T readString(String json, Class<T> type) {
        // Wraps the text in a StringReader-backed reader; a parse failure gives null, as in read.
        return read(readerFromReader(new StringReader(json)), type);
    }

    public static <T> T[] readArray(JsonReader reader, Class<T> type, boolean flag) {
        boolean lenient = reader.isLenient();
        reader.setLenient(true);

        Object[] result;
        try {
            result = ObjectParser.readArray(reader, type, flag);
        } catch (IllegalStateException | IOException e) {
            return null;
        } finally {
            reader.setLenient(lenient);
        }

        return (T[]) result;
    }

    public static <T> T[] readArrayFromString(String json, Class<T> type) {
        // Calls parseArray with flag false.
        return parseArray(json, type, false);
    }

    public static <T> T[] parseArray(String json, Class<T> type, boolean flag) {
        // Null or blank input returns null without any parsing; for example, "  " trims to length
        // 0.
        if (json == null) {
            return null;
        } else {
            return json.trim().length() <= 0 ? null : readArray(readerFromReader(new StringReader(json)), type, flag);
        }
    }

    public static <T> ArrayList<T> readList(JsonReader reader, Class<T> type, boolean flag) {
        // Same pattern as read, but yields an ArrayList.
        boolean lenient = reader.isLenient();
        reader.setLenient(true);

        ArrayList result;
        try {
            result = ObjectParser.readArrayList(reader, type, flag);
        } catch (IllegalStateException | IOException e) {
            return null;
        } finally {
            reader.setLenient(lenient);
        }

        return result;
    }

    public static <T> ArrayList<T> readListFromString(String json, Class<T> type) {
        return parseList(json, type, false);
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> type, boolean flag) {
        // As in parseArray: null or whitespace-only text gives null.
        if (json == null) {
            return null;
        } else {
            return json.trim().length() <= 0 ? null : readList(readerFromReader(new StringReader(json)), type, flag);
        }
    }

    public static JsonReader readerFromParcel(Parcel parcel) {
        return readerFromDataSource(new ParcelDataReader(parcel));
    }

    public static JsonReader readerFromDataSource(DataReader dataReader) {
        return new JsonReaderImpl(dataReader);
    }

    public static JsonReader readerFromStream(InputStream stream, Charset charset) {
        // A null charset falls back to UTF-8, and the stream is buffered before reading.
        return readerFromReader(new BufferedReader(new InputStreamReader(stream, charset == null ? UTF8 : charset)));
    }

    public static JsonReader readerFromReader(Reader reader) {
        return new ReaderJsonReader(reader);
    }

    public static JsonReader readerFromOkio(Source source) {
        // Always decodes as UTF-8.
        return readerFromOkioCharset(source, UTF8);
    }

    public static JsonReader readerFromOkioCharset(Source source, Charset charset) {
        // A source that is already buffered is reused; any other source is wrapped. Either way it
        // is read as an InputStream.
        BufferedSource buffered = source instanceof BufferedSource ? (BufferedSource)source : Okio.buffer(source);
        return readerFromStream(buffered.inputStream(), charset);
    }

    // Copies every readable property of the source onto the target's setter with the same name.
    public static void copyFields(@Nullable Object source, @Nullable Object target) {
        // Does nothing if either object is null. Properties are matched only by name, so the two
        // classes may differ; a getter with no same-named setter on the target is skipped.
        if (source != null && target != null) {
            JsonClassInfo sourceInfo = JsonClassInfo.forObject(source);
            JsonClassInfo targetInfo = JsonClassInfo.forObject(target);
            Iterator iterator = sourceInfo.getGetters().iterator();

            while(iterator.hasNext()) {
                Gettable getter = (Gettable)iterator.next();
                SetterProperty setter = targetInfo.getSetter(getter.name());
                if (setter != null) {
                    setter.setValue(target, getter.get(source));
                }
            }

        }
    }

    public static String toJson(Object o) {
        // Compact output, with no indentation.
        return toJsonFormatted(o, false);
    }

    public static String toJsonFormatted(Object o, boolean pretty) {
        StringWriter writer = new StringWriter();
        JsonWriter jsonWriter = writerFromWriter(writer);
        if (pretty) {
            // Two-space indent for pretty output.
            jsonWriter.setIndent("  ");
        }

        try {
            writeTo(jsonWriter, o);
        } catch (IllegalStateException e) {
            // If writeTo hit an error, this returns null.
            return null;
        }
        return writer.toString();
    }

    public static void writeTo(JsonWriter writer, Object o) {
        // All three settings are saved so the finally block can restore them whatever happens.
        boolean lenient = writer.isLenient();
        boolean htmlSafe = writer.isHtmlSafe();
        boolean serializeNulls = writer.getSerializeNulls();
        // For this call only: lenient on, null members omitted, HTML-safe mode on.
        writer.setLenient(true);
        writer.setSerializeNulls(false);
        writer.setHtmlSafe(true);

        try {
            JsonSerializer.writeTo(writer, o);
        } catch (IllegalStateException | IOException e) {
            // IOException is wrapped, so a caller need catch only IllegalStateException, as
            // toJsonFormatted does.
            throw new IllegalStateException(e);
        } finally {
            writer.setLenient(lenient);
            writer.setHtmlSafe(htmlSafe);
            writer.setSerializeNulls(serializeNulls);
        }

    }

    public static JsonWriter writerFromParcel(Parcel parcel) {
        // Parcel and JsonSink targets go through JsonWriterImpl.
        return writerFromSink(new ParcelDataWriter(parcel));
    }

    public static JsonWriter writerFromSink(JsonSink sink) {
        return new JsonWriterImpl(sink);
    }

    public static JsonWriter writerFromWriter(Writer writer) {
        // Character streams go through WriterJsonWriter.
        return new WriterJsonWriter(writer);
    }
}
