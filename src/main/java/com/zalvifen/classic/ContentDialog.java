package com.zalvifen.classic;

import android.net.Uri;

import com.dorsalia.lib.instrument.AppDirectories;

import java.io.File;

/**
 * Shared values of the classic screens: whether the splash shows a content dialog, and the default
 * source and output images handed to the photo wall's crop view.
 */
public interface ContentDialog {

    boolean enabled = false;

    /**
     * The black-and-white placeholder the photo wall starts from.
     */
    Uri sourceUri = Uri.fromFile(new File(AppDirectories.getHomeChildDir("images"), "black_white_default_img.jpg"));

    Uri destinationUri = Uri.fromFile(new File(AppDirectories.getHomeDir(), "default.jpg"));
}
