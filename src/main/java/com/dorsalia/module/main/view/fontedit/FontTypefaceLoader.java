package com.dorsalia.module.main.view.fontedit;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces by name: "default" is the system font, any other name the app's asset
 * font/NAME.ttf (the system font when there is none).
 */
public class FontTypefaceLoader {

    public static Typeface getTypeface(String name, Context context) {
        if (name == null || "default".equals(name)) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromAsset(context.getAssets(), "font/" + name + ".ttf");
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }
}
