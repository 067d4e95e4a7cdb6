// Missing piece of the project's unpublished game library: prepares a game activity's window
// (screen kept on, hardware acceleration for the game's WebView).
package com.dalraria.gamelibrary.common;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityHelper {

    public static void setup(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
