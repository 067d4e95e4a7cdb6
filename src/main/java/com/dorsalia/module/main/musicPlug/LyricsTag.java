/*
 * Holds three public static string keys for the lyrics title, artist and offset tags; instances
 * carry no state.
 */
package com.dorsalia.module.main.musicPlug;

import com.dorsalia.lib.instrument.bean.Bean;

public class LyricsTag extends Bean {

    /**
     * 标题
     */
    public static String titleKey = "lyrics.tag.title";

    /**
     * 歌手名称
     */
    public static String artistKey = "lyrics.tag.artist";

    /**
     * 偏移量
     */
    public static String offsetKey = "lyrics.tag.offset";

    public LyricsTag() {
    }
}
