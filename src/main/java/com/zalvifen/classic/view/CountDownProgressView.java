/*
 * Draws a circular skip countdown on top of a TextView: a filled disc, a ring that shrinks
 * clockwise from twelve o'clock as progress rises, a caption above the center and the remaining
 * seconds below it. Two posted runnables drive it: one steps progress up from its current value to
 * 100 every progressStep milliseconds, and the other shows and decrements the seconds once per
 * second. start relies on setTimeMillis having set the step and the seconds; without that call the
 * step stays 0 and progress ticks are posted with no delay. stop removes both runnables.
 */
package com.zalvifen.classic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.clock.TimeUnits;

public class CountDownProgressView extends TextView {

    private final static int DEFAULT_START_ANGLE = -90;
    private final static int DEFAULT_MAX_PROGRESS = 100;
    private final static int DEFAULT_SWEEP_DEGREES = 360;
    private final static int NO_PROGRESS = 0;
    private final static int DEFAULT_FULL_PROGRESS = 100;

    private int textSize;
    private String skipText = "跳过";
    /**
     * Holds milliseconds only briefly inside setTimeMillis, then whole seconds; the countdown
     * decrements it until it goes below 0.
     */
    private long remainingSeconds = 5;
    private long defaultTime = TimeUnits.secondsToMillis(3L);
    private String timeText;
    //默认圆环外圈宽度
    private int defaultStrokeWidth;

    private int progress = 0;

    private int centerX;
    private int centerY;

    private int circleRadius;

    private int viewWidth, viewHeight;

    //带背景的圆的话外面那层的宽度
    private int ringGap;

    // 圆圈背景色
    private int circleBackgroundColor = Color.TRANSPARENT;

    // 内圈背景色
    private int innerColor;
    // 圆圈进度的颜色
    private int progressColor;
    // 字体颜色
    private int textColor;

    // 圆圈进度的宽度
    private int strokeWidth;

    private Paint paint;
    private Rect bounds;
    private RectF arcBounds;

    private ProgressListener progressListener;
    /**
     * Delay in milliseconds between progress ticks, one hundredth of the time passed to
     * setTimeMillis; 0 until that call.
     */
    private long progressStep;

