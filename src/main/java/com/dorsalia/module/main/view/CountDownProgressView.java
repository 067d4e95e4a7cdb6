/*
 * A skip button that paints a translucent rounded rectangle behind centered text and runs two
 * separate timers on the view's message queue. start() clears pending callbacks, resets a finished
 * run to 0 and posts both runnables. The progress runnable adds one percent every tickInterval,
 * notifying the listener and redrawing. The countdown runnable rewrites the text once a second
 * from remainingTime. setTimeMillis sets both the per-percent interval and the seconds count, so
 * calling it before start() makes a run use the new values; stop() cancels both chains.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorsalia.lib.instrument.clock.TimeUnits;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.utils.DensityUtils;

/**
 * 跳过按钮：圆角背景上显示倒计时文本，并按百分比回调进度
 */
public class CountDownProgressView extends AppCompatTextView {
    /**
     * 进度监听
     */
    private ProgressListener progressListener;
    // 背景颜色
    private int backgroundColor;
    // 当前进度
    private int progress;
    // 每次更新进度的间隔时间
    private long tickInterval;
    // 中间文本的大小
    private int textSize;
    // 中间文本的颜色
    private int textColor;
    // 绘制区域
    private Rect drawingRect;
    private Paint paint;
    // 当前文本
    private String text = "跳过";
    // 文本中心值
    private int centerX;
    private int centerY;
    // 剩余秒数
    private long remainingTime = 5;
    private int measuredHeight;
    private int measuredWidth;

    public CountDownProgressView(Context context) {
        super(context);
        // Three seconds spread over 100 percent steps, so a full run lasts about three seconds
        // unless setTimeMillis changes it.
        tickInterval = TimeUnits.secondsToMillis(3L) / 100;
        progress = 0;
        init();
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickInterval = TimeUnits.secondsToMillis(3L) / 100;
        progress = 0;
        init();
    }


    /**
     * 初始化数据
     */
    public void init() {

        /**
         * 初始化默认初始化值数据
         */
        paint = new Paint();
        drawingRect = new Rect();
        backgroundColor = Color.parseColor("#24000000");
        textColor = Color.parseColor("#ffffff");
        textSize = DensityUtils.dpToPx(10f);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reuses one Rect for the view's drawing bounds in its own coordinates instead of
        // allocating on every frame.
        getDrawingRect(drawingRect);
        centerX = drawingRect.centerX();
        centerY = drawingRect.centerY();

        // 绘制圆角矩形背景
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);

        // Both corner radii are 10dp, and the rectangle fills the whole drawing rect.
        canvas.drawRoundRect(new RectF(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f), paint);

        // 绘制文字
        TextPaint paint = getPaint();
        // The local TextPaint shadows the field and is the TextView's own paint, so these color,
        // size and alignment settings stay on the view.
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // 确定水平居中
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // 确保垂直居中
        float baseline = centerY + ((fontMetrics.bottom - fontMetrics.top) / 2f) - fontMetrics.bottom;
        // Draws the field text, which setText(String) only stores; that method does not
        // invalidate, so a new value appears on the next redraw.
        canvas.drawText(text, centerX, baseline, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Passes on the size super.onMeasure already computed, unchanged.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Limits a value to 0..100, for example 101 becomes 100 and -3 becomes 0.
     */
    private int clamp(int progress) {
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        return progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * A completed run (progress at 100) starts again from 0; otherwise progress resumes where stop
     * left it. remainingTime is not reset here, only by setTimeMillis.
     */
    public void start() {
        // 每次开始计时前，需要把上一次计时的任务移除掉
        stop();
        if (progress >= 100) {
            progress = 0;
        }
        this.post(progressRunnable);
        this.post(countdownRunnable);
    }

    public void stop() {
        // start() calls this first, so starting twice never leaves two chains of each runnable
        // running at double speed.
        removeCallbacks(progressRunnable);
        removeCallbacks(countdownRunnable);
    }

    /**
     * 未使用
     */
    public void setDefaultTime(long defaultTimeMillis) {

    }

    /**
     * 给进度添加监听
     *
     * @param progressListener
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 设置显示文本
     *
     * @param content
     */
    public void setText(String content) {
        this.text = content;
    }

    /**
     * @param time 设置倒计时时间，以ms为单位
     */
    public void setTimeMillis(long time) {
        this.remainingTime = time; // 总时间（毫秒）
        // For 5000 ms each percent waits 50 ms, so 100 ticks span the whole time; a time under 100
        // ms gives an interval of 0.
        this.tickInterval = time / 100; // 每个百分比的时间间隔
        // Replaces the millisecond value from the line above with the time in whole seconds,
        // rounded.
        this.remainingTime = Math.round((float) time / TimeUnits.SECOND_MILLIS);
        text = remainingTime + "S";
        invalidate();
    }

    /**
     * 未使用
     *
     * @param gap
     */
    public void setmCircRadiusGap(int gap) {
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing its own pending copy keeps at most one instance queued before it posts
            // again.
            removeCallbacks(this);
            progress += 1; // 百分比

            // From 0 the ticks reach 1..100, each notifying and reposting; at 101 the value is
            // clamped back to 100 and the chain ends without a callback or redraw.
            if (progress < 0 || progress > 100) {
                // progress限制在[0,100]之间
                progress = clamp(progress);
            } else {
                if (progressListener != null) {
                    progressListener.onProgress(progress);

                }
                invalidate();
                //延迟时间更新进度
                postDelayed(progressRunnable, tickInterval);
            }
            // Logs on every tick, including the final one that stops the chain.
            Logger.logInfo("test_countdown", "progress =" + progress);
        }
    };

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            // Counts down to 0 inclusive: starting at 3 the text shows 3, 2, 1, 0, then
            // remainingTime is -1 and no repost happens.
            if (remainingTime >= 0) { // 剩余时间
                text = "跳过" + " " + remainingTime;
                invalidate();
                postDelayed(countdownRunnable, 1000); // 固定间隔时间1s
                // Decrementing after posting means the text just set shows the current second.
                remainingTime--;
            }
        }
    };

    /**
     * Called from the progress runnable on the view's queue, once per percent from 1 to 100.
     */
    public interface ProgressListener {
        /**
         * 根据当前的百分比刷新view的ui
         *
         * @param progress
         */
        void onProgress(int progress);
    }
}
