package com.dorsalia.module.main.view.colorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * HSV colour picker: a saturation/value square on top and a hue bar under it. Dragging in either
 * reports the new colour (alpha kept from the last set colour) to the listener.
 */
public class ColorSelectView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(@ColorInt int newColor);
    }

    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    private final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF panelRect = new RectF();
    private final RectF hueRect = new RectF();
    private final float[] hsv = {0f, 0f, 1f};
    private final float density;
    private int alpha = 0xFF;
    private OnColorChangedListener listener;
    /** 1 while dragging in the square, 2 in the hue bar. */
    private int dragging;

    public ColorSelectView(Context context) {
        this(context, null);
    }

    public ColorSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * density);
        markerPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @ColorInt
    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void setColor(@ColorInt int color) {
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (width * 0.6f + 40 * density);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float barHeight = 20 * density;
        float gap = 12 * density;
        panelRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom() - barHeight - gap);
        hueRect.set(panelRect.left, panelRect.bottom + gap, panelRect.right, panelRect.bottom + gap + barHeight);
        huePaint.setShader(new LinearGradient(hueRect.left, 0, hueRect.right, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (panelRect.width() <= 0 || panelRect.height() <= 0) {
            return;
        }
        int pure = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        Shader saturation = new LinearGradient(panelRect.left, 0, panelRect.right, 0, Color.WHITE, pure, Shader.TileMode.CLAMP);
        Shader value = new LinearGradient(0, panelRect.top, 0, panelRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        panelPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(panelRect, panelPaint);
        canvas.drawRect(hueRect, huePaint);
        float x = panelRect.left + hsv[1] * panelRect.width();
        float y = panelRect.top + (1 - hsv[2]) * panelRect.height();
        canvas.drawCircle(x, y, 6 * density, markerPaint);
        float hx = hueRect.left + hsv[0] / 360f * hueRect.width();
        canvas.drawRect(hx - 2 * density, hueRect.top, hx + 2 * density, hueRect.bottom, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = panelRect.contains(x, y) ? 1 : hueRect.contains(x, y) ? 2 : 0;
                if (dragging == 0) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return true;
        }
        if (dragging == 1) {
            hsv[1] = clamp((x - panelRect.left) / panelRect.width());
            hsv[2] = 1 - clamp((y - panelRect.top) / panelRect.height());
        } else if (dragging == 2) {
            // 360 would wrap back to red, so the bar's right end stays just below it.
            hsv[0] = Math.min(359.9f, clamp((x - hueRect.left) / hueRect.width()) * 360f);
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        return true;
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
