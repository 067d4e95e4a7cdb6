/*
 * Draws a round check box: a stroked border circle, an inner filled circle, and a tick drawn
 * progressively. A click toggles the state and then restarts the tick from zero. Value animators
 * change the fill and border scales, and the tick is revealed after the configured duration.
 * onDraw advances the tick a step per frame and schedules further redraws until the tick is
 * complete. onMeasure forces a square size, and onLayout derives the centre, tick points, segment
 * lengths and stroke width from it. Calling setChecked directly jumps to the final look without
 * animation.
 */
package com.dorsalia.module.main.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Checkable;

import androidx.annotation.Nullable;

import com.dorsalia.module.main.R;

import lib.base.app.common.util.DimenUtil;

public class SmoothCheckBox extends View implements Checkable {
    private static final int DEFAULT_UNCHECKED_STROKE_COLOR = Color.parseColor("#DFDFDF");
    private static final int DEFAULT_CHECKED_COLOR = Color.parseColor("#FB4846");
    private Paint borderPaint;
    private Paint fillPaint;
    private Path tickPath;
    private Paint tickPaint; //画笔
    /**
     * The tick's three vertices are placed on a 30-unit grid that is scaled to the view size in
     * onLayout.
     */
    private Point[] tickPoints; //点
    private Point center; //中心点
    private Context context;

    private int measuredWidth; //测量宽度
    private float outerBorderWidth; //宽度
    /**
     * Lengths of the two tick segments; their sum is the value tickProgress reaches when the tick
     * is complete.
     */
    private float firstSegmentLength; //路径长度
    private float secondSegmentLength;
    /**
     * How far along the tick path has been drawn, in pixels, from 0 up to firstSegmentLength +
     * secondSegmentLength.
     */
    private float tickProgress; //刻度进度
    private boolean tickVisible; //刻度可见
    /**
     * Keeps the configured stroke color, because uncheckedStrokeColor is overwritten with
     * checkedColor while checked.
     */
    private int initialUncheckedStrokeColor; //起始不被选择颜色

