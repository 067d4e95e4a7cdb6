/*
 * Draws a ProgressBar in a mode chosen from XML: the platform drawing, a horizontal line split
 * into reached and unreached parts with an optional percentage label, or a ring with a reached arc
 * and a centred percentage. The constructor fills defaults, overrides them from styled attributes,
 * then derives the stroke width from the two line heights. onMeasure sizes the view for the chosen
 * mode and stores contentWidth, radius and arcRect, which onDraw relies on, so measuring has to
 * happen before drawing. Comet and Wave fall back to the platform measure and draw. One Paint is
 * shared by every drawing step, so each step sets the style, colour and width it needs.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;

/**
 * 功能：ProgressBar 不同样式展示<br/>
 */
public class BGAProgressBar extends ProgressBar
{
    // 各种样式
    private enum Mode
    {
        System, Horizontal, Circle, Comet, Wave
    }

    //样式基本属性
    private int radius; // 半径
    /**
     * The larger of reachedHeight and unReachedHeight, set once after attributes are parsed;
     * Circle mode uses it to inset the ring so the thickest stroke fits.
     */
    private int strokeWidth; // 线宽
    private Mode mode; // 样式
    private boolean isCapRounded; // 是否是圆角
    private boolean isHiddenText; // 是否隐藏文字
    private boolean isHiddenTips; // 是否隐藏提示文字
    /**
     * Set only by Horizontal mode's onMeasure; horizontal lines run from x = 0 to this value in
     * the padded coordinate space.
     */
    private int contentWidth; // 除内边距的控件宽度  内边距需要文字和两条线

    /**
     * Bounds of the current percentage label, refreshed by measureText.
     */
    private int textHeight; // 文字高度
    private int textWidth; // 文字宽度
    private int textSize; //文字大小
    private int textColor; // 文字颜色

    private int leftTextColor;// 左边提示文字颜色
    private int rightTextColor;// 右边提示文字颜色

    private int textMargin; // 文字与线的间隔
    /**
     * Reused by every measureText call instead of allocating during draw.
     */
    private Rect textBounds = new Rect(); // 文字矩形

    private int reachedHeight; // 已到达线
    private int reachedColor; // 已到达颜色

    private int unReachedHeight; // 未到达线
    private int unReachedColor; // 未到达颜色

    /**
     * Created and sized only in Circle mode's onMeasure, so it stays null in the other modes.
     */
    private RectF arcRect; // 圆弧区域
    private Paint paint; // 画笔
    /**
     * Latest percentage label such as "46%", rebuilt by measureText.
     */
    private String text; // 文字


    /**
     * Optional labels shown only when tips are not hidden; a null label is skipped.
     */
    private String leftText;
    private String rightText;

    public BGAProgressBar(Context context) {
        this(context, null);
    }

    public BGAProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public BGAProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults(context);
        parseAttrs(context, attrs);

