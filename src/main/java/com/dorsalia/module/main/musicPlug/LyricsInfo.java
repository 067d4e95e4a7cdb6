/*
 * Holds parsed lyrics for one song: tag entries, lines keyed in a sorted map, lines without
 * timing, a title and an extras map. Getters hand back the stored collections themselves and
 * setters keep the passed references, so changes a caller makes to them show up here.
 */
package com.dorsalia.module.main.musicPlug;

import com.dorsalia.lib.instrument.bean.Bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LyricsInfo extends Bean {
    public LyricsInfo() {
    }

    /**
     * 歌词里的标签
     * 例如：
     * [ar:Alan Walker/Mangoo]
     * [ti:Play]
     */
    private List<LyricsTagEntry> tags;

    /**
     * 带有时间的歌词
     */
    private TreeMap<Integer, LyricsLineInfo> timedLines;

    /**
     * 不带有时间的所有歌词行
     */
    private List<LyricsLineInfo> lines;

    /**
     * 歌词标题
     */
    private String title;

    /**
     * 额外数据
     */
    private Map<String, Object> extras = new HashMap<>();

    /**
     * 获取带有时间的歌词
     *
     * @return timedLines
     */
    public TreeMap<Integer, LyricsLineInfo> getTimedLines() {
        // TreeMap iterates in ascending Integer key order; the field is null until setTimedLines
        // is called.
        return timedLines;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public List<LyricsTagEntry> getTags() {
        return tags;
    }

    public List<LyricsLineInfo> getLines() {
        return lines;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimedLines(TreeMap<Integer, LyricsLineInfo> timedLines) {
        this.timedLines = timedLines;
    }

    /**
     * Passing null drops the default empty HashMap, and getExtras then returns null.
     */
    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void setTags(List<LyricsTagEntry> tags) {
        this.tags = tags;
    }

    public void setLines(List<LyricsLineInfo> lines) {
        this.lines = lines;
    }
}
