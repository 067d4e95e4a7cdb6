package com.dorsalia.lib.instrument.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ToastDuration Toast 时长注解
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ToastDuration {
}
