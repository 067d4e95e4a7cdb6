package com.dorsalia.lib.instrument.codec;

import android.annotation.TargetApi;
import android.os.Build;

import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.codec.internal.ByteCodec;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 字符串编码解码工具
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class TextCodec {
    /*
     * 默认编码解码器
     */
    private static final ByteCodec codec = new ByteCodec();

    static {
        // 仅构造，实例未被保存
        new ByteCodec(0, null, true);
    }

    /**
     * 对 s 按照编码 c 进行编码，并返回字节数组。
     *
     * @param c 编码器
     * @param s 源字符串
     * @return 编码的字节数组
     */
    public static byte[] encodeToBytes(ByteCodec c, String s) {
        try {
            // Source text is always turned into UTF-8 bytes here, whatever charset encodeToString
            // is given.
            return c.encode(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch is not expected to run.
            return null;
        }
    }

    /**
     * 对 s 按照编码 c 进行编码，并返回字符串。
     *
     * @param c   编码器
     * @param cs  最终字符串使用的字符集
     * @param s   源字符串
     * @return 编码字符串
     */
    public static String encodeToString(ByteCodec c, String s, Charset cs) {
        if (s == null) return null;
        byte[] bytes = encodeToBytes(c, s);
        // cs is used only to turn the encoded bytes into the result; it does not affect how s is
        // read.
        return bytes == null ? null : new String(bytes, cs);
    }

    /**
     * 对 bs 按照编码 c 进行解码，并返回字符串。
     *
     * @param c   解码器
     * @param bs  原字节数组
     * @return 解码字符串
     */
    public static String decodeToString(ByteCodec c, byte[] bs) {
        try {
            // Decoded bytes are always read as UTF-8, matching how the encoding methods read their
            // source text.
            return new String(c.decode(bs), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 对 s 按照编码 c 进行解码，并返回字符串。
     *
     * @param c  解码器
     * @param cs s 的字符集
     * @param s  原字符串
     * @return 解码字符串
     */
    public static String decodeString(ByteCodec c, String s, Charset cs) {
        if (s == null) return null;
        // Here cs governs how s becomes bytes, before decoding.
        return decodeToString(c, s.getBytes(cs));
    }

    /**
     * 按默认字符集解码。
     */
    public static String decodeDefault(String s) {
        return decodeString(codec, s, Defaults.charset);
    }
}
