package com.dorsalia.module.main.musicPlug;

import com.dorsalia.lib.instrument.bean.Bean;

/**
 * One tag line of a lyrics file, e.g. [ar:Alan Walker/Mangoo]: the key (one of the LyricsTag keys)
 * and its value.
 */
public class LyricsTagEntry extends Bean {
    private final String key;
    private final String value;

    public LyricsTagEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
