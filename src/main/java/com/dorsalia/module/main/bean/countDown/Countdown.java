/*
 * Wraps a Calendar set to the current time when the object is created.
 */
package com.dorsalia.module.main.bean.countDown;

import com.dorsalia.lib.instrument.bean.Bean;

import java.util.Calendar;

public class Countdown extends Bean {
    public final Calendar date;

    public Countdown() {
        this.date = Calendar.getInstance();
    }
}