        // Done after parsing so XML heights count; e.g. reached 2dp and unreached 1dp give the 2dp
        // value.
        strokeWidth = Math.max(reachedHeight, unReachedHeight);
    }

    // 初始化属性默认值
    private void initDefaults(Context context) {
        // Created first because applyAttr may set its stroke cap while parseAttrs runs.
        paint = new Paint();
        paint.setAntiAlias(true);

        mode = Mode.System;
        textColor = Color.parseColor("#70A800");
        leftTextColor = Color.parseColor("#ffffff");
        rightTextColor = Color.parseColor("#a1a1a1");

        textSize = spToPx(context, 10);
        textMargin = dpToPx(context, 4);

        reachedColor = Color.parseColor("#70A800");
        reachedHeight = dpToPx(context, 2);

        unReachedColor = Color.parseColor("#CCCCCC");
        unReachedHeight = dpToPx(context, 1);

        isCapRounded = false;
        isHiddenText = false;

        // Tips default to hidden, so leftText and rightText are drawn only if the attribute turns
        // them on.
        isHiddenTips = true;

        // Circle mode replaces this in onMeasure with a radius that fits the measured size.
        radius = dpToPx(context, 16);
    }

    // 初始化属性值
    private void parseAttrs(Context context, AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BGAProgressBar);
        // Only attributes actually present are visited, so unset ones keep the values from
        // initDefaults.
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            applyAttr(array.getIndex(i), array);
        }
        array.recycle();
    }

    /**
     * Each branch passes the current field as the fallback, so an unreadable value keeps the
     * default.
     */
    protected void applyAttr(int i, TypedArray attr) {
        if (i == R.styleable.BGAProgressBar_bga_pb_mode) {
            int index = attr.getInt(i, Mode.System.ordinal());
            // The integer is used directly as an ordinal, so attribute values must follow the enum
            // order System, Horizontal, Circle, Comet, Wave.
            mode = Mode.values()[index];
        } else if (i == R.styleable.BGAProgressBar_bga_pb_textColor) {
            textColor = attr.getColor(i, textColor);
        }  else if (i == R.styleable.BGAProgressBar_bga_pb_leftTextColor) {
            leftTextColor = attr.getColor(i, leftTextColor);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_rightTextColor) {
            rightTextColor = attr.getColor(i, rightTextColor);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_textSize) {
            textSize = attr.getDimensionPixelOffset(i, textSize);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_textMargin) {
            textMargin = attr.getDimensionPixelOffset(i, textMargin);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_reachedColor) {
            reachedColor = attr.getColor(i, reachedColor);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_reachedHeight) {
            reachedHeight = attr.getDimensionPixelOffset(i, reachedHeight);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_unReachedColor) {
            unReachedColor = attr.getColor(i, unReachedColor);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_unReachedHeight) {
            unReachedHeight = attr.getDimensionPixelOffset(i, unReachedHeight);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_isCapRounded) {
            isCapRounded = attr.getBoolean(i, isCapRounded);
            if (isCapRounded) {
                // The cap is only ever set, never cleared, so it stays on the shared Paint for
                // every line and arc drawn later.
                paint.setStrokeCap(Cap.ROUND); // 设置圆角
            }
        } else if (i == R.styleable.BGAProgressBar_bga_pb_isHiddenText) {
            isHiddenText = attr.getBoolean(i, isHiddenText);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_isHiddenTips) {
            isHiddenTips = attr.getBoolean(i, isHiddenTips);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_radius) {
            radius = attr.getDimensionPixelOffset(i, radius);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_leftText) {
            leftText = attr.getString(i);
        } else if (i == R.styleable.BGAProgressBar_bga_pb_rightText) {
            rightText = attr.getString(i);
        }
    }

    // 转换 dp
    public static int dpToPx(Context context, float dpValue) {
        // applyDimension multiplies by display density and the cast truncates; e.g. 2dp at density
        // 1.5 gives 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    // 转换 sp
    public static int spToPx(Context context, float spVal) {
        // Unlike dp, sp also follows the user's font scale.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics());
    }

    // 测量文字属性
    private void measureText() {
        // Progress becomes a whole percentage; e.g. progress 37 of max 80 gives 46.25, truncated
        // to 46, so the label is "46%".
        text = String.format("%d", (int) (getProgress() * 1.0f / getMax() * 100)) + "%";
        // Size and fill style are set before measuring so the bounds match how the text is later
        // drawn.
        paint.setTextSize(textSize);
        paint.setStyle(Style.FILL);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        textWidth = textBounds.width();
        textHeight = textBounds.height();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (mode == Mode.System) {
            super.onDraw(canvas);
        } else if (mode == Mode.Horizontal) {
            drawHorizontal(canvas);
        } else if (mode == Mode.Circle) {
            drawCircle(canvas);
        } else if (mode == Mode.Comet) {
            super.onDraw(canvas);
        } else if (mode == Mode.Wave) {
            super.onDraw(canvas);
        }
    }

    // 绘制圆形
    private void drawCircle(Canvas canvas) {
        canvas.save();
        // Shifts the origin by padding plus half the stroke, so a ring of this radius centred at
        // (radius, radius) keeps its whole stroke inside the view.
        canvas.translate(getPaddingLeft() + strokeWidth / 2, getPaddingTop() + strokeWidth / 2);

        // 绘制 unReached bar
        paint.setStyle(Style.STROKE);
        paint.setColor(unReachedColor);
        paint.setStrokeWidth(unReachedHeight);
        canvas.drawCircle(radius, radius, radius, paint);

        // 画 Reached bar
        paint.setStyle(Style.STROKE);
        paint.setColor(reachedColor);
        paint.setStrokeWidth(reachedHeight);
        // e.g. progress 25 of max 100 sweeps 90 degrees, clockwise from the three o'clock
        // position.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        canvas.drawArc(arcRect, 0, sweepAngle, false, paint);

        // draw text
        if (!isHiddenText) {
            measureText();
            paint.setStyle(Style.FILL);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // With centre alignment, x = radius centres the label horizontally; a baseline half
            // the text height below the centre places it roughly in the middle of the ring.
            canvas.drawText(text, radius, radius + textHeight / 2, paint);
        }
        canvas.restore();
    }

    //绘制水平方向
    private void drawHorizontal(Canvas canvas) {
        canvas.save();
        // Origin moves to the left padding and the vertical middle of the view, so every line is
        // drawn at y = 0.
        canvas.translate(getPaddingLeft(), getMeasuredHeight() >> 1);

        float radio = getProgress() * 1.0f / getMax();
        float progressPosX = contentWidth * radio;

        if (isHiddenText) {
            // Progress above max would otherwise draw past the content area.
            if (progressPosX > contentWidth) {
                progressPosX = contentWidth;
            }

            // 绘制到达线
            if (progressPosX > 0) {
                paint.setColor(reachedColor);
                paint.setStrokeWidth(reachedHeight);
                paint.setStyle(Style.STROKE);
                canvas.drawLine(0, 0, progressPosX, 0, paint);
            }

            // 绘制未到达线
            float start = isCapRounded ? progressPosX + (reachedHeight + unReachedHeight) * 1.0f / 2 : progressPosX;
            if (start < contentWidth) {
                paint.setColor(unReachedColor);
                paint.setStrokeWidth(unReachedHeight);
                paint.setStyle(Style.STROKE);
                canvas.drawLine(start, 0, contentWidth, 0, paint);
            }
        } else {
            measureText();

            // Leaves room for the margin and label after the reached line; e.g. contentWidth 300,
            // textWidth 30 and margin 10 cap it at 260.
            if (progressPosX > contentWidth - textWidth - textMargin) {
                progressPosX = contentWidth - textWidth - textMargin;
            }

            // 绘制到达线
            if (progressPosX > 0) {
                paint.setColor(reachedColor);
                paint.setStrokeWidth(reachedHeight);
                paint.setStyle(Style.STROKE);
                canvas.drawLine(0, 0, progressPosX, 0, paint);
            }

            // 画文字
            paint.setTextAlign(Align.LEFT);
            paint.setStyle(Style.FILL);
            paint.setColor(textColor);
            // With no reached line the label starts at 0 without a leading gap.
            float x = progressPosX > 0 ? progressPosX + textMargin : progressPosX;
            // A baseline of half the text height centres the label around the line at y = 0.
            canvas.drawText(text, x, textHeight / 2, paint);

            // 绘制未到达线
            float start = x + textWidth + textMargin;
            if (start < contentWidth) {
                paint.setColor(unReachedColor);
                paint.setStrokeWidth(unReachedHeight);
                paint.setStyle(Style.STROKE);
                canvas.drawLine(start, 0, contentWidth, 0, paint);
            }
        }

        // 画文字
        if (!isHiddenTips) {
            paint.setColor(leftTextColor);
            paint.setStrokeWidth(2);
            paint.setStyle(Style.FILL);
            if (leftText != null) {
                canvas.drawText(leftText, 10, textHeight/2, paint);
            }

            paint.setColor(rightTextColor);
            if (rightText != null) {
                // Positioned at five sixths of the full view width using integer maths; e.g. width
                // 600 puts it at 500.
                canvas.drawText(rightText, getWidth() * 5/6, textHeight/2, paint);
            }
            Logger.logInfo("test_width:", getWidth());
        }

        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mode == Mode.System) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (mode == Mode.Horizontal) {
            // Text is measured first because its height is part of the view height.
            measureText();

            int width = MeasureSpec.getSize(widthMeasureSpec);

            int height;
            // This local shadows the field: the height is the tallest of the label and both lines,
            // or just the thicker line when text is hidden.
            int textHeight = isHiddenText ? Math.max(reachedHeight, unReachedHeight) : Math.max(this.textHeight, Math.max(reachedHeight, unReachedHeight));
            height = getPaddingTop() + getPaddingBottom() + textHeight;
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));

            // Read after setMeasuredDimension so it uses the final measured width.
            contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        } else if (mode == Mode.Circle) {
            int width = radius * 2 + strokeWidth + getPaddingLeft() + getPaddingRight();
            int height = radius * 2 + strokeWidth + getPaddingTop() + getPaddingBottom();

            width = resolveSize(width, widthMeasureSpec);
            height = resolveSize(height, heightMeasureSpec);
            // Keeps the view square by taking the smaller resolved side; e.g. 200 by 160 becomes
            // 160 by 160.
            width = height = Math.min(width, height); // 保证宽和高相等

            // Recomputed from the final size, replacing any XML radius; e.g. 160 with padding 8 on
            // each side and stroke 4 gives (160 - 16 - 4) / 2 = 70.
            radius = (width - getPaddingLeft() - getPaddingRight() - strokeWidth) / 2;
            if (arcRect == null) {
                arcRect = new RectF();
            }
            // Matches the circle drawn at (radius, radius) in drawCircle's translated coordinates.
            arcRect.set(0, 0, radius * 2, radius * 2);

            setMeasuredDimension(width, height);
        } else if (mode == Mode.Comet) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (mode == Mode.Wave) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Only stores the colour without invalidating, so it shows on the next redraw.
     */
    public void setReachedColor(int reachedColor) {
        this.reachedColor = reachedColor;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        // postInvalidate can be called from any thread and schedules a redraw with the new label.
        postInvalidate();
    }

    public String getRightText() {
        return rightText;
    }

    public void setUnReachedColor(int unReachedColor) {
        this.unReachedColor = unReachedColor;
    }
}
