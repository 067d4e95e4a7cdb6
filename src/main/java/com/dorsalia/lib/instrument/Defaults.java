/*
 * Holds shared defaults, UTF-8 and simplified Chinese. Reading charset, which is not a
 * compile-time constant, initializes the interface and so runs begin$(), whose time zone lookup is
 * discarded.
 */
package com.dorsalia.lib.instrument;

import java.nio.charset.StandardCharsets;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 声明全局默认值&执行一些预定义默认值初始化
 */
public interface Defaults {
    /**
     * 默认字符集
     */
    Charset charset = StandardCharsets.UTF_8;

    /**
     * 默认语言地区
     */
    Locale locale = Locale.SIMPLIFIED_CHINESE;

    /**
     * 接口初始化时执行 {@link #begin$()}
     */
    boolean begin$ = begin$();

    /**
     * 获取东八区时区（结果不保存）
     *
     * @return 总是 true
     */
    static boolean begin$() {
        TimeZone.getTimeZone("GMT+0800");
        return true;
    }
}
