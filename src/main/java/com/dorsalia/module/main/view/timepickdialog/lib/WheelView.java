package com.dorsalia.module.main.view.timepickdialog.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.dorsalia.module.main.view.timepickdialog.model.PickerItem;

import java.util.Collections;
import java.util.List;

/**
 * Vertical wheel of text items. The item in the middle row is the current one; dragging or
 * flinging scrolls the wheel and it settles on the nearest item, then reports it through
 * OnItemSelectedListener. A cyclic wheel wraps around, a non-cyclic one stops at its ends.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 200;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    private final int itemHeight;

    private List<?> items = Collections.emptyList();
    private String label;
    private boolean cyclic = true;
    private int textXOffset;
    // Scroll position in pixels: item i is in the middle row at i * itemHeight.
    private int offsetY;
    private boolean flinging;
    private boolean settling;
    private boolean dragged;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.parseColor("#FF2A2A2A"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(Color.parseColor("#FFA8A8A8"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.parseColor("#FFD5D5D5"));
        itemHeight = Math.round(textSize * 2.2f);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                flinging = false;
                settling = false;
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                dragged = true;
                offsetY = clampOffset(offsetY + Math.round(distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flinging = true;
                scroller.fling(0, offsetY, 0, Math.round(-velocityY), 0, 0, minOffset(), maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<?> items) {
        this.items = items == null ? Collections.emptyList() : items;
        offsetY = clampOffset(offsetY);
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    /** Text drawn after every item, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        offsetY = clampOffset(Math.round(getCurrentItem() * (float) itemHeight));
        invalidate();
    }

    /** Moves the text horizontally by this many pixels from the centre. */
    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Index of the item in the middle row, 0 when there are no items. */
    public int getCurrentItem() {
        return indexOf(Math.round(offsetY / (float) itemHeight));
    }

    /** Jumps to the item without animation and without calling the listener. */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        flinging = false;
        settling = false;
        offsetY = clampOffset(index * itemHeight);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            settle();
        } else if (settling) {
            settling = false;
            notifySelected();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f + textXOffset;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, dividerPaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, dividerPaint);
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int base = Math.floorDiv(offsetY, itemHeight);
        int rows = getHeight() / itemHeight / 2 + 2;
        for (int i = -rows; i <= rows; i++) {
            int position = base + i;
            if (!cyclic && (position < 0 || position >= items.size())) {
                continue;
            }
            float y = centerY + position * itemHeight - offsetY;
            Paint paint = Math.abs(y - centerY) < half ? centerPaint : outerPaint;
            canvas.drawText(textOf(indexOf(position)), x, y + baseline, paint);
        }
    }

    private String textOf(int index) {
        Object item = items.get(index);
        String text = item instanceof PickerItem ? ((PickerItem) item).getPickerViewText() : String.valueOf(item);
        return label == null ? text : text + label;
    }

    private int indexOf(int position) {
        int count = items.size();
        if (count == 0) {
            return 0;
        }
        return cyclic ? Math.floorMod(position, count) : Math.max(0, Math.min(position, count - 1));
    }

    private int minOffset() {
        return cyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxOffset() {
        return cyclic ? Integer.MAX_VALUE / 2 : Math.max(0, (items.size() - 1) * itemHeight);
    }

    private int clampOffset(int offset) {
        return Math.max(minOffset(), Math.min(offset, maxOffset()));
    }

    // Scrolls to the nearest item; the listener is called once the wheel stands still. A tap that
    // moved nothing reports nothing.
    private void settle() {
        int target = clampOffset(Math.round(offsetY / (float) itemHeight) * itemHeight);
        if (target == offsetY) {
            if (dragged) {
                notifySelected();
            }
            return;
        }
        settling = true;
        scroller.startScroll(0, offsetY, 0, target - offsetY, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    private void notifySelected() {
        if (onItemSelectedListener != null && !items.isEmpty()) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }
}
