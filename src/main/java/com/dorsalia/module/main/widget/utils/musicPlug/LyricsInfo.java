/*
 * Holds parsed lyrics for one song: an ordered list of lines, per-word timings, a sorted map of
 * lines and a free-form extras map.
 */
package com.dorsalia.module.main.widget.utils.musicPlug;

import com.dorsalia.lib.instrument.bean.Bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LyricsInfo extends Bean {
    private List<LyricsLineInfo> lines;
    private List<LyricWordTiming> wordTimings;
    /**
     * Starts as an empty HashMap, so getExtras returns non-null until setExtras is given null;
     * lines and wordTimings stay null until set.
     */
    private Map<String, Object> extras = new HashMap<>();
    /**
     * TreeMap keeps its Integer keys in ascending order.
     */
    private TreeMap<Integer, LyricsLineInfo> lineMap;

    public Map<String, Object> getExtras() {
        return extras;
    }

    public List<LyricWordTiming> getWordTimings() {
        return wordTimings;
    }

    public List<LyricsLineInfo> getLines() {
        return lines;
    }

    public void setLineMap(TreeMap<Integer, LyricsLineInfo> lineMap) {
        this.lineMap = lineMap;
    }

    public void setRawLyrics(String rawLyrics) {
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void setWordTimings(List<LyricWordTiming> wordTimings) {
        this.wordTimings = wordTimings;
    }

    public void setLines(List<LyricsLineInfo> lines) {
        this.lines = lines;
    }

    public TreeMap<Integer, LyricsLineInfo> getLineMap() {
        return this.lineMap;
    }

}
