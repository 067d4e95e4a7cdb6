package com.zalvifen.classic.bean.ad;

import com.zalvifen.classic.instrument.bean.Bean;

/**
 * Declares no fields; it carries only what Bean provides.
 */
public class NativeAdBean extends Bean{

}
