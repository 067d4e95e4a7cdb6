// Stand-in for IndicatorSeekBar com.warkiz.widget.IndicatorSeekBar (library not served).
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A SeekBar (0..100) that shows its progress as text above the thumb while it is dragged. */
public class IndicatorSeekBar extends SeekBar {

    private OnSeekChangeListener listener;
    private String indicatorFormat = "${PROGRESS}";
    private boolean tracking;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    SeekParams params = new SeekParams(IndicatorSeekBar.this);
                    params.progress = progress;
                    params.progressFloat = progress;
                    params.fromUser = fromUser;
                    listener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /** Text shown above the thumb; "${PROGRESS}" is replaced by the progress. */
    public void setIndicatorTextFormat(String format) {
        indicatorFormat = format != null ? format : "${PROGRESS}";
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tracking && getThumb() != null) {
            String text = indicatorFormat.replace("${PROGRESS}", String.valueOf(getProgress()));
            float x = getPaddingLeft() + getThumb().getBounds().centerX() - getThumbOffset();
            canvas.drawText(text, x, Math.max(textPaint.getTextSize(), getThumb().getBounds().top - 4), textPaint);
        }
    }
}
