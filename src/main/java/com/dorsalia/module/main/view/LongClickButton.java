package com.dorsalia.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that, while held after a long press, calls its OnRepeatListener every REPEAT_INTERVAL ms
 * until released.
 */
public class LongClickButton extends AppCompatButton {

    private static final long REPEAT_INTERVAL = 100L;

    private OnRepeatListener repeatListener;
    private boolean repeating;

    private final Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            if (repeating && repeatListener != null) {
                repeatListener.onRepeat();
                postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    public LongClickButton(Context context) {
        this(context, null);
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (repeatListener == null) {
                    return false;
                }
                repeating = true;
                post(repeatTask);
                return true;
            }
        });
    }

    public void setLongClickRepeatListener(OnRepeatListener listener) {
        this.repeatListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopRepeat();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRepeat();
        super.onDetachedFromWindow();
    }

    private void stopRepeat() {
        repeating = false;
        removeCallbacks(repeatTask);
    }

    public interface OnRepeatListener {
        void onRepeat();
    }
}
