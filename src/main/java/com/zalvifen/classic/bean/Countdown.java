/*
 * Bean wrapping one Calendar, holding the time at which the bean was created.
 */
package com.zalvifen.classic.bean;

import com.dorsalia.lib.instrument.bean.Bean;

import java.util.Calendar;

public class Countdown extends Bean{

    public final Calendar calendar = Calendar.getInstance();


}
