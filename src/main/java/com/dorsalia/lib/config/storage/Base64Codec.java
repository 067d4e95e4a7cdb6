package com.dorsalia.lib.config.storage;

import java.util.Arrays;

public abstract class Base64Codec {
    /**
     * 定义编解码保存内容的上下文
     */
    static class Context2 {
        /**
         * 缓存区
         */
        byte[] buffer;
        /**
         * 当前行的位置
         */
        int currentLinePos;
        /**
         * 向流输入数据的结束标志
         */
        boolean eof;
        /**
         * 临时存储编解码后的数据
         */
        int ibitWorkArea;

        /**
         * 临时存储编解码后的数据
         */
        long lbitWorkArea;

        /**
         * 编解码单元内的位置
         */
        int modulus;

        /**
         * 缓冲区的位置向量
         */
        int pos;

        /**
         * 读缓冲的位置向量
         */
        int readPos;


        @Override
        public String toString() {
            return String.format(
                    "%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, "
                            + "modulus=%s, pos=%s, readPos=%s]",
                    Context2.class.getSimpleName(), Arrays.toString(buffer),
                    currentLinePos, eof, ibitWorkArea, lbitWorkArea, modulus, pos,
                    readPos);
        }
    }
    /**
     * 分行时每行的长度（编码块大小的整数倍），0 表示不分行
     */
    protected final int chunkSize;

    /**
     * 创建{@code Base64Codec}对象,使用给定的编码设置。
     *
     * @param unencodedBlocksize  unencoded编码块大小
     * @param encodedBlockSize    编码块的大小
     * @param lineLength          行长度，0或小于0表示不分行
     * @param chunkSeparatorLength 行分隔符长度，0或小于0表示不分行
     */
    protected Base64Codec(final int unencodedBlocksize,
                          final int encodedBlockSize,
                          final int lineLength,
                          final int chunkSeparatorLength) {
        final boolean useChunking = lineLength > 0 && chunkSeparatorLength > 0;
        // The line length is rounded down to whole encoded blocks. With block size 4, a length of
        // 76 stays 76, 10 gives 8, and 3 gives 0, which turns chunking off.
        this.chunkSize = useChunking ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
    }

