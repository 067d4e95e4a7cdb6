/*
 * A horizontal bar view that draws a background drawable with a progress drawable on top, and
 * trims the progress drawable by moving its right edge to a position mapped linearly from progress
 * between min and max. Values come from XML attributes or from setters. Layout computes the track
 * width and the drawable bounds, and each change to progress, min or max reclamps progress and
 * recomputes that right edge. An optional percentage label is drawn above the track before the
 * drawables. Progress set before the first layout maps onto a zero track width, so layout
 * re-applies the stored progress once the size is known.
 */
package com.zalvifen.classic.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalvifen.classic.R;

public class ProgressBar extends View {

    private final Paint textPaint = new Paint();
    protected Drawable backgroundDrawable;
    protected Drawable progressDrawable;
    protected float max = 100;
    protected float min = 0;
    protected float progress = 50;
    protected boolean showProgressText = false;
    /**
     * Usable track width in pixels, set on layout; progressToPosition scales against it, so it is
     * 0 until the first layout.
     */
    protected int progressWidth;
    /**
     * Horizontal insets of the track inside the padding; both shrink the track width, and
     * startOffset also shifts the drawing origin and the label.
     */
    protected int startOffset = 0;
    protected int endOffset = 0;
    private float textSize;
    /**
     * Cached once from textPaint; onDraw uses its top and bottom to place the label.
     */
    private Paint.FontMetricsInt textMetrics;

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

