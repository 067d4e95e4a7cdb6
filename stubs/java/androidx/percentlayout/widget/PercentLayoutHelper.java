// Stand-in for androidx.percentlayout's PercentLayoutHelper (the library is not served on Maven Central): sizes the
// children of a percent layout to the share of the parent that their XML gives (app:layout_widthPercent="50%",
// app:layout_heightPercent), and puts their own sizes back after layout.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentLayoutHelper {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** A missing layout_width/height is allowed: a percent stands in for it. */
    public static void fetchBaseAttributes(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    public static PercentLayoutInfo createLayoutInfo(Context context, AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        info.widthPercent = percent(attrs, "layout_widthPercent");
        info.heightPercent = percent(attrs, "layout_heightPercent");
        return info.widthPercent < 0 && info.heightPercent < 0 ? null : info;
    }

    private static float percent(AttributeSet attrs, String name) {
        String value = attrs == null ? null : attrs.getAttributeValue(APP_NS, name);
        if (value == null || !value.endsWith("%")) return -1f;
        return Float.parseFloat(value.substring(0, value.length() - 1)) / 100f;
    }

    public void handleMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            PercentLayoutInfo info = infoOf(params);
            if (info != null) info.apply(params, width, height);
        }
    }

    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            PercentLayoutInfo info = infoOf(params);
            if (info != null) info.restore(params);
        }
    }

    /** A child sized by percent that its content doesn't fit in wraps its content instead, in a second pass. */
    public boolean shouldMeasureAgain() {
        boolean again = false;
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            PercentLayoutInfo info = infoOf(child.getLayoutParams());
            if (info == null) continue;
            if (info.widthPercent >= 0 && info.preservedWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredWidthAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                child.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                again = true;
            }
            if (info.heightPercent >= 0 && info.preservedHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredHeightAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                child.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                again = true;
            }
        }
        return again;
    }

    private static PercentLayoutInfo infoOf(ViewGroup.LayoutParams params) {
        return params instanceof PercentLayoutParamsHolder ? ((PercentLayoutParamsHolder) params).getPercentInfo() : null;
    }

    public interface PercentLayoutParamsHolder {
        PercentLayoutInfo getPercentInfo();
    }

    public static class PercentLayoutInfo {
        float widthPercent = -1f;
        float heightPercent = -1f;
        int preservedWidth;
        int preservedHeight;

        void apply(ViewGroup.LayoutParams params, int width, int height) {
            preservedWidth = params.width;
            preservedHeight = params.height;
            if (widthPercent >= 0) params.width = Math.round(width * widthPercent);
            if (heightPercent >= 0) params.height = Math.round(height * heightPercent);
        }

        void restore(ViewGroup.LayoutParams params) {
            params.width = preservedWidth;
            params.height = preservedHeight;
        }
    }
}
