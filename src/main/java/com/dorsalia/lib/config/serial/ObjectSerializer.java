/*
 * Writes a value tree to a ValueWriter as a tagged byte stream. writeObject is the entry point: it
 * picks a writer by runtime type, and each writer emits a one-byte type code followed by its
 * payload. The SparseArray, IndexedMap and ArrayMap writers emit a count and then recurse into
 * writeObject for every value, so containers can nest, while arrays and scalars end the recursion.
 * Array elements and container keys are written bare, without their own codes, so a reader must
 * take their type from the header. The class keeps no state.
 */
package com.dorsalia.lib.config.serial;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import androidx.collection.ArrayMap;
import com.dorsalia.lib.collections.IndexedMap;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * 读写的对象的序列化工具
 * <p>
 * 类型标志：0 null，1 String，2 Integer，3 Long，4 Float，5 Double，6 Boolean，
 * 9 数组，10 SparseArray，11 IndexedMap，12 ArrayMap，-1 未知类型
 */
class ObjectSerializer {
    /**
     * 获取存储数组类型的标志
     * 返回值为 int 类型，低 8 位为元素类型标志，0x100 位标记是否是对象数组
     *
     * @param obj 数组对象
     */
    private static int typeCodeOfArray(@NonNull Object obj) {
        // For a primitive array the component is the primitive class itself, so each
        // isAssignableFrom(int.class)-style test matches only that exact primitive, and the
        // wrapper tests below catch boxed arrays.
        Class arrayType = obj.getClass().getComponentType();
        int typeCode;
        boolean isObjectArray = false;

        if (arrayType.isAssignableFrom(int.class)) {
            typeCode = 2;
        } else if (Integer.class.isAssignableFrom(arrayType)) {
            typeCode = 2;
            isObjectArray = true;
        } else if (arrayType.isAssignableFrom(long.class)) {
            typeCode = 3;
        } else if (Long.class.isAssignableFrom(arrayType)) {
            typeCode = 3;
            isObjectArray = true;
        } else if (arrayType.isAssignableFrom(float.class)) {
            typeCode = 4;
        } else if (Float.class.isAssignableFrom(arrayType)) {
            typeCode = 4;
            isObjectArray = true;
        } else if (arrayType.isAssignableFrom(double.class)) {
            typeCode = 5;
        } else if (Double.class.isAssignableFrom(arrayType)) {
            typeCode = 5;
            isObjectArray = true;
        } else if (arrayType.isAssignableFrom(boolean.class)) {
            typeCode = 6;
        } else if (Boolean.class.isAssignableFrom(arrayType)) {
            typeCode = 6;
            isObjectArray = true;
        } else if (String.class.isAssignableFrom(arrayType)) {
            typeCode = 1;
            isObjectArray = true;
        } else {
            // Any other component type, such as Object or a nested array type, becomes -1.
            typeCode = -1;
        }
        // Example: int[] gives 0x002, Integer[] gives 0x102 and String[] gives 0x101; -1 masks to
        // 0xFF, which writeArray casts back to byte -1.
        return isObjectArray ? (typeCode & 0xFF | 0x100) : (typeCode & 0xFF);
    }

    /**
     * 获取值类型标志
     *
     * @param value 值对象
     */
    private static byte typeCodeOf(Object value) {
        // Anything not listed here, including containers, maps to -1, so writeObject must route
        // containers elsewhere before reaching this.
        if (value == null) return 0;
        if (value instanceof String) return 1;
        if (value instanceof Integer) return 2;
        if (value instanceof Long) return 3;
        if (value instanceof Float) return 4;
        if (value instanceof Double) return 5;
        if (value instanceof Boolean) return 6;
        return -1;
    }


    /**
     * 将值写入数据输出流
     *
     * @param output 数据输出流
     * @param value  值
     * @throws IOException 值写入失败
     */
    static void writeObject(ValueWriter output, Object value) throws IOException {
        // The container checks come before the isArray and scalar cases because typeCodeOf would
        // tag a container -1 and write no payload.
        if (value == null) {
            output.writeByte((byte) 0);
        } else if (value instanceof SparseArray) {
            writeSparseArray(output, (SparseArray) value);
        } else if (value instanceof IndexedMap) {
            writeIndexedMap(output, (IndexedMap) value);
        } else if (value instanceof ArrayMap) {
            writeMap(output, (ArrayMap) value);
        } else if (value.getClass().isArray()) {
            writeArray(output, value);
        } else {
            // Boxed scalars and Strings end here; an unknown type writes only the code -1 and no
            // payload, since writeTypedValue ignores that code.
            writeTypedObject(output, value);
        }
    }

    /**
     * 将标记后的值写入数据输出流
     *
     * @param output    数据输出流
     * @param typeCode  值类型标志
     * @param typeValue 类型值
     * @throws IOException 值写入失败
     */
    private static void writeTypedValue(ValueWriter output, byte typeCode, Object typeValue)
            throws IOException {
        // Writes only the payload, with no code byte; the cast must match typeCode, so callers
        // pass a code derived from the same value or its array.
        switch (typeCode) {
            case 2:
                output.writeInteger((Integer) typeValue);
                break;
            case 3:
                output.writeLong((Long) typeValue);
                break;
            case 4:
                output.writeFloat((Float) typeValue);
                break;
            case 5:
                output.writeDouble((Double) typeValue);
                break;
            case 6:
                output.writeBoolean((Boolean) typeValue);
                break;
            case 1:
                output.writeString((String) typeValue);
                break;
            default:
                break;
        }
    }

