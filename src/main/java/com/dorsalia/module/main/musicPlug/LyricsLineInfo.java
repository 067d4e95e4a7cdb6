/*
 * Holds one lyrics line with its number, start time, text and split parts; the setters strip
 * carriage returns and line feeds so each stored string stays on one line.
 */
package com.dorsalia.module.main.musicPlug;

import android.text.TextUtils;

import com.dorsalia.lib.instrument.bean.Bean;

public class LyricsLineInfo extends Bean {
    public LyricsLineInfo() {
    }

    /**
     * 第几行
     */
    private int lineNumber;

    /**
     * 开始时间
     */
    private int startTime;

    /**
     * 歌词文本
     */
    private String text = "";

    /**
     * 分词
     */
    private String[] splitTexts;

    public int getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setText(String text) {
        // A null or empty text is ignored, leaving the earlier value ("" at first); "a\r\nb" is
        // stored as "ab".
        if (!TextUtils.isEmpty(text)) {
            this.text = text.replaceAll("\r|\n", "");
        }
    }

    public void setSplitTexts(String[] splitTexts) {
        // A null array leaves the field unchanged; otherwise a new array of equal length is
        // stored, with null or empty entries turned into "".
        if (splitTexts != null) {
            String[] result = new String[splitTexts.length];
            for (int i = 0; i < splitTexts.length; i++) {
                String item = splitTexts[i];
                if (TextUtils.isEmpty(item)) {
                    item = "";
                } else {
                    item = item.replaceAll("\r|\n", "");
                }
                result[i] = item;
            }
            this.splitTexts = result;
        }
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setOffsets(int[] offsets) {

    }
}
