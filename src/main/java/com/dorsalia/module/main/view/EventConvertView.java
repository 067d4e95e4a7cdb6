package com.dorsalia.module.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container that passes the touches it gets itself (those no child took) on to another view, in
 * that view's coordinates: the edit area around the sticker view moves the stickers too.
 */
public class EventConvertView extends FrameLayout {

    private View eventConvertView;
    private final int[] ownLocation = new int[2];
    private final int[] targetLocation = new int[2];

    public EventConvertView(Context context) {
        super(context);
    }

    public EventConvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventConvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view that receives the touches; null stops passing them on.
     */
    public void setEventConvertView(View view) {
        this.eventConvertView = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (eventConvertView == null) {
            return super.onTouchEvent(event);
        }
        getLocationOnScreen(ownLocation);
        eventConvertView.getLocationOnScreen(targetLocation);
        MotionEvent converted = MotionEvent.obtain(event);
        converted.offsetLocation(ownLocation[0] - targetLocation[0], ownLocation[1] - targetLocation[1]);
        eventConvertView.dispatchTouchEvent(converted);
        converted.recycle();
        return true;
    }
}
