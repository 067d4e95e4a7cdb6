package com.dorsalia.lib.instrument.codec;

import java.nio.charset.Charset;

/**
 * String解码器
 */
public interface StringDecoder {
    /**
     * 对 s 进行 c 字符集解码，并返回解码字符串。
     *
     * @param s 原字符串
     * @param c 原字符集
     * @return 解码字符串
     * @throws DecoderException 解码失败
     */
    String decode(String s, Charset c) throws DecoderException;
}
