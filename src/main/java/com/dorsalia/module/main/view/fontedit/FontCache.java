package com.dorsalia.module.main.view.fontedit;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces are costly to create, so each font is loaded once and kept: fonts from files are keyed
 * by their name, asset fonts by their asset path. A font that cannot be loaded gives
 * Typeface.DEFAULT (and is tried again next time).
 */
public class FontCache {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static synchronized Typeface getTypeface(String fontName, File fontFile) {
        Typeface typeface = CACHE.get(fontName);
        if (typeface != null) {
            return typeface;
        }
        if (fontFile == null || !fontFile.isFile()) {
            return Typeface.DEFAULT;
        }
        try {
            typeface = Typeface.createFromFile(fontFile);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
        CACHE.put(fontName, typeface);
        return typeface;
    }

    public static synchronized Typeface getTypeface(String assetPath, Context context) {
        Typeface typeface = CACHE.get(assetPath);
        if (typeface != null) {
            return typeface;
        }
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
        CACHE.put(assetPath, typeface);
        return typeface;
    }
}
