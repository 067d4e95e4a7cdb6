package com.dorsalia.module.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * A round (or square) swatch: its picture covered by the mask colour, framed by an outer border
 * and, inside it, an inner border. Widths are in dp.
 */
public class NiceImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean circle;
    private int maskColor;
    private int borderColor;
    private int borderWidth;
    private int innerBorderColor;
    private int innerBorderWidth;

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidthDp) {
        this.borderWidth = borderWidthDp;
        invalidate();
    }

    public void setInnerBorderColor(int innerBorderColor) {
        this.innerBorderColor = innerBorderColor;
        invalidate();
    }

    public void setInnerBorderWidth(int innerBorderWidthDp) {
        this.innerBorderWidth = innerBorderWidthDp;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float outer = dp(borderWidth);
        float inner = dp(innerBorderWidth);
        float half = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        shape(canvas, cx, cy, half - outer - inner);
        paint.setStyle(Paint.Style.STROKE);
        if (inner > 0) {
            paint.setStrokeWidth(inner);
            paint.setColor(innerBorderColor);
            shape(canvas, cx, cy, half - outer - inner / 2);
        }
        if (outer > 0) {
            paint.setStrokeWidth(outer);
            paint.setColor(borderColor);
            shape(canvas, cx, cy, half - outer / 2);
        }
    }

    private void shape(Canvas canvas, float cx, float cy, float radius) {
        if (circle) {
            canvas.drawCircle(cx, cy, radius, paint);
        } else {
            canvas.drawRect(cx - radius, cy - radius, cx + radius, cy + radius, paint);
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