    private void initAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            // Styleable indices: 0 background, 1 max, 2 min, 3 progress, 4 progress drawable, 5
            // show-text flag; each falls back to the field's current default.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);
            backgroundDrawable = a.getDrawable(0);
            progressDrawable = a.getDrawable(4);
            max = a.getFloat(1, max);
            min = a.getFloat(2, min);
            progress = a.getFloat(3, progress);
            showProgressText = a.getBoolean(5, showProgressText);
            // Attribute values may put progress outside min..max, so it is clamped before first
            // use.
            clampProgress();
            a.recycle();
        }
        Resources res = getResources();
        Resources.Theme theme = context.getTheme();
        // A drawable not given in XML, or any drawable when there are no attributes at all, falls
        // back to the bundled resource.
        if (backgroundDrawable == null) {
            backgroundDrawable = ResourcesCompat.getDrawable(res, R.drawable.progress_bar_bg, theme);
        }
        if (progressDrawable == null) {
            progressDrawable = ResourcesCompat.getDrawable(res, R.drawable.progress_bar_progress, theme);
        }
        // Registering this view as callback lets the drawables request redraws; verifyDrawable
        // recognizes these two.
        if (backgroundDrawable != null) {
            backgroundDrawable.setCallback(this);
        }
        if (progressDrawable != null) {
            progressDrawable.setCallback(this);
        }
        if (backgroundDrawable != null) {
            backgroundDrawable.setCallback(this);
        }
        if (progressDrawable != null) {
            progressDrawable.setCallback(this);
        }

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(res.getDimension(R.dimen.progress_bar_progress_stroke_width));
        // Kept in a field because onDraw offsets the label by twice the text size.
        textSize = res.getDimension(R.dimen.progress_bar_progress_size);
        textPaint.setTextSize(textSize);
        textMetrics = textPaint.getFontMetricsInt();
    }

    /**
     * Attaches the new drawable before detaching the old one, then requests layout because bounds
     * are only assigned in layoutDrawables; passing null leaves no progress drawn.
     */
    public void setProgressDrawable(Drawable d) {
        Drawable oldDrawable = progressDrawable;
        if (d != null) {
            d.setCallback(this);
        }
        progressDrawable = d;
        if (oldDrawable != null) {
            oldDrawable.setCallback(null);
        }
        requestLayout();
    }

    public void setProgressBackgroundDrawable(Drawable d) {
        Drawable oldDrawable = backgroundDrawable;
        if (d != null) {
            d.setCallback(this);
        }
        backgroundDrawable = d;
        if (oldDrawable != null) {
            oldDrawable.setCallback(null);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutDrawables(right - left, bottom - top);
    }

    /**
     * Example: width 300 with padding 10 on each side and no offsets gives a 280 px track. Both
     * drawables get full-track bounds centered on the vertical middle, then setProgress trims the
     * progress drawable to the current value.
     */
    protected void layoutDrawables(int w, int h) {
        int right = w - getPaddingLeft() - getPaddingRight() - startOffset - endOffset;
        progressWidth = right;
        final int top = h / 2;
        setDrawableBounds(top, right, h, backgroundDrawable);
        setDrawableBounds(top, right, h, progressDrawable);
        setProgress(progress);
    }

    /**
     * top is the vertical center line, not an upper edge: the drawable spans half its intrinsic
     * height above and below it, or h/2 each way (the full view height) when it reports no
     * intrinsic height. Left is 0 because onDraw translates the canvas to the track start.
     */
    protected void setDrawableBounds(int top, int right, int h, Drawable drawable) {
        if (null != drawable) {
            int drawableWidth = right;
            int drawableHeight;
            if (drawable.getIntrinsicHeight() <= 0) {
                drawableHeight = h / 2;
            } else {
                drawableHeight = drawable.getIntrinsicHeight() / 2;
            }
            drawable.setBounds(0, top - drawableHeight, drawableWidth, top + drawableHeight);
        }
    }

    public void setShowProgressText(boolean showProgressText) {
        this.showProgressText = showProgressText;
        invalidate();
    }

    public boolean setProgress(float progress) {
        return setProgressInternal(progress, false);
    }

    /**
     * Stores the raw value, then updateProgress clamps it and repositions the progress edge.
     * Returns true only when the value differs from the previous one and was already inside
     * min..max; with max 100, setting 150 clamps to 100 and returns false.
     */
    protected boolean setProgressInternal(float progress, boolean fromUser) {
        final float oldProgress = this.progress;
        boolean needRedraw = oldProgress != progress;
        this.progress = progress;
        updateProgress();
        return needRedraw && progress <= max && progress >= min;
    }

    public float getMax() {
        return max;
    }

    /**
     * Rejects a max not above min, returning false and changing nothing; on success progress is
     * reclamped to the new range and redrawn.
     */
    public boolean setMax(float max) {
        if (max > min) {
            this.max = max;
            updateProgress();
            return true;
        }
        return false;
    }

    public float getMin() {
        return min;
    }

    /**
     * Mirror of setMax: the new min must stay below max.
     */
    public boolean setMin(float min) {
        if (min < max) {
            this.min = min;
            updateProgress();
            return true;
        }
        return false;
    }

    public float getProgress() {
        return progress;
    }

    private void updateProgress() {
        clampProgress();
        int progressPosition = progressToPosition(progress);
        setProgressPosition(progressPosition);
    }

    /**
     * Keeps the left, top and bottom bounds from layout and moves only the right edge, so the
     * progress drawable ends at the given x.
     */
    protected void setProgressPosition(int progressPosition) {
        if (null != progressDrawable) {
            Rect bounds = progressDrawable.getBounds();
            progressDrawable.setBounds(bounds.left, bounds.top, progressPosition, bounds.bottom);
        }
        invalidate();
    }

    /**
     * Linear map into 0..progressWidth, truncated toward zero; with min 0, max 100, progress 50
     * and a 280 px track it returns 140.
     */
    protected int progressToPosition(float current) {
        return (int) ((current - min) / (max - min) * progressWidth);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pushes the view's current state set into whichever drawables are stateful.
        updateDrawableState(getDrawableState());
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == backgroundDrawable || who == progressDrawable || super.verifyDrawable(who);
    }

    protected void updateDrawableState(int[] state) {
        if (null != backgroundDrawable && backgroundDrawable.isStateful()) {
            backgroundDrawable.setState(state);
        }
        if (null != progressDrawable && progressDrawable.isStateful()) {
            progressDrawable.setState(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int drawableHeight = getDrawableHeight();
        // Height is the larger intrinsic height of the two drawables, ignoring the height spec;
        // when neither reports one (absent or -1), normal View measurement is used.
        if (drawableHeight < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            this.setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), drawableHeight);
        }
    }

    protected int getDrawableHeight() {
        final int backgroundHeight = backgroundDrawable == null ? -1 : backgroundDrawable.getIntrinsicHeight();
        final int progressHeight = progressDrawable == null ? -1 : progressDrawable.getIntrinsicHeight();
        return backgroundHeight < progressHeight ? progressHeight : backgroundHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dx = getPaddingLeft();
        int dy = getPaddingTop();
        if (showProgressText) {
            // The label baseline sits two text sizes plus half the font height above the view's
            // bottom.
            float y = getHeight() - (textMetrics.bottom - textMetrics.top) / 2 - textSize * 2;
            // Centers a three-digit-wide slot on the track start, so the label sits over the left
            // end whatever the value.
            float x = dx + startOffset - textPaint.measureText("100") / 2;
            // Percentage of the range, truncated: min 0, max 200 and progress 50 give 25.
            String progressText = String.valueOf((int) ((progress - min) / (max - min) * 100));
            canvas.drawText(progressText, x, y, textPaint);
        }
        int saveCount = canvas.save();
        // Drawable bounds start at 0, so the translation places them after the left padding and
        // start offset; restoring the saved state keeps the shift from affecting later drawing.
        canvas.translate(dx + startOffset, dy);
        drawProgressDrawables(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Background is drawn first so the progress drawable paints over it.
     */
    protected void drawProgressDrawables(Canvas canvas) {
        Drawable background = this.backgroundDrawable;
        Drawable progress = this.progressDrawable;
        if (null != background) {
            background.draw(canvas);
        }
        if (null != progress) {
            progress.draw(canvas);
        }
    }

    /**
     * Keeps progress within min..max; runs after every change to the value or its range.
     */
    private void clampProgress() {
        if (progress < min) {
            progress = min;
        }
        if (progress > max) {
            progress = max;
        }
    }

}
