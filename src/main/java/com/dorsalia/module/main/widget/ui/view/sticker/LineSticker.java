/*
 * Draws a separator line with a chosen pattern, length and color over a transparent background
 * drawable, inside the inherited transform matrix. Length starts at a quarter of the screen height
 * and can be set directly or as a ratio of that height; the height is a fixed 20 dp handle. Each
 * setter stores its value and then calls the refresh callback when one is set, and applyPlugBean
 * feeds a data bean through those setters. Vertical orientation is a 90-degree rotation of the
 * matrix about the sticker's center, not a separate drawing path.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.widget.data.bean.LinePlugBean;

public class LineSticker extends StickerItem {

    private Drawable drawable;
    /**
     * 渲染分隔线的样式
     */
    private StickerPatternPainter lineRenderer;
    /**
     * 绘制直线的画笔
     */
    private Paint paint;
    /**
     * 分隔线的颜色
     */
    private String color = "#000000";
    /**
     * 分隔线的高度
     */
    private final int handleSize = DensityUtils.dpToPx(20);
    /**
     * 分隔线的线条样式
     */
    private int lineStyle = 0;
    /**
     * 屏幕的高度
     */
    private float screenHeight;
    /**
     * 线条的长度
     */
    private float length;
    /**
     * 分隔线的比例，长度 = 屏幕高度 * 比例
     */
    private float ratio = 0.25f;
    /**
     * 分隔线的缩放比例
     */
    private float scale = 1f;
    /**
     * 分隔线的横竖方向
     */
    private LineOrientation orientation;


    public LineSticker(long stickerId) {
        super(stickerId);
        paint = new Paint();
        lineRenderer = new StickerPatternPainter();
        // The field starts null, so each new sticker loads the transparent background drawable
        // here.
        if (this.drawable == null) {
            this.drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.sticker_transparent_background);
        }
        DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
        screenHeight = (float) dm.heightPixels;
        // e.g. a 2400 px tall screen gives 2400 × 0.25 = 600 px.
        length = screenHeight * ratio;
        orientation = LineOrientation.HORIZATIONAL;
    }

    @Override
    public int getWidth() {
        // Width follows the line length and height the handle size in every orientation, since a
        // vertical line is only rotated by the matrix.
        return (int) length;
    }


    @Override
    public void reset() {
        super.reset();
        if (this.drawable != null) {
            this.drawable = null;
        }
    }

    @Override
    @NonNull
    public StickerItem setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        if (this.callback != null) {
            this.callback.onRefresh();
        }
        return this;
    }

    @Override
    @NonNull
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public int getHeight() {
        return this.handleSize;
    }

    public String getColor() {
        return this.color;
    }

    public int getLineStyle() {
        return this.lineStyle;
    }

    public float getLength() {
        return this.length;
    }

    public LineOrientation getOrientation() {
        return this.orientation;
    }

    public float getRatio() {
        return this.ratio;
    }

    public float getScale() {
        return this.scale;
    }

    @Override
    public void draw(@NonNull Canvas canvas, int alpha, boolean isDrawPoint) {
        if (!isTouchable()) {
            return;
        }
        //  画出直线
        paint.setColor(Color.parseColor(color));
        // Paint settings are reapplied on each draw, after the color parsed above, so changes made
        // through the setters show at the next draw.
        paint.setStrokeWidth(DensityUtils.dpToPx(0.5f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.save();
        canvas.concat(getMatrix());
        if (drawable != null) {
            // The background covers length × handleSize, the same box the pattern is drawn into.
            Rect bounds = new Rect(0, 0, (int) this.getLength(), handleSize);
            this.drawable.setBounds(bounds);
            this.drawable.draw(canvas);
        }
        // StickerPatternPainter draws the pattern selected by lineStyle within handleSize height
        // and the line length.
        lineRenderer.drawStyle(lineStyle, canvas, paint, handleSize, (int) getLength());
        canvas.restore();
    }

    public void setColor(@NonNull String color) {
        this.color = color;
        if (this.callback != null) {
            this.callback.onRefresh();
        }
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
        if (this.callback != null) {
            this.callback.onRefresh();
        }
    }

    public void setLength(float length) {
        this.length = length;
        if (this.callback != null) {
            this.callback.onRefresh();
        }
    }

    public void setOrientation(LineOrientation orientation) {
        // The center is read from the current matrix, and the rotation below turns the matrix
        // about that point on top of its existing transform.
        PointF p = this.getMappedCenter();
        if (this.orientation == orientation) {
            return;
        }
        // HORIZATIONAL rotates by −90 and VERTICAL by +90, so switching there and back leaves a
        // net rotation of zero.
        if (orientation == LineOrientation.HORIZATIONAL) {
            this.getMatrix().postRotate(-90, p.x, p.y);
        } else {
            this.getMatrix().postRotate(90, p.x, p.y);
        }
        this.orientation = orientation;
        if (this.callback != null) {
            this.callback.onRefresh();
        }
    }

    public void setRatio(float ratio) {
        // setLength already fires the callback, so one ratio change refreshes twice; e.g. ratio
        // 0.5 on a 2400 px screen gives length 1200.
        this.setLength(screenHeight * ratio);
        this.ratio = ratio;
        if (this.callback != null) {
            this.callback.onRefresh();
        }
    }

    public void applyPlugBean(LinePlugBean linePlugBean) {
        // Touchable follows the bean's show flag, which also decides whether draw paints anything.
        this.setTouchable(linePlugBean.isShow());
        this.setColor(linePlugBean.getColor());
        this.setName(linePlugBean.getAppIconPath());
        this.setDescription(linePlugBean.getAppName());
        this.setTag(linePlugBean.getJumpAppPath());
        this.setLineStyle(linePlugBean.getLineId());
        // Only style 1 maps to VERTICAL and only that case is applied, so any other style leaves
        // the current orientation as it is.
        LineOrientation orientation = linePlugBean.getStyle() == 1 ? LineOrientation.VERTICAL : LineOrientation.HORIZATIONAL;
        if (orientation == LineOrientation.VERTICAL) {
            this.setOrientation(orientation);
        }
    }

    public enum LineOrientation {
        /**
         * 竖直
         */
        VERTICAL,
        /**
         * 水平
         */
        HORIZATIONAL
    }

    /**
     * Returns the width set in draw; before the first draw it is whatever the new Paint holds.
     */
    public float getStrokeWidth() {
        return paint.getStrokeWidth();
    }

    public int getAlpha() {
        return paint.getAlpha();
    }
}
