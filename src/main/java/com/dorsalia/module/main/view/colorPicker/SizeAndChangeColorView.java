/*
 * Custom layout that draws a stroked ring inside its bounds and scales itself up while pressed.
 * The constructor reads the scale factor, ring width and ring color from XML attributes and builds
 * the paints, so setCircleColor depends on construction having run. The caller must pass touch
 * events to handleTouch. A press switches to ring mode and grows the view by scaleSize over 200
 * ms, and the scaling flag records whether the next event should shrink it back.
 */
package com.dorsalia.module.main.view.colorPicker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dorsalia.module.main.R;

/**
 * @Description: 大小和颜色改变的ui
 */
public class SizeAndChangeColorView extends RelativeLayout {
    /**
     * Target factor of both animations; they run between 1 and this value.
     */
    private int scaleSize = 4; // 放大倍数
    /**
     * Given in dp; it is converted to px for both the stroke width and the inset of the radius.
     */
    private int circleWidth = 4; // 圆圈宽度
    private int circleColor = Color.parseColor("#FFFFFFFF");

    private int borderColor = Color.parseColor("#DCDCDC");
    private int borderWidth = 1;

    private Paint circlePaint;
    private Paint borderPaint;
    private Paint outlinePaint;
    private boolean scaling = false;
    private int drawMode = 0; // 0-正常 1-空心圆圈

    public SizeAndChangeColorView(Context context) {
        this(context, null);
    }

    /**
     * Rounds half up using the screen density; for example, 4 dp at density 3.0 gives 12 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void drawCircle(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The radius is half the width minus half the stroke, so the ring's outer edge touches the
        // left and right sides. For example, a width of 100 px with a 12 px stroke gives a radius
        // of 44, and the ring covers 38 to 50 px from the centre. Only the width is used, so on a
        // non-square view the ring fits the width.
        canvas.drawCircle(width / 2.0f, height / 2.0f, width / 2.0f - dpToPx(getContext(), circleWidth) / 2.0f, circlePaint);
    }

    private void animateScaleUp() {
        // ObjectAnimator drives the view's scaleX and scaleY properties; the two animators start
        // together and run for 200 ms each.
        ObjectAnimator scaleUp = ObjectAnimator.ofFloat(this, "scaleX", 1, scaleSize);
        ObjectAnimator scaleUp2 = ObjectAnimator.ofFloat(this, "scaleY", 1, scaleSize);
        scaleUp.setDuration(200);
        scaleUp2.setDuration(200);
        scaleUp.start();
        scaleUp2.start();
    }

    private void animateScaleDown() {
        ObjectAnimator scaleUp = ObjectAnimator.ofFloat(this, "scaleX", scaleSize, 1);
        ObjectAnimator scaleUp2 = ObjectAnimator.ofFloat(this, "scaleY", scaleSize, 1);
        scaleUp.setDuration(200);
        scaleUp2.setDuration(200);
        scaleUp.start();
        scaleUp2.start();
    }

    /**
     * The down press sets ring mode, starts growing, and then falls into the toggle. Because
     * scaling starts false, the press sets it to true, and the following up shrinks the view and
     * resets the flag.
     */
    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setDrawMode(1);
                animateScaleUp();
                // falls through: the press also toggles the scaling state
            case MotionEvent.ACTION_UP:
                // If a second down arrives while scaling is still true, the view grows and then at
                // once starts shrinking back.
                if (scaling) {
                    animateScaleDown();
                    scaling = false;
                } else {
                    scaling = true;
                }
                break;
            default:
                break;
        }
    }

    public int getCircleColor() {
        return circleColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In mode 0 the layout's normal drawing comes first, then the ring; in mode 1 the ring is
        // drawn twice, so the ring appears in both modes.
        if (drawMode == 0) {
            super.onDraw(canvas);
        } else {
            drawCircle(canvas);
        }
        drawCircle(canvas);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        // circlePaint is created in the constructor, so the new color takes effect on the next
        // draw.
        circlePaint.setColor(circleColor);
        invalidate();
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
        invalidate();
    }

    public void setScaleSize(int scaleSize) {
        this.scaleSize = scaleSize;
        // The new factor applies to the next animation that starts; an animation already running
        // keeps its values.
        invalidate();
    }

    public SizeAndChangeColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizeAndChangeColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //读取布局参数
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SizeAndChangeColorView);
        //放大倍数
        scaleSize = array.getInt(R.styleable.SizeAndChangeColorView_scaleSize, scaleSize);
        //按钮未点击情况下圆圈的宽度
        circleWidth = array.getInt(R.styleable.SizeAndChangeColorView_circleWidth, circleWidth);
        //圆圈颜色
        circleColor = array.getColor(R.styleable.SizeAndChangeColorView_circleColor, circleColor);
        // Returns the TypedArray to the system once all attributes have been read; none may be
        // read after this.
        array.recycle();

        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        // The stroke is set in px from the dp attribute, matching the inset used in drawCircle.
        circlePaint.setStrokeWidth(dpToPx(context, circleWidth));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        outlinePaint = new Paint();
        outlinePaint.setColor(borderColor);
        outlinePaint.setStrokeWidth(borderWidth);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
    }
}
