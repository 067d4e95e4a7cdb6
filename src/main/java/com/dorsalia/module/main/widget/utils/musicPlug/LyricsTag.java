/*
 * Holds three static string keys naming the title, artist and offset lyric tags.
 */
package com.dorsalia.module.main.widget.utils.musicPlug;

import com.dorsalia.lib.instrument.bean.Bean;

public class LyricsTag extends Bean {
    public static String titleKey = "lyrics.tag.title";
    public static String artistKey = "lyrics.tag.artist";
    public static String offsetKey = "lyrics.tag.offset";
}
