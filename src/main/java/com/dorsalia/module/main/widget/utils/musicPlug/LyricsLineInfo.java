/*
 * Holds one lyric line: its text and integer start and end times.
 */
package com.dorsalia.module.main.widget.utils.musicPlug;

import android.text.TextUtils;

import com.dorsalia.lib.instrument.bean.Bean;

public class LyricsLineInfo extends Bean {
    /**
     * Defaults to an empty string, and setText only ever assigns non-empty values, so getText
     * never returns null.
     */
    private String text = "";
    /**
     * Start and end are stored as given; nothing here checks that start comes before end.
     */
    private int startTime;
    private int endTime;

    public String getText() {
        return this.text;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public void setTimeArray(int[] startTimeArray) {
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Null or empty input keeps the current text; otherwise every carriage return and line feed is
     * removed, so "a\r\nb" becomes "ab".
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.text = text.replaceAll("\r|\n", "");
        }
    }

    public void setTextLines(String[] textLines) {
        if (textLines != null) {
            String[] textLines2 = new String[textLines.length];
            for (int offSet = 0; offSet < textLines.length; offSet++) {
                String text = textLines[offSet];
                if (TextUtils.isEmpty(text)) {
                    textLines2[offSet] = "";
                } else {
                    textLines2[offSet] = text.replaceAll("\r|\n", "");
                }
            }
        }
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {

        return this.endTime;
    }

}
