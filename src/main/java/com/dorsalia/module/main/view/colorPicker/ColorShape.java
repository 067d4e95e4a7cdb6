package com.dorsalia.module.main.view.colorPicker;

/**
 * Shape codes: SQUARE is 0 and CIRCLE is 1. Callers should compare against these constants.
 */
public @interface ColorShape {
    /**
     * Square shape.
     */
    int SQUARE = 0;
    /**
     * Circle shape.
     */
    int CIRCLE = 1;
}
