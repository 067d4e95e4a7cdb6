package com.dorsalia.module.main.view.video.rangeSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a range [left, right] inside [min, max]; the thumbs stay at least
 * the range interval apart.
 */
public class RangeSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 0f;
    private float maxValue = 100f;
    private float leftValue = 0f;
    private float rightValue = 100f;
    private float rangeInterval = 0f;
    private float thumbRadius;
    private Boolean touchingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(thumbRadius / 3);
        rangePaint.setColor(Color.rgb(0, 0xD3, 0xFF));
        rangePaint.setStrokeWidth(thumbRadius / 3);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** The bounds of the bar; the selection is kept inside them. */
    public void setRange(float min, float max) {
        minValue = min;
        maxValue = Math.max(min, max);
        rangeInterval = Math.max(0f, Math.min(rangeInterval, maxValue - minValue));
        setValue(leftValue, rightValue);
    }

    /** The least distance between the two thumbs. */
    public void setRangeInterval(float interval) {
        rangeInterval = Math.max(0f, Math.min(interval, maxValue - minValue));
        setValue(leftValue, rightValue);
    }

    /** Selects [left, right]; reports the change as not made by the user. */
    public void setValue(float left, float right) {
        applyValues(left, right, false);
    }

    public float getLeftValue() {
        return leftValue;
    }

    public float getRightValue() {
        return rightValue;
    }

    private void applyValues(float left, float right, boolean fromUser) {
        left = clamp(left);
        right = clamp(right);
        if (right - left < rangeInterval) {
            if (fromUser && Boolean.FALSE.equals(touchingLeft)) {
                left = Math.max(minValue, right - rangeInterval);
                right = left + rangeInterval;
            } else {
                right = Math.min(maxValue, left + rangeInterval);
                left = right - rangeInterval;
            }
        }
        leftValue = left;
        rightValue = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, fromUser);
        }
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float toX(float value) {
        float span = maxValue - minValue;
        return trackLeft() + (span <= 0 ? 0 : (value - minValue) / span * trackWidth());
    }

    private float toValue(float x) {
        return minValue + (x - trackLeft()) / trackWidth() * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (thumbRadius * 3) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, trackPaint);
        canvas.drawLine(toX(leftValue), y, toX(rightValue), y, rangePaint);
        canvas.drawCircle(toX(leftValue), y, thumbRadius, thumbPaint);
        canvas.drawCircle(toX(rightValue), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchingLeft = Math.abs(value - leftValue) <= Math.abs(value - rightValue);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touchingLeft);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchingLeft != null) {
                    moveThumb(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchingLeft != null) {
                    moveThumb(value);
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, touchingLeft);
                    }
                    touchingLeft = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float value) {
        if (touchingLeft) {
            applyValues(Math.min(value, rightValue), rightValue, true);
        } else {
            applyValues(leftValue, Math.max(value, leftValue), true);
        }
    }
}
