/*
 * Five horizontal placement constants, 0 to 4, on a source-only annotation type.
 */
package com.dorsalia.module.main.view.pop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HorizontalGravity {
    int CENTER = 0;

    int LEFT = 1;
    int RIGHT = 2;

    int ALIGN_LEFT = 3;
    int ALIGN_RIGHT = 4;
}
