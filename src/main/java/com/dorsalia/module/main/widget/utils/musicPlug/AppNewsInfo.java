/*
 * Empty data type derived from Bean; it adds no fields or methods of its own.
 */
package com.dorsalia.module.main.widget.utils.musicPlug;

import com.dorsalia.lib.instrument.bean.Bean;

public class AppNewsInfo extends Bean {
}
