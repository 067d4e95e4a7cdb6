/*
 * Empty Bean subclass with only a no-argument constructor and no fields.
 */
package com.dorsalia.module.main.musicPlug;

import com.dorsalia.lib.instrument.bean.Bean;

public class AppNewsInfo extends Bean {
    public AppNewsInfo() {
    }
}
