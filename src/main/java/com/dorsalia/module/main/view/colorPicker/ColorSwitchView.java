package com.dorsalia.module.main.view.colorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * One colour swatch: a filled circle; when selected, a ring drawn borderGap px outside it (the
 * circle shrinks by borderGap to make room). Light colours get a thin grey outline so white stays
 * visible on white.
 */
public class ColorSwitchView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private boolean selectState;
    private int borderGap;

    public ColorSwitchView(Context context) {
        this(context, null);
    }

    public ColorSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.parseColor("#FF3D7CFF"));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(density);
        outlinePaint.setColor(Color.parseColor("#DCDCDC"));
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        invalidate();
    }

    public boolean getSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
        invalidate();
    }

    public int getBorderGap() {
        return borderGap;
    }

    public void setBorderGap(int borderGap) {
        this.borderGap = borderGap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy) - ringPaint.getStrokeWidth() / 2f;
        float radius = selectState ? outer - borderGap : outer;
        if (radius <= 0) {
            return;
        }
        fillPaint.setColor(color);
        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (Color.red(color) > 0xE0 && Color.green(color) > 0xE0 && Color.blue(color) > 0xE0) {
            canvas.drawCircle(cx, cy, radius, outlinePaint);
        }
        if (selectState) {
            canvas.drawCircle(cx, cy, outer, ringPaint);
        }
    }
}
