/*
 * Small wrapper around a Bundle that drops entries with a null key or value, so a share bundle
 * holds only the fields that were set.
 */
package com.dorsalia.module.main.utils.tencent.share;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;

class ShareBundleBuilder {
    public final Bundle bundle;

    public ShareBundleBuilder() {
        this.bundle = new Bundle();
    }

    /**
     * Ints are always stored for a non-null key, so an unset int field still appears as 0.
     */
    public void addInt(@Nullable String key, int value) {
        if (key != null) {
            this.bundle.putInt(key, value);
        }
    }

    public void addString(@Nullable String key, @Nullable String value) {
        if (key != null && value != null) {
            this.bundle.putString(key, value);
        }
    }

    public void addStringList(@Nullable String key, @Nullable ArrayList<String> value) {
        if (key != null && value != null) {
            this.bundle.putStringArrayList(key, value);
        }
    }
}
