/*
 * Percent-encodes and decodes URL form data. Bytes in the static safe set pass through, with space
 * becoming '+', and every other byte becomes '%' plus two uppercase hex digits; decoding reverses
 * this. The static byte methods do the work, while the instance methods turn strings into bytes
 * and back. Decoding uses the charset name given at construction and encoding uses the Charset
 * passed in.
 */
package com.dorsalia.lib.instrument.codec.internal;

import android.annotation.TargetApi;

import com.dorsalia.lib.instrument.codec.DecoderException;
import com.dorsalia.lib.instrument.codec.StringDecoder;
import com.dorsalia.lib.config.storage.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.BitSet;

@TargetApi(9)
public class UrlCodec implements StringDecoder {
    /**
     * Bytes left as they are when encoding, indexed by unsigned byte value 0 to 255 and filled
     * once by the static block below.
     */
    protected static final BitSet safeChars = new BitSet(256);
    @Deprecated protected String charsetName;

    public UrlCodec(String charsetName) {
        this.charsetName = charsetName;
    }

    static {
        for (int i = 'a'; i <= 'z'; i++) {
            safeChars.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            safeChars.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            safeChars.set(i);
        }
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
        safeChars.set('*');
        // Space is marked safe only so that encodeUrl can emit it as '+' rather than as "%20".
        safeChars.set(' ');
    }

    /**
     * 使用字节数组进行解码
     *
     * @param bytes 要解码的字节数组
     * @return 字节数组
     * @throws DecoderException
     */
    public static final byte[] decodeUrl(byte[] bytes) throws DecoderException {
        // Null input returns null, and an empty array gives an empty array.
        if (bytes == null) {
            return null;
        } else {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                if (b == '+') {
                    buffer.write(' ');
                    continue;
                } else if (b == '%') {
                    try {
                        // Moves i past both hex digits, so the loop's own i++ lands on the byte
                        // after the escape; "%4A" gives u=4 and l=10 and writes (4<<4)+10 = 74.
                        i++;
                        int u = HexDigits.toDigit(bytes[i]);
                        i++;
                        int l = HexDigits.toDigit(bytes[i]);
                        buffer.write((char) ((u << 4) + l));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        throw new DecoderException("Invalid URL encoding: ", e);
                    }
                } else {
                    // Bytes outside escapes are copied unchanged, whether or not they are in the
                    // safe set.
                    buffer.write(b);
                }
            }
            return buffer.toByteArray();
        }
    }

    public static final byte[] encodeUrl(BitSet safeChars, byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        if (safeChars == null) {
            safeChars = UrlCodec.safeChars;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        for (int b : bytes) {
            // Java bytes are signed, so 0xE9 arrives as -23 and becomes 233, which serves as the
            // BitSet index and yields "%E9" through the upper and lower nibbles.
            if (b < 0) {
                b = 256 + b;
            }
            if (safeChars.get(b)) {
                if (b == ' ') {
                    b = '+';
                }
                buffer.write(b);
            } else {
                buffer.write('%');
                char hex1 = Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16));
                char hex2 = Character.toUpperCase(Character.forDigit(b & 0xF, 16));
                buffer.write(hex1);
                buffer.write(hex2);
            }
        }
        return buffer.toByteArray();
    }

    /**
     * Decodes with the charset name stored at construction rather than the Charset argument; an
     * unknown name is rethrown as DecoderException.
     */
    @Override public String decode(String str, Charset charset) throws DecoderException {
        if (str == null) {
            return null;
        } else {
            try {
                return decodeToString(str, getCharsetName());
            } catch (UnsupportedEncodingException e) {
                throw new DecoderException(e.getMessage(), e);
            }
        }
    }

    /**
     * 将编码过的字符串进行解码
     *
     * @param str 需要解码的字符串
     * @param charsetName 字符集名称
     * @return 返回解码后的字符串
     */
    public String decodeToString(String str, String charsetName)
            throws DecoderException, UnsupportedEncodingException {
        if (str == null) {
            return null;
        } else {
            // Converts the string to bytes with IoUtils.toBytes, unescapes them, and builds the
            // result in the named charset, which throws UnsupportedEncodingException for an
            // unknown name.
            return new String(decodeBytes(IoUtils.toBytes(str)), charsetName);
        }
    }

    /**
     * 将字节数组进行解码
     *
     * @param bytes 需要解码的字节数组
     * @return 字节数组，一般再使用 new String(bytes, charsetName) 构造成新字符串
     * @throws DecoderException
     */
    public byte[] decodeBytes(byte[] bytes) throws DecoderException {
        return decodeUrl(bytes);
    }

    public String encode(String str, Charset charset)
            throws UnsupportedEncodingException {
        if (str == null) {
            return null;
        } else {
            // Takes the string's bytes in the given charset, escapes them, and turns the
            // ASCII-only result back into a String through IoUtils.
            return IoUtils.bytesToString(encodeBytes(str.getBytes(charset)));
        }
    }

    public byte[] encodeBytes(byte[] bytes) {
        return encodeUrl(safeChars, bytes);
    }

    public String getCharsetName() {
        return charsetName;
    }
}
