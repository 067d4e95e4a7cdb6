/*
 * Five vertical placement constants, 0 to 4, on a source-only annotation type.
 */
package com.dorsalia.module.main.view.pop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerticalGravity {
    int CENTER = 0;

    int ABOVE = 1;
    int BELOW = 2;

    int ALIGN_TOP = 3;
    int ALIGN_BOTTOM = 4;
}