    /**
     * 扩展缓冲区：缓冲区为空时按默认大小创建并重置
     * {@link Context2#pos} 和 {@link Context2#readPos}，否则容量翻倍。
     *
     * @param context 上下文的信息
     * @return 扩展后的缓冲区
     */
    private byte[] growBuffer(final Context2 context) {
        byte[] b = context.buffer;
        // A null buffer means there is no pending output: either this is the first use or
        // readOutput consumed everything. Either way pos and readPos must restart at 0.
        if (b == null) {
            b = new byte[getDefaultBufferSize()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            // Doubling keeps pos and readPos valid because the existing bytes are copied to the
            // same offsets. For example, 8192 becomes 16384.
            b = new byte[b.length * 2];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
        }
        context.buffer = b;
        return context.buffer;
    }

    /**
     * 缓冲区中有多少字节可以被读取?
     *
     * @param context 上下文信息
     * @return >0 表示有意义的数据可以被读取
     */
    int available(final Context2 context) {
        // A null buffer reports 0 even when pos and readPos still differ.
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    /**
     * 检测Base64编码的数组是否含有合法数据。
     * 如果数组含有'='或者任何处于base64字母表中的字节，返回{@code true}。
     *
     * @param arrayOctet 字节数组检查是否含有合法数据
     * @return 如果有编码数据则为{@code true}，数组为空时为{@code false}
     */
    protected boolean containsEncodedData(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            // A padding '=' byte on its own is enough to count as encoded data.
            if ('=' == element || isAlphabetByte(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字节是否在字母表中
     *
     * @param octet 检查字节是否在Base64字母表中
     * @return 如果byte在Base64字母中，则为{@code true}，如果不是则为{@code false}
     */
    protected abstract boolean isAlphabetByte(final byte octet);

    /**
     * 解码Base64 String 返回一个byte数组
     *
     * @param base64String 需要解码的Base64 string
     * @return 解码之后的字节
     */
    public byte[] decode(final String base64String) {
        return decode( IoUtils.toBytes(base64String));
    }

    /**
     * 解码Base64 byte数组 返回一个byte数组
     *
     * @param base64Data 需要解码的Base64 byte数组
     * @return 解码之后的字节，输入为空时原样返回
     */
    public byte[] decode(final byte[] base64Data) {
        // Null and empty input are returned as the same reference, not as a new array.
        if (base64Data == null || base64Data.length == 0) {
            return base64Data;
        }
        final Context2 context = new Context2();
        // Two calls are needed because the second, with length -1, flushes the bits of a final
        // partial block.
        decodeStep(base64Data, 0, base64Data.length, context);
        // Notify decoder of EOF.
        decodeStep(base64Data, 0, -1, context);

        // Two steps: First gives us how much we allocated;
        final byte[] result = new byte[context.pos];
        // Second gives us the data:
        readOutput(result, 0, result.length, context);
        return result;
    }

    /**
     * 编码字节数组成Base64 格式
     *
     * @param binaryData 需要编码的二进制数据
     * @return 编码之后的字节，输入为空时原样返回
     */
    public byte[] encode(final byte[] binaryData) {
        if (binaryData == null || binaryData.length == 0) {
            return binaryData;
        }
        final Context2 context = new Context2();
        encodeStep(binaryData, 0, binaryData.length, context);
        // 告诉编码器EOF 并算出最终的位
        encodeStep(binaryData, 0, -1, context);
        // 按可读取的长度分配结果并读出数据
        final byte[] buf = new byte[context.pos - context.readPos];
        readOutput(buf, 0, buf.length, context);
        return buf;
    }

    /**
     * 编码以字节数组表示的字符串为Base64 ，返回一个Base64编码的String对象。
     *
     * @param binaryData 要编码的字节数组
     * @return Base64编码的字符串
     */
    public String encodeToString(final byte[] binaryData) {
        return IoUtils.bytesToString(encode(binaryData));
    }

    /**
     * 确保缓冲区可以容纳至少 size 字节的空闲空间，不够时扩展缓冲区。
     *
     * @param size 目标存储大小
     * @param context 编码的上下文
     * @return 当前缓冲区
     */
    protected byte[] ensureBuffer(final int size, final Context2 context) {
        final byte[] buffer = context.buffer;
        // The buffer grows when the free space after pos is smaller than size.
        if (buffer == null || buffer.length < context.pos + size) {
            return growBuffer(context);
        }
        return buffer;
    }

    /**
     * 编码数据的一步，length 为 -1 表示输入结束
     *
     * @param pArray  待编码的数据
     * @param i       开始位置
     * @param length  要处理的长度
     * @param context 编码的上下文
     */
    abstract void encodeStep(final byte[] pArray, int i, final int length, final Context2 context);

    /**
     * 解码数据的一步，length 为 -1 表示输入结束
     *
     * @param pArray  待解码的数据
     * @param i       开始位置
     * @param length  要处理的长度
     * @param context 解码上下文
     */
    abstract void decodeStep(final byte[] pArray, int i, final int length, final Context2 context);

    /**
     * 获取缓冲区的默认大小。
     *
     * @return 缓冲区的默认字节数大小
     */
    protected int getDefaultBufferSize() {
        return 8192;
    }

    /**
     * 从缓冲区中读取所有可以使用的内容。
     * <p>
     * 每当从数据流中读取数据时，都需要在编码和解码过程之后调用此函数。
     *
     * @param b         目标缓冲区
     * @param bPos      在目标缓存开始位置
     * @param bAvail    目标缓存剩余空间
     * @param context 操作的上下文状态
     * @return b中读取的字节数，或者EOF为-1，如果是EOF且缓冲区中没有数据。
     */
    int readOutput(final byte[] b, final int bPos, final int bAvail, final Context2 context) {
        if (context.buffer != null) {
            // Copies at most bAvail bytes, and any unread data stays for the next call.
            final int len = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            if (context.readPos >= context.pos) {
                // pos and readPos are left unchanged here; growBuffer resets them when the next
                // buffer is created.
                context.buffer = null; // 数据已读完，释放缓冲区
            }
            return len;
        }
        // With no buffer, -1 signals the end of input and 0 means nothing is pending yet.
        return context.eof ? -1 : 0;
    }
}
