/*
 * An ImageView that clips its content to a rounded rectangle whose top two corners use a radius
 * from attributes, 10 px by default, while the bottom corners stay square. The clip path is
 * rebuilt on each draw from the bounds recorded at the last size change.
 */
package com.zalvifen.classic.view;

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

public class RoundImageView extends ImageView {

    /**
     * Corner radii as x,y pairs in the order top-left, top-right, bottom-right, bottom-left, as
     * Path.addRoundRect expects.
     */
    private float[] radii = new float[8];
    private Path path;
    private RectF bounds;
    private PaintFlagsDrawFilter drawFilter;

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float radius;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = a.getDimension(0, 10);
        // Only the top corners are rounded
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = 0;
        radii[5] = 0;
        radii[6] = 0;
        radii[7] = 0;
        a.recycle();

        path = new Path();
        // Turns on anti-aliasing and bitmap filtering for the clipped drawing, softening the
        // curved edge.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public RoundImageView(Context context) {
        // Both shorter constructors chain to the three-argument one, which passes defStyleAttr 0
        // to the superclass.
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.setDrawFilter(drawFilter);
        // The clip is scoped by save and restore so it only affects ImageView's own drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0f, 0f, w, h);
    }

}
