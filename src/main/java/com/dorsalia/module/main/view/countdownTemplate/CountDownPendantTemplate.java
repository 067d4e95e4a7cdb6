/*
 * Pendant-style countdown card with a title text view and a time text view, driven through
 * TextStyleCallback. setTopText fills the title, while setBottomText and setCenterText both write
 * to the time view. setMiddleText and setTipsText have no effect. When stroke is on, dispatchDraw
 * paints a blue frame over the children after they are drawn.
 */
package com.dorsalia.module.main.view.countdownTemplate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.text.TextStyleCallback;

public class CountDownPendantTemplate extends FrameLayout implements TextStyleCallback {
    private boolean stroke = false;
    private TextView timeView;
    private TextView titleView;

    public CountDownPendantTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.commone_countdown_template, this);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        // Asks to fill the parent in both directions, replacing any params from XML at
        // construction.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Lets this FrameLayout draw itself; the frame is drawn in dispatchDraw.
        setWillNotDraw(false);
    }

    @Override
    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        // Triggers a redraw so that dispatchDraw adds or drops the frame.
        invalidate();
    }

    @Override
    public void setMiddleText(SpannableStringBuilder spannableStringBuilder, String timeUnit) {

    }

    @Override
    public void setTipsText(SpannableStringBuilder spannableStringBuilder) {

    }

    @Override
    public void setTopText(SpannableStringBuilder spannableStringBuilder) {
        titleView.setText(spannableStringBuilder);
    }

    @Override
    public void setCenterText(SpannableStringBuilder spannableStringBuilder) {
        // Centre text goes to the time view, so it replaces any bottom text set earlier, and the
        // reverse.
        setBottomText(spannableStringBuilder);
    }

    @Override
    public View getBottomView() {
        return timeView;
    }

    @Override
    public TextView getTopView() {
        return titleView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the 8 px frame lines lie over their edges.
        super.dispatchDraw(canvas);
        if (stroke) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#56d0ff"));
            paint.setStrokeWidth(8);
            float height = this.getHeight();
            float width = this.getWidth();
            canvas.drawLine(0, 0, width, 0, paint);
            canvas.drawLine(0, height, width, height, paint);
            canvas.drawLine(0, 0, 0, height, paint);
            canvas.drawLine(width, 0, width, height, paint);
        }
    }

    @Override
    public void setBottomText(SpannableStringBuilder spannableStringBuilder) {
        timeView.setText(spannableStringBuilder);
    }
}
