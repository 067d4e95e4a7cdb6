// Stand-in for the zhpan indicator com.zhpan.indicator.IndicatorView (library not served).
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots; the current page's dot is drawn in the checked colour. */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int pageSize;
    private int current;
    private final int normalColor = 0x66FFFFFF;
    private final int checkedColor = 0xFFFFFFFF;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        requestLayout();
        invalidate();
    }

    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (pageSize * 2 * radius + Math.max(0, pageSize - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = pageSize * 2 * radius + Math.max(0, pageSize - 1) * gap;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == current ? checkedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