    /**
     * 将对象写入数据输出流
     *
     * @param output    数据输出流
     * @param typeValue 值对象
     * @throws IOException 值写入失败
     */
    private static void writeTypedObject(ValueWriter output, Object typeValue) throws IOException {
        // Example: Integer 5 becomes code byte 2 followed by writeInteger(5).
        byte valueType = typeCodeOf(typeValue);
        output.writeByte(valueType);
        writeTypedValue(output, valueType, typeValue);
    }

    /**
     * 将数组写入数据输出流
     *
     * @param output 数据输出流
     * @param obj    数组对象
     * @throws IOException 值写入失败
     */
    private static void writeArray(ValueWriter output, Object obj)
            throws IOException {
        int typeCode = typeCodeOfArray(obj);
        byte valueType = (byte) (typeCode & 0xFF);
        boolean isObjectArray = (typeCode & 0x100) == 0x100;

        // An unsupported element type writes code -1 and a length of -1, with neither tag 9 nor
        // any elements.
        if (valueType == 0 || valueType == -1) {
            output.writeByte(valueType);
            output.writeInt(-1);
            return;
        }

        // Supported arrays are laid out as tag 9, element code, int length, then each element's
        // bare payload; for example, new int[]{7, 8} becomes 9, 2, length 2, 7, 8.
        output.writeByte((byte) 9);
        output.writeByte(valueType);

        if (isObjectArray) {
            Object[] arr = (Object[]) obj;
            output.writeInt(arr.length);
            for (Object o : arr) writeTypedValue(output, valueType, o);
        } else {
            // Primitive arrays need a cast per type; each element is boxed when passed to
            // writeTypedValue, which unboxes it again.
            switch (valueType) {
                case 2:
                    int[] intArray = (int[]) obj;
                    output.writeInt(intArray.length);
                    for (int i : intArray) writeTypedValue(output, valueType, i);
                    break;

                case 3:
                    long[] longArray = (long[]) obj;
                    output.writeInt(longArray.length);
                    for (long n : longArray) writeTypedValue(output, valueType, n);
                    break;

                case 4:
                    float[] floatArray = (float[]) obj;
                    output.writeInt(floatArray.length);
                    for (float n : floatArray) writeTypedValue(output, valueType, n);
                    break;

                case 5:
                    double[] doubleArray = (double[]) obj;
                    output.writeInt(doubleArray.length);
                    for (double n : doubleArray) writeTypedValue(output, valueType, n);
                    break;

                case 6:
                    boolean[] booleanArray = (boolean[]) obj;
                    output.writeInt(booleanArray.length);
                    for (boolean n : booleanArray) writeTypedValue(output, valueType, n);
                    break;
            }
        }
    }

    /**
     * 将 SparseArray 实例写入数据输出流
     *
     * @param output 数据输出流
     * @param m      SparseArray 实例
     * @throws IOException 值写入失败
     */
    private static void writeSparseArray(ValueWriter output, SparseArray m)
            throws IOException {
        // Layout: tag 10, count, then for each index its int key without a code and its value
        // through writeObject.
        int count = m.size();

        output.writeByte((byte) 10);
        output.writeInt(count);
        for (int i = 0; i < count; ++i) {
            output.writeInteger(m.keyAt(i));
            writeObject(output, m.valueAt(i));
        }
    }

    /**
     * 将 ArrayMap 实例写入数据输出流
     *
     * @param output 数据输出流
     * @param m      ArrayMap 实例
     * @throws IOException 值写入失败
     */
    private static void writeMap(ValueWriter output, ArrayMap m)
            throws IOException {
        int count = m.size();

        // Layout: tag 12, count, then per entry a bare key string and a tagged value.
        output.writeByte((byte) 12);
        output.writeInt(count);
        Set<Map.Entry<Object, Object>> entrySet = m.entrySet();
        for (Map.Entry<Object, Object> entry : entrySet) {
            // Keys are reduced to their toString form, so two distinct keys with equal text are
            // written under the same string.
            String key = entry.getKey().toString();
            output.writeString(key);
            writeObject(output, entry.getValue());
        }
    }

    /**
     * 将 IndexedMap 实例写入数据输出流
     *
     * @param output 数据输出流
     * @param m      IndexedMap 实例
     * @throws IOException 值写入失败
     */
    private static void writeIndexedMap(ValueWriter output, IndexedMap m)
            throws IOException {
        // Layout: tag 11, count, then per position from 0 to count - 1 a bare long key and a
        // tagged value.
        int count = m.count();

        output.writeByte((byte) 11);
        output.writeInt(count);
        for (int i = 0; i < count; ++i) {
            output.writeLong(m.keyAt(i));
            writeObject(output, m.valueAt(i));
        }
    }
}
