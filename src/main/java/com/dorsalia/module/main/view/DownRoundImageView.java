/*
 * ImageView that clips its content to its own bounds with only the two bottom corners rounded. The
 * radius comes from the bottom_radius attribute, with a 10 px default. onDraw relies on the bounds
 * that onSizeChanged records.
 */
package com.dorsalia.module.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorsalia.module.main.R;

/**
 * 当前文件名称： DownRoundImageView
 */
@SuppressLint("AppCompatCustomView")
public class DownRoundImageView extends ImageView {
    private Path clipPath;
    private RectF bounds;
    /**
     * Radii as x,y pairs in Path order: top-left, top-right, bottom-right, bottom-left; only the
     * last two pairs are non-zero.
     */
    private float[] cornerRadii = new float[8];
    private PaintFlagsDrawFilter drawFilter;

    public DownRoundImageView(Context context) {
        this(context, null);
    }

    public DownRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DownRoundImageView);
        float bottomRadius = ta.getDimension(R.styleable.DownRoundImageView_bottom_radius, 10f);
        cornerRadii[0] = cornerRadii[1] = 0;
        cornerRadii[2] = cornerRadii[3] = 0;
        cornerRadii[4] = cornerRadii[5] = bottomRadius;
        cornerRadii[6] = cornerRadii[7] = bottomRadius;
        ta.recycle();

        clipPath = new Path();
        // Turns on anti-aliasing and bitmap filtering for everything drawn while this filter is
        // set on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the current bounds, and restore removes the clip
        // after the image is drawn.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        canvas.setDrawFilter(drawFilter);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        bounds = new RectF(0, 0, w, h);
    }
}
