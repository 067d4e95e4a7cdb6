/*
 * Empty JsonBean subclass that serves as a shared base type.
 */
package com.zalvifen.classic.instrument.bean;

import android.annotation.TargetApi;

import com.zalvifen.classic.json.JsonBean;

@SuppressWarnings("ALL")
@TargetApi(14)
public class Bean extends JsonBean {

}
