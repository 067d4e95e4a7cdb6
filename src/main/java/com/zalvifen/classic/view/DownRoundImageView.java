/*
 * Clips an ImageView's drawing to a rectangle whose two bottom corners are rounded while its top
 * corners stay square. The radius comes from index 0 of the DownRoundImageView styleable, in
 * pixels, with 10 as the default. onSizeChanged keeps the clip bounds in step with the view size,
 * and onDraw rebuilds the path on every draw.
 */
package com.zalvifen.classic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalvifen.classic.R;

/**
 * ImageView图片底部加圆角
 */
@SuppressLint("AppCompatCustomView")
public class DownRoundImageView extends ImageView {

    /**
     * 圆角大小
     */
    private float radii[] = new float[8];

    private Path clipPath;
    private RectF bounds;
    private PaintFlagsDrawFilter drawFilter;

    public DownRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DownRoundImageView);
        float roundPx = a.getDimension(0, 10);
        // addRoundRect reads x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners in that order, so entries 4 to 7 round only the bottom corners.
        radii[0] = 0;
        radii[1] = 0;
        radii[2] = 0;
        radii[3] = 0;
        radii[4] = roundPx;
        radii[5] = roundPx;
        radii[6] = roundPx;
        radii[7] = roundPx;
        a.recycle();
        clipPath = new Path();
        // Turns on anti-aliasing and bitmap filtering for the canvas so the clipped curve and the
        // scaled image are smoothed.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public DownRoundImageView(Context context) {
        this(context, null);
    }

    public DownRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Depends on bounds from onSizeChanged, which runs when the view is first sized; save and
        // restore keep the clip from affecting anything drawn after the image.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.setDrawFilter(drawFilter);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
    }
}
