// Stand-in for the unpublished lib.base ScreenUtils: the screen width in pixels.
package lib.base.android.app.device;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
