/*
 * A spinner view that draws two arcs 180 degrees apart inside the middle half of its area,
 * rotating them by speed degrees per frame while their sweep alternately grows and shrinks.
 * start() shows the view and sets running, after which each onDraw schedules the next through
 * invalidate(), forming a redraw loop. stop() clears running so the next draw returns at once,
 * ending the loop, and hides the view. Color, stroke width and speed come from attributes,
 * defaulting to white, 6 dp and 10.
 */
package com.zalvifen.classic.view;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zalvifen.classic.R;

public class RotateLoadingView extends View {
    private Paint paint;
    private RectF arcBounds;
    private int loadingColor;
    private int strokeWidth;
    private int speed;
    private float step;
    private float sweepAngle;
    private int startAngle = 10;
    private int secondStartAngle = 190;
    private boolean growing = true;
    private boolean running = false;

    public RotateLoadingView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RotateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RotateLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        loadingColor = 0xFFFFFFFF;
        strokeWidth = dpToPx(context, 6);
        speed = 10;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateLoadingView);
            loadingColor = a.getColor(0, 0xFFFFFFFF);
            strokeWidth = a.getDimensionPixelSize(2, dpToPx(context, 6));
            speed = a.getInt(1, 10);
            a.recycle();
        }
        // Integer division before widening: speed 10 gives a step of 2, not 2.5.
        step = speed / 4;

        //Setup the paint brush
        paint = new Paint();
        paint.setColor(loadingColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Each resize restarts the sweep at its 10 degree minimum and fits the arcs to the
        // centered half-size box, e.g. 200 by 200 gives 50,50 to 150,150.
        this.sweepAngle = 10;

        //Border Rect
        arcBounds = new RectF(w * .25f, h * .25f, w * .75f, h * .75f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While stopped nothing is drawn and no further invalidate is issued.
        if (!running)
            return;

        paint.setColor(loadingColor);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        canvas.drawArc(arcBounds, secondStartAngle, sweepAngle, false, paint);
        // Both arcs advance by speed and wrap once past 360, keeping their 180 degree spacing.
        startAngle += speed;
        secondStartAngle += speed;
        if (startAngle > 360) startAngle -= 360;
        if (secondStartAngle > 360) secondStartAngle -= 360;

        //Set the sweep angle
        if (growing) {
            // With step 2, a growing frame adds step here and again at the end, +4 per frame; a
            // shrinking frame subtracts two steps and adds one back, -2 per frame.
            if (sweepAngle < 160) {
                sweepAngle += step;
                invalidate();
            }
        } else if (sweepAngle > 10) {
            sweepAngle -= step * 2;
            invalidate();
        }
        // Flips direction at the limits: growing from 158 reaches 160 here, flips, and ends the
        // frame at 162, and the following frames shrink it back toward 10.
        if (sweepAngle >= 160 || sweepAngle <= 10) {
            //Invert the animation
            growing = !growing;
            invalidate();
        }

        // The unconditional step and invalidate keep a new frame coming while running.
        sweepAngle += step;
        invalidate();
    }

    /**
     * Sets the color of the loading arcs
     *
     * @param loadingColor the arc color
     */
    public void setLoadingColor(int loadingColor) {
        // Takes effect on the next frame, since onDraw resets the paint color each time.
        this.loadingColor = loadingColor;
    }

    /**
     * Returns the loading color
     */
    public int getLoadingColor() {
        return loadingColor;
    }

    /**
     * Shows the view and starts the loading animation
     */
    public void start() {
        // The loading_bg background is applied again on every start.
        ViewUtils.setBackground(this, getResources().getDrawable(R.drawable.loading_bg));
        setVisibility(View.VISIBLE);
        this.running = true;
        this.invalidate();
    }

    /**
     * Stops the loading animation and hides the view
     */
    public void stop() {
        this.running = false;
        this.invalidate();
        setVisibility(GONE);
    }

    /**
     * Returns true if the loading is spinning
     */
    public boolean isRunning() {
        return this.running;
    }

    /**
     * Converts dp to pixels with the display density, truncating toward zero.
     */
    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
