/*
 * Horizontal bar that draws a background track drawable and a progress drawable. The progress
 * drawable's right edge follows the current progress between min and max, and a percentage label
 * can be drawn as well. Attributes, or library defaults, set the drawables and values once at
 * construction. Each onLayout sets both drawables to the track width, centred vertically, and then
 * reapplies progress, which moves the progress edge and invalidates. setMin, setMax and
 * setProgress clamp progress and move the edge at once, using the progressWidth from the last
 * layout.
 */
package com.dorsalia.module.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.dorsalia.module.common.R;

public class ProgressBar extends View {

    private final Paint paint = new Paint();
    protected Drawable backgroundDrawable;
    protected Drawable progressDrawable;
    /**
     * Stays 0 until the first layout, so any progress position computed before then is 0.
     */
    protected int progressWidth;
    protected float max = 100;
    protected float min = 0;
    protected float progress = 50;

    protected boolean showProgressText = false;

    /**
     * Both insets narrow the track. startInset also shifts the drawing and the label to the right.
     */
    protected int startInset = 0;
    protected int endInset = 0;
    private Paint.FontMetricsInt fontMetrics;
    private float textSize;

    public ProgressBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Keeps min ≤ progress ≤ max. For example, progress 120 with max 100 becomes 100.
     */
    private void clampProgress() {
        if (progress < min) {
            progress = min;
        }
        if (progress > max) {
            progress = max;
        }
    }

    /**
     * Attribute values override the field defaults. A drawable that is missing falls back to a
     * library drawable, and the text paint and its font metrics are set up once here.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);
            backgroundDrawable = array.getDrawable(R.styleable.ProgressBar_backgroundDrawable);
            progressDrawable = array.getDrawable(R.styleable.ProgressBar_progressDrawable);
            max = array.getFloat(R.styleable.ProgressBar_max, max);
            min = array.getFloat(R.styleable.ProgressBar_min, min);
            progress = array.getFloat(R.styleable.ProgressBar_progress, progress);
            showProgressText = array.getBoolean(R.styleable.ProgressBar_showProgressText, showProgressText);

            clampProgress();
            array.recycle();
        }

        Resources resources = getResources();
        Resources.Theme theme = context.getTheme();
        if (this.backgroundDrawable == null) {
            backgroundDrawable = ResourcesCompat.getDrawable(resources, R.drawable.progress_bar_bg, theme);
        }

        if (this.progressDrawable == null) {
            progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.progress_bar_progress, theme);
        }

        if (this.backgroundDrawable != null) {
            // Registering this view as the callback lets redraws that a drawable requests reach
            // this view, which verifyDrawable accepts.
            this.backgroundDrawable.setCallback(this);
        }

        if (this.progressDrawable != null) {
            progressDrawable.setCallback(this);
        }

        if (this.backgroundDrawable != null) {
            this.backgroundDrawable.setCallback(this);
        }
        if (this.progressDrawable != null) {
            this.progressDrawable.setCallback(this);
        }

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(resources.getDimension(R.dimen.progress_bar_progress_stroke_width));
        textSize = resources.getDimension(R.dimen.progress_bar_progress_size);
        paint.setTextSize(textSize);
        // Cached for onDraw, and it matches the text size set just above.
        fontMetrics = paint.getFontMetricsInt();
    }

    private void updateProgress() {
        clampProgress();
        setProgressPosition(getPositionForProgress(progress));
    }

    protected void drawDrawables(Canvas canvas) {
        Drawable bg = backgroundDrawable;
        Drawable progress = progressDrawable;
        if (bg != null) {
            bg.draw(canvas);
        }
        if (progress != null) {
            progress.draw(canvas);
        }
    }

    /**
     * Returns the larger intrinsic height of the two drawables. When neither drawable reports a
     * height the result is negative, and onMeasure then falls back to the default measuring.
     */
    protected int getMaxIntrinsicHeight() {
        Drawable track = backgroundDrawable;
        int trackHeight = track != null ? track.getIntrinsicHeight() : -1;
        Drawable progressDrawable = this.progressDrawable;
        int progressHeight = progressDrawable == null ? -1 : progressDrawable.getIntrinsicHeight();
        return trackHeight < progressHeight ? progressHeight : trackHeight;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateDrawableState(getDrawableState());
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == backgroundDrawable || who == progressDrawable || super.verifyDrawable(who);
    }