    public CountDownProgressView(Context context) {
        super(context);
        init();
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        paint = new Paint();
        bounds = new Rect();
        arcBounds = new RectF();
        circleBackgroundColor = Color.parseColor("#292929");
        progressColor = Color.parseColor("#ffffff");
        textColor = Color.parseColor("#ffffff");
        innerColor = Color.parseColor("#292929");
        timeText = "0S";
        //sp转px
        textSize = spToPx(getContext(), 11);
        strokeWidth = dpToPx(getContext(), 2);

        //默认圈圈宽度
        defaultStrokeWidth = strokeWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square using the larger dimension. Example: a 120x90 measurement becomes
        // 120x120.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (viewWidth > viewHeight) {
            viewHeight = viewWidth;
        } else {
            viewWidth = viewHeight;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int leftPadding = getPaddingLeft();
        int topPadding = getPaddingTop();
        int rightPadding = getPaddingRight();
        int bottomPadding = getPaddingBottom();


        // 外层圆的半径
        circleRadius = viewWidth / 2 - leftPadding - ringGap;

        getDrawingRect(bounds);
        centerX = bounds.centerX();
        centerY = bounds.centerY();

        paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff00ff00);
        Rect mBounds = new Rect();
        mBounds.set(0, 0, viewWidth, viewHeight);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleBackgroundColor);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), circleRadius, paint);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        // Integer math: progress 25 gives 90 degrees, so the arc starts at 0, three o'clock, and
        // sweeps the remaining 270; at 100 the sweep is 0 and the ring is gone.
        int sweptAngle = progress * DEFAULT_SWEEP_DEGREES / DEFAULT_MAX_PROGRESS;
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcBounds.set(bounds.left + leftPadding, bounds.top + topPadding,
                bounds.right - rightPadding, bounds.bottom - bottomPadding);

        canvas.drawArc(arcBounds, DEFAULT_START_ANGLE + sweptAngle, DEFAULT_SWEEP_DEGREES - sweptAngle, false, paint);

        // 绘制文字
        Paint tp = getPaint();// 对文字画笔设定
        tp.setColor(textColor);
        tp.setAntiAlias(true);// 设置画笔为抗锯齿
        tp.setTextSize(textSize);// 设置画笔文字大小
        tp.setTextAlign(Paint.Align.CENTER);

        // ascent is negative, so subtracting half of ascent plus descent centers the text on
        // centerY; adding ascent/2 then lifts the caption by half the ascent, and fy2 below lowers
        // the time by the same amount.
        float fy1 = centerY - ((tp.descent() + tp.ascent()) / 2) + (tp.ascent() / 2);
        canvas.drawText(skipText, centerX, fy1, tp);
        // getPaint returns the TextView's own paint, so tp2 is the same object as tp, and these
        // settings also change the paint the TextView itself uses.
        Paint tp2 = getPaint();// 对文字画笔设定
        tp2.setColor(textColor);
        tp2.setAntiAlias(true);// 设置画笔为抗锯齿
        tp2.setTextSize(textSize);// 设置画笔文字大小
        tp2.setTextAlign(Paint.Align.CENTER);

        float fy2 = centerY - ((tp2.descent() + tp2.ascent()) / 2) - (tp2.ascent() / 2);
        canvas.drawText(timeText, centerX, fy2, tp2);
    }

    public void setText(String activityMessage) {
        skipText = activityMessage;
    }

    public void setDefaultTime(long defaultTime) {
        this.defaultTime = defaultTime;
    }

    /**
     * Example: 5000 ms gives a progressStep of 50, so the 100 ticks span the same 5000 ms; the
     * seconds are the input divided by TimeUnits.SECOND_MILLIS and rounded.
     */
    public void setTimeMillis(long remainingTime) {
        this.remainingSeconds = remainingTime;
        progressStep = this.remainingSeconds / DEFAULT_MAX_PROGRESS;
        remainingSeconds = Math.round((float) remainingSeconds / TimeUnits.SECOND_MILLIS);
        timeText = remainingSeconds + "S";
        invalidate();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void stop() {
        removeCallbacks(progressRunnable);
        removeCallbacks(countdownRunnable);
    }

    public void start() {
        // Progress restarts from 0 only after it has reached 100; otherwise it resumes where stop
        // left it. The seconds are not reset here.
        stop();
        if (progress >= DEFAULT_FULL_PROGRESS) {
            progress = NO_PROGRESS;
        }
        post(progressRunnable);
        post(countdownRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                //点击区域判断
                if (Math.abs(touchX - bounds.centerX()) <= circleRadius * 2
                        && Math.abs(touchY - bounds.centerY()) <= circleRadius * 2) {
                    Log.e("countDownProgressView", "-----------------onTouchEvent---------------------");
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置圆圈的半径的空间
     */
    public void setmCircRadiusGap(int mCircRadiusGap) {
        this.ringGap = mCircRadiusGap;
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue sp值
     * @return px值
     */
    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources()
                .getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 11sp at a scale of
        // 2.75 is 30.25, which gives 30.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 将dp值转换为px值，保证尺寸大小不变
     *
     * @param dipValue dp值
     * @return px值
     */
    public static int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies of itself keeps a single tick chain.
            removeCallbacks(this);
            progress = progress + 1;
            // Progress never goes below 0 here, so this branch is reached only at 101: the value
            // is clamped to 100 and the chain ends without another listener call, so the listener
            // sees 1 to 100.
            if (progress < NO_PROGRESS || progress > DEFAULT_FULL_PROGRESS) {
                progress = clampProgress(progress);
            } else {
                if (progressListener != null) {
                    progressListener.onProgressChanged(progress);
                }
                invalidate();
                postDelayed(progressRunnable, progressStep);
            }
            Logger.logDebug("test_countdown", "progress =" + progress);
        }
    };

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            // Shows the value, then decrements it: starting at 5 it displays 5, 4, 3, 2, 1 and 0 a
            // second apart, and the run that finds -1 ends the chain.
            if (remainingSeconds >= 0) {
                timeText = remainingSeconds + "S";
                invalidate();
                postDelayed(countdownRunnable, 1000);
                remainingSeconds--;
            }
        }
    };

    /**
     * Bounds a value to the range 0 to 100.
     */
    private int clampProgress(int progress) {
        if (progress > DEFAULT_FULL_PROGRESS) {
            progress = DEFAULT_FULL_PROGRESS;
        } else if (progress < NO_PROGRESS) {
            progress = NO_PROGRESS;
        }
        return progress;
    }

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }
}
