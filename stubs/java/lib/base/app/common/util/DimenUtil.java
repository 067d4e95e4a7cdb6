// Stand-in for the unpublished lib.base DimenUtil: dp to pixels, rounded.
package lib.base.app.common.util;

import android.content.Context;

public class DimenUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