    protected void updateDrawableState(int[] states) {
        Drawable d = backgroundDrawable;
        if (d != null && d.isStateful()) {
            d.setState(states);
        }

        d = progressDrawable;
        if (d != null && d.isStateful()) {
            d.setState(states);
        }
    }

    protected int getPositionForProgress(float progress) {
        // Maps progress linearly onto the track width. For example, min 0, max 100, width 300 and
        // progress 50 give 150.
        return (int) ((progress - min) / (max - min) * progressWidth);
    }

    protected void setDrawableBounds(int yCenter, int w, int h, Drawable d) {
        if (d != null) {
            // The half-height is half the intrinsic height, or half the view height when there is
            // none. For example, yCenter 20 and intrinsic 12 give 14 to 26, while no intrinsic
            // height with h 40 gives 10 to 30.
            int drawableHeight = d.getIntrinsicHeight() <= 0 ? h / 2 : d.getIntrinsicHeight() / 2;
            d.setBounds(0, yCenter - drawableHeight, w, yCenter + drawableHeight);
        }
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public boolean setMax(float v) {
        // A value not above min is refused with false and leaves every field unchanged.
        if (v > min) {
            max = v;
            updateProgress();
            return true;
        }
        return false;
    }

    public boolean setMin(float v) {
        if (v < max) {
            min = v;
            updateProgress();
            return true;
        }
        return false;
    }

    public boolean setProgress(float v) {
        return setProgressInternal(v, false);
    }

    protected boolean setProgressInternal(float v, boolean fromUser) {
        // An out-of-range value is still stored and then clamped. setProgress(150) with max 100
        // therefore leaves 100 and returns false.
        boolean changed = progress != v;
        progress = v;
        updateProgress();
        return changed && v <= max && v >= min;
    }

    protected void layoutDrawables(int w, int h) {
        // For example, width 320 with padding 10 + 10 and no insets gives a 300-wide track. Both
        // drawables first span it, and setProgress then pulls back the progress drawable's right
        // edge.
        progressWidth = w - getPaddingLeft() - getPaddingRight() - startInset - endInset;
        final int progressCenterY = h / 2;
        setDrawableBounds(progressCenterY, progressWidth, h, backgroundDrawable);
        setDrawableBounds(progressCenterY, progressWidth, h, progressDrawable);
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (showProgressText) {
            // The label sits above the bottom by half the line height plus twice the text size.
            // Its x puts half the width of "100" to the left of the track start.
            float y = getHeight() - (fontMetrics.bottom - fontMetrics.top) / 2 - textSize * 2F;
            float x = (paddingLeft + startInset) - paint.measureText("100") / 2;
            // Shows the whole percentage of the range. For example, progress 25 in 0 to 50 draws
            // "50".
            canvas.drawText(String.valueOf((int) ((progress - min) / (max - min) * 100)), x, y, paint);
        }
        int count = canvas.save();
        // Drawable bounds start at 0, so the canvas is moved to the track start. The save and
        // restore keep that move from reaching later drawing.
        canvas.translate(paddingLeft + startInset, paddingTop);
        drawDrawables(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutDrawables(right - left, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxIntrinsicHeight = getMaxIntrinsicHeight();
        if (maxIntrinsicHeight < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The height is the larger intrinsic drawable height, taken as it is, without reading
            // the height spec or adding padding.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), maxIntrinsicHeight);
        }
    }

    public void setProgressBackgroundDrawable(Drawable d) {
        Drawable old = backgroundDrawable;
        if (d != null) {
            // The new drawable gets this view as its callback and the old one is detached, so only
            // the current drawable can invalidate this view. The layout request leads to an
            // onLayout that sets bounds for the new drawable.
            d.setCallback(this);
        }

        backgroundDrawable = d;
        if (old != null) {
            old.setCallback(null);
        }
        requestLayout();
    }

    public void setProgressDrawable(Drawable d) {
        Drawable old = this.progressDrawable;
        if (d != null) {
            d.setCallback(this);
        }
        this.progressDrawable = d;
        if (old != null) {
            old.setCallback(null);
        }
        requestLayout();
    }

    protected void setProgressPosition(int currentPosition) {
        Drawable progress = progressDrawable;
        if (progress != null) {
            Rect progressBounds = progress.getBounds();
            // Only the right edge changes. It is relative to the track start because onDraw moves
            // the canvas there.
            progressDrawable.setBounds(progressBounds.left, progressBounds.top, currentPosition, progressBounds.bottom);
        }
        invalidate();
    }

    public void setShowProgressText(boolean show) {
        showProgressText = show;
        invalidate();
    }
}
