/*
 * Decodes one value from the flagged stream a ValueReader provides, recursing into containers.
 * Each value starts with a type byte. -1 or 0 mean null, and 1 to 6 are string, int, long, float,
 * double and boolean. 9 is a typed array, and 10, 11 and 12 are maps keyed by int, long and
 * String. An unknown type byte decodes as null without consuming anything more.
 */
package com.dorsalia.lib.config.serial;

import android.util.SparseArray;

import androidx.collection.ArrayMap;
import com.dorsalia.lib.collections.IndexedMap;

import java.io.IOException;

class ValueCodec {

    /**
     * An array is an element type byte, an int count, then count flagged elements. A null element
     * type or a count of -1 gives null, and so does an element type outside 1 to 6 once both
     * header fields have been read.
     */
    private static Object readArrayValue(ValueReader reader) throws IOException {
        byte type = reader.readByte();
        int count = reader.readInt();
        Object array = null;
        // Any other negative count makes the array allocation below throw
        // NegativeArraySizeException.
        if (!isNullType(type) && count != -1) {
            int i;
            switch (type) {
                case 1:
                    array = new String[count];
                    String[] strArray = (String[]) array;

                    for (i = 0; i < count; i++) {
                        strArray[i] = reader.readString();
                    }
                    break;
                case 2:
                    array = new int[count];
                    int[] intArray = (int[]) array;

                    for (i = 0; i < count; i++) {
                        Integer value = reader.readInteger();
                        // Absent elements become zero in primitive arrays, while a String array
                        // keeps them as null. For example, type 9, element type 2, count 3, then
                        // elements 7, absent, 9 decode to int[]{7, 0, 9}.
                        if (value == null) {
                            intArray[i] = 0;
                        } else {
                            intArray[i] = value;
                        }
                    }
                    break;
                case 3:
                    array = new long[count];
                    long[] longArray = (long[]) array;

                    for (i = 0; i < count; i++) {
                        Long value = reader.readLong();
                        if (value == null) {
                            longArray[i] = 0L;
                        } else {
                            longArray[i] = value;
                        }
                    }
                    break;
                case 4:
                    array = new float[count];
                    float[] floatArray = (float[]) array;

                    for (i = 0; i < count; i++) {
                        Float value = reader.readFloat();
                        if (value == null) {
                            floatArray[i] = 0F;
                        } else {
                            floatArray[i] = value;
                        }
                    }
                    break;
                case 5:
                    array = new double[count];
                    double[] doubleArray = (double[]) array;

                    for (i = 0; i < count; i++) {
                        Double value = reader.readDouble();
                        if (value == null) {
                            doubleArray[i] = 0D;
                        } else {
                            doubleArray[i] = value;
                        }
                    }
                    break;
                case 6:
                    array = new boolean[count];
                    boolean[] boolArray = (boolean[]) array;

                    for (i = 0; i < count; i++) {
                        Boolean value = reader.readBoolean();
                        if (value == null) {
                            boolArray[i] = false;
                        } else {
                            boolArray[i] = value;
                        }
                    }
            }
        }

        return array;
    }

    private static boolean isNullType(byte type) {
        return type == -1 || type == 0;
    }

    static Object decode(ValueReader reader) throws IOException {
        byte type = reader.readByte();
        if (isNullType(type)) {
            return null;
        } else {
            Object value;
            int i;
            switch (type) {
                case 9:
                    value = readArrayValue(reader);
                    break;
                case 10:
                    i = reader.readInt();
                    SparseArray<Object> sparseArray = new SparseArray<>(i);
                    value = sparseArray;

                    for (int j = 0; j < i; j++) {
                        Integer index = reader.readInteger();
                        // When an index flag is absent, no value is read for that entry and the
                        // loop moves on, so the stream must hold no value there either.
                        if (index != null) {
                            sparseArray.put(index, decode(reader));
                        }
                    }
                    break;
                case 11:
                    i = reader.readInt();
                    IndexedMap<Object> indexedMap = new IndexedMap<>(i);
                    value = indexedMap;

                    for (int j = 0; j < i; j++) {
                        Long hashedKey = reader.readLong();
                        // Same rule as the int-keyed case: an absent long key means no value
                        // follows for that entry.
                        if (hashedKey != null) {
                            indexedMap.put(hashedKey, decode(reader));

                        }
                    }
                    break;
                case 12:
                    i = reader.readInt();
                    ArrayMap<String, Object> arrayMap = new ArrayMap<>(i);
                    value = arrayMap;

                    for (int j = 0; j < i; j++) {
                        String key = reader.readString();
                        if (key != null) {
                            // ArrayMap.put replaces an existing entry, so a repeated key keeps the
                            // last decoded value.
                            arrayMap.put(key, decode(reader));
                        }
                    }
                    break;
                default:
                    // Any type byte not handled above, including 7 and 8, falls through to
                    // decodePrimitive.
                    value = decodePrimitive(reader, type);
            }

            return value;
        }
    }

    /**
     * For example, bytes 02, 01, 00 00 00 05 are type 2, a true presence flag and the int 5,
     * giving Integer 5. Bytes 02, 00 give null after only two bytes are read.
     */
    private static Object decodePrimitive(ValueReader reader, byte type) throws IOException {
        Object value;
        switch (type) {
            case 1:
                value = reader.readString();
                break;
            case 2:
                value = reader.readInteger();
                break;
            case 3:
                value = reader.readLong();
                break;
            case 4:
                value = reader.readFloat();
                break;
            case 5:
                value = reader.readDouble();
                break;
            case 6:
                value = reader.readBoolean();
                break;
            default:
                // Nothing is read for an unknown type, so any payload that follows stays in the
                // stream.
                value = null;
        }

        return value;
    }
}
