/*
 * Draws a rounded bubble outline with a curved arrow tab along its bottom edge, and mirrors itself
 * and its children so the tab ends up on the side given by setSides. The side codes match
 * FitPopupWindow: 3 is left, 2 right, 1 top and 4 bottom. The rounded shape covers the layout
 * minus its bottom 50 px, and the tab is drawn in that strip starting at offset. Every onDraw
 * reapplies the scale and child translations for the current pair of sides.
 */
package com.dorsalia.module.main.view.fitPopubWindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.utils.DensityUtils;

public class FitPopupWindowLayout extends RelativeLayout {
    private int horizontalSide = 3;
    private int verticalSide = 4;
    private int offset = 20;

    private Path roundRectPath = new Path();
    private Path arrowPath = new Path();

    private Paint paint;


    public FitPopupWindowLayout(Context context) {
        this(context, null);
    }

    public FitPopupWindowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitPopupWindowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Giving the ViewGroup a background lets its onDraw run. The paint below is also
        // transparent, so the filled path is drawn in a transparent colour.
        setBackgroundColor(Color.TRANSPARENT);

        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

    }


    /**
     * Builds a curve from (offset, h - 50) to (offset + 50, h - 50), with a control point on the
     * bottom edge h, so the tab lies within the reserved 50 px strip.
     */
    private Path buildArrowPath() {
        arrowPath.reset();
        arrowPath.moveTo(offset, getMeasuredHeight() - 50);
        arrowPath.cubicTo(offset, getMeasuredHeight(),
                offset, getMeasuredHeight() - 50,
                offset + 50, getMeasuredHeight() - 50);
        return arrowPath;
    }

    /**
     * Flipping a child by the same factors as the parent cancels the parent's mirroring, so the
     * child's content keeps its normal orientation.
     */
    private void scaleChildren(float x, float y) {
        for (int i=0; i<getChildCount(); i++) {
            getChildAt(i).setScaleX(x);
            getChildAt(i).setScaleY(y);
        }
    }

    /**
     * invalidate schedules onDraw, which is where the new sides and offset take effect.
     */
    public void setSides(int horizontal, int vertical, int offset) {
        this.horizontalSide = horizontal;
        this.verticalSide = vertical;
        this.offset = offset;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        roundRectPath.reset();
        roundRectPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight() - 50), 20, 20, Path.Direction.CW);
        roundRectPath.addPath(buildArrowPath());
        canvas.drawPath(roundRectPath, paint);

        Logger.logInfo("test_loc:", "offset:" + offset);
        // Left and top is the unmirrored case. Children are shifted by offset - 20, so the default
        // offset of 20 means no shift.
        if (horizontalSide == 3 && verticalSide == 1) {
            setScaleX(1);
            setScaleY(1);
            for (int i=0; i<getChildCount(); i++) {
                getChildAt(i).setTranslationX(offset - 20);
            }
            Logger.logInfo("test_loc:", "left and up");
        } else if (horizontalSide == 3 && verticalSide == 4) {
            setScaleX(1);
            setScaleY(-1);
            scaleChildren(1, -1);
            for (int i=0; i<getChildCount(); i++) {
                getChildAt(i).setTranslationX(offset - 20);
            }
            Logger.logInfo("test_loc:", "left and down");
        } else if (horizontalSide == 2 && verticalSide == 1) {
            setScaleX(-1);
            setScaleY(1);
            scaleChildren(-1, 1);
            for (int i=0; i<getChildCount(); i++) {
                getChildAt(i).setTranslationX(offset - 20 - getWidth() + DensityUtils.dpToPx(94));
            }
            Logger.logInfo("test_loc:", "right and up");
        } else if (horizontalSide == 2 && verticalSide == 4) {
            setScaleX(-1);
            setScaleY(-1);
            scaleChildren(-1, -1);
            for (int i=0; i<getChildCount(); i++) {
                getChildAt(i).setTranslationX(offset - 20 - getWidth() + DensityUtils.dpToPx(94));
            }
            Logger.logInfo("test_loc:", "right and down");
        }
    }
}