    /**
     * Multipliers on the fill and border radii; the animators change them between draws.
     */
    private float fillScale = 1;
    private float borderScale = 1;
    //边界颜色
    private int uncheckedStrokeColor;
    //选中时的颜色
    private int checkedColor;
    //fill中的颜色
    private int uncheckedColor;
    //画刻度的线的宽度
    private int tickStrokeWidth;
    private boolean checked;
    private int duration;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmoothCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        //获取属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmoothCheckBox);
        int tickColor = a.getColor(R.styleable.SmoothCheckBox_color_tick, Color.WHITE);
        duration = a.getInt(R.styleable.SmoothCheckBox_duration, 300);
        uncheckedStrokeColor = a.getColor(R.styleable.SmoothCheckBox_color_unchecked_stroke, DEFAULT_UNCHECKED_STROKE_COLOR);
        checkedColor = a.getColor(R.styleable.SmoothCheckBox_color_checked, DEFAULT_CHECKED_COLOR);
        uncheckedColor = a.getColor(R.styleable.SmoothCheckBox_color_unchecked, Color.WHITE);
        // A default of 0 leaves the width to be computed from the view size in onLayout.
        tickStrokeWidth = a.getDimensionPixelSize(R.styleable.SmoothCheckBox_tick_stroke_width, DimenUtil.dp2px(context, 0));
        outerBorderWidth = a.getDimensionPixelSize(R.styleable.SmoothCheckBox_outer_border_width, DimenUtil.dp2px(context, 2));
        a.recycle();
        initialUncheckedStrokeColor = uncheckedStrokeColor;
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//刻度画笔
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(tickColor);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//边界画笔
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(outerBorderWidth);
        borderPaint.setColor(uncheckedStrokeColor);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//填样画笔
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(checkedColor);
        tickPath = new Path(); //路径
        center = new Point(); //中点
        tickPoints = new Point[3]; //对钩的点
        tickPoints[0] = new Point();
        tickPoints[1] = new Point();
        tickPoints[2] = new Point();
        //点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
                tickVisible = false;
                tickProgress = 0;
                if (isChecked()){
                    playCheckedAnimation();
                }else {
                    playUncheckedAnimation();
                }
            }
        });

    }

    /**
     * 如果选中恢复原来样式
     * 未被选中重置样式
     */
    private void resetAnimationState() {
        tickVisible = true; //刻度重置
        borderScale = 1; //边界缩放
        // When checked the fill shrinks to nothing and only the border ring in checkedColor
        // remains; when unchecked the fill covers the inside.
        fillScale = isChecked() ? 0 : 1; //填充缩放，如果被选中缩放置零.否则为1
        uncheckedStrokeColor = isChecked() ? checkedColor : initialUncheckedStrokeColor;
        // A full-length progress makes drawTickPath take its no-animation branch and draw the
        // whole tick at once.
        tickProgress = isChecked() ? firstSegmentLength + secondSegmentLength : 0;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画圆环
        drawBorder(canvas);
        //画里面白色圆
        drawFill(canvas);
        //画对钩
        drawTickIfChecked(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        measuredWidth = getMeasuredWidth();
        //刻度线宽度
        tickStrokeWidth = tickStrokeWidth == 0 ? (getMeasuredWidth() / 10) : tickStrokeWidth;
        tickStrokeWidth = tickStrokeWidth > (getMeasuredWidth() / 5) ? (getMeasuredWidth() / 5) : tickStrokeWidth;
        tickStrokeWidth = tickStrokeWidth < 3 ? 3 : tickStrokeWidth;
        //中点
        center.x = measuredWidth / 2;
        center.y = getMeasuredHeight() / 2;

        // For a 60x60 view the tick points are (10,32), (24,46) and (50,20), so the segments are
        // about 19.8 and 36.8 px long.
        tickPoints[0].x = Math.round(getMeasuredWidth() / 30f * 5);
        tickPoints[0].y = Math.round(getMeasuredHeight() / 30f * 16);
        tickPoints[1].x = Math.round(getMeasuredWidth() / 30f * 12);
        tickPoints[1].y = Math.round(getMeasuredHeight() / 30f * 23);
        tickPoints[2].x = Math.round(getMeasuredWidth() / 30f * 25);
        tickPoints[2].y = Math.round(getMeasuredHeight() / 30f * 10);
        //划线的长度
        firstSegmentLength = (float) Math.sqrt(Math.pow((tickPoints[1].x - tickPoints[0].x), 2) +
                Math.pow((tickPoints[1].y - tickPoints[0].y), 2));
        secondSegmentLength = (float) Math.sqrt(Math.pow((tickPoints[2].x - tickPoints[1].x), 2) +
                Math.pow((tickPoints[2].y - tickPoints[1].y), 2));
        tickPaint.setStrokeWidth(tickStrokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides take the smaller spec size whatever the spec mode, e.g. 80x60 becomes 60x60.
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }


    private void drawBorder(Canvas canvas) {
        //画圆
        borderPaint.setColor(uncheckedStrokeColor);
        // The cast applies before the division, so a 5 px border with centre 30 gives radius (30 -
        // 2) * borderScale = 28 * borderScale, keeping the stroke inside the view.
        canvas.drawCircle(center.x, center.y, (center.x - (int) outerBorderWidth / 2) * borderScale, borderPaint);
    }

    private void drawFill(Canvas canvas) {
        //画圆
        fillPaint.setColor(uncheckedColor);
        // Leaves a ring of tickStrokeWidth plus half the border, e.g. centre 30, tick 6, border 4
        // gives 22 * fillScale.
        canvas.drawCircle(center.x, center.y, (center.x - tickStrokeWidth - outerBorderWidth / 2) * fillScale, fillPaint);
    }

    private void drawTickIfChecked(Canvas canvas) {
        // The tick is only drawn while it is visible and checked, so unchecking hides it on the
        // next draw.
        if (tickVisible && isChecked()) {
            drawTickPath(canvas);
        }
    }

    private void scheduleTickReveal() {
        // Fires after the full duration, when both the fill animation (two thirds of duration) and
        // the border animation have ended.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                tickVisible = true;
                postInvalidate();
            }
        }, duration);
    }

    private void drawTickPath(Canvas canvas) {
        tickPath.reset();
        //添加动画
        if (tickProgress < firstSegmentLength) {
            // Each frame advances by a twentieth of the width, at least 3 px; at width 60 that is
            // 3 px, about 7 frames for the first segment.
            float step = (measuredWidth / 20.0f < 3) ? 3 : (measuredWidth / 20.0f);
            tickProgress += step;
            // Interpolates linearly from the first point towards the second by the fraction
            // progress / segment length.
            float stopX = tickPoints[0].x + (tickPoints[1].x - tickPoints[0].x) * tickProgress / firstSegmentLength;
            float stopY = tickPoints[0].y + (tickPoints[1].y - tickPoints[0].y) * tickProgress / firstSegmentLength;
            tickPath.moveTo(tickPoints[0].x, tickPoints[0].y);
            tickPath.lineTo(stopX, stopY);
            canvas.drawPath(tickPath, tickPaint);
            // Clamping to the joint means the next frame enters the second-segment branch exactly
            // at the start of that segment.
            if (tickProgress > firstSegmentLength) {
                tickProgress = firstSegmentLength;
            }
        } else {
            tickPath.moveTo(tickPoints[0].x, tickPoints[0].y);
            tickPath.lineTo(tickPoints[1].x, tickPoints[1].y);
            canvas.drawPath(tickPath, tickPaint);
            // The first segment stays fully drawn while the second grows by the same kind of
            // fraction, measured from the joint.
            if (tickProgress < (firstSegmentLength + secondSegmentLength)) {
                float stopX = tickPoints[1].x + (tickPoints[2].x - tickPoints[1].x) * (tickProgress - firstSegmentLength) / secondSegmentLength;
                float stopY = tickPoints[1].y - (tickPoints[1].y - tickPoints[2].y) * (tickProgress - firstSegmentLength) / secondSegmentLength;
                tickPath.reset();
                tickPath.moveTo(tickPoints[1].x, tickPoints[1].y);
                tickPath.lineTo(stopX, stopY);
                canvas.drawPath(tickPath, tickPaint);
                // Uses integer division here, so width 70 steps 3 px rather than 3.5.
                float step = (measuredWidth / 20 >= 3) ? (measuredWidth / 20) : 3;
                tickProgress += step;
            } else {
                tickPath.reset();
                tickPath.moveTo(tickPoints[1].x, tickPoints[1].y);
                tickPath.lineTo(tickPoints[2].x, tickPoints[2].y);
                canvas.drawPath(tickPath, tickPaint);
            }
        }
        // Each onDraw advances the progress, so redrawing every 10 ms drives the animation until
        // the tick is complete; its speed depends on frame timing, not on duration.
        if (tickProgress < firstSegmentLength + secondSegmentLength) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    postInvalidate();
                }
            }, 10);
        }
    }

    @Override
    public void setChecked(boolean check) {
        // Every call resets to the final look and notifies the listener, even when the state is
        // unchanged.
        checked = check;
        resetAnimationState();
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is kept under its own key so it can be unwrapped on restore.
        bundle.putParcelable("InstanceState", super.onSaveInstanceState());
        bundle.putBoolean("isChecked", isChecked());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Goes through setChecked, so the restored view shows the final look without animation
            // and the listener is notified.
            setChecked(bundle.getBoolean("isChecked"));
            super.onRestoreInstanceState(bundle.getParcelable("InstanceState"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    //选中动画
    private void playCheckedAnimation() {
        ValueAnimator fillAnimator = ValueAnimator.ofFloat(1, 0f);
        // Integer arithmetic: 300 ms gives 300 / 3 * 2 = 200 ms for the fill to shrink.
        fillAnimator.setDuration(duration / 3 * 2);
        fillAnimator.setInterpolator(new LinearInterpolator());
        fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                fillScale = (float) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        fillAnimator.start();

        // The border dips to 80% and returns to full size over the whole duration.
        ValueAnimator borderAnimator = ValueAnimator.ofFloat(1, 0.8f, 1);
        borderAnimator.setDuration(duration);
        borderAnimator.setInterpolator(new LinearInterpolator());
        borderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                borderScale = (float) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        borderAnimator.start();
        scheduleTickReveal();
    }

    //未选中
    private void playUncheckedAnimation() {
        ValueAnimator fillAnimator = ValueAnimator.ofFloat(0f, 1);
        fillAnimator.setDuration(duration);
        fillAnimator.setInterpolator(new LinearInterpolator());
        fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Stops growing the fill once the box is checked again, so it does not cover the
                // checked look.
                if (isChecked()) {
                    valueAnimator.cancel();
                    return;
                }
                fillScale = (float) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        fillAnimator.start();

        ValueAnimator borderAnimator = ValueAnimator.ofFloat(1, 0.8f, 1);
        borderAnimator.setDuration(duration);
        borderAnimator.setInterpolator(new LinearInterpolator());
        borderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                borderScale = (float) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        borderAnimator.start();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /**
     * Called from setChecked after the state is stored and a redraw is requested.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
