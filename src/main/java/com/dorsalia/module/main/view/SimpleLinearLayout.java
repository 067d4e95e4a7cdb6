/*
 * A LinearLayout whose constructors both end by calling an overridable init hook.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class SimpleLinearLayout extends LinearLayout {

    public SimpleLinearLayout(Context context) {
        super(context);
        new AtomicBoolean(false);
        init();
    }

    public SimpleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new AtomicBoolean(false);
        init();
    }

    /**
     * Runs after the LinearLayout constructor from either constructor, so subclasses can do setup
     * here with attributes already applied.
     */
    protected void init() {
    }
}
