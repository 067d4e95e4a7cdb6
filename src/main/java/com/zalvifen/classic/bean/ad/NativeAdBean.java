/*
 * Declares an empty Bean subclass with no fields or methods of its own.
 */
package com.zalvifen.classic.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;

public class NativeAdBean extends Bean{

}
