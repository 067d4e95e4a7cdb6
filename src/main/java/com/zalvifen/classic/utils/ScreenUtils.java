package com.zalvifen.classic.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorsalia.lib.instrument.utils.IntentUtils;

/**
 * Paging ranges and links of the classic screens.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The inclusive end of a page that starts at start: end, bounded by the last index of totalCount
     * items once the total is known (above 0), and never below start.
     */
    public static int clampEnd(int start, int end, int totalCount) {
        if (totalCount > 0 && end >= totalCount) {
            end = totalCount - 1;
        }
        return Math.max(start, end);
    }

    /**
     * Opens the address in the browser.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        IntentUtils.startActivity(context, intent);
    }
}
