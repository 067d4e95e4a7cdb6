/*
 * Countdown card that shows its middle text as one tile per character, and the remaining time in a
 * separate text view. setMiddleText rebuilds the tile row on each call: it clears titleLayout,
 * then adds a TextView for each character, styled by CountdownTextUtils with the given time unit
 * and spaced with 4 dp margins. The constructor's context is kept for creating these tiles and is
 * cast to Activity, so non-empty middle text needs an Activity context. Top and tips text are
 * ignored, centre and bottom text go to the time view, and stroke adds a blue frame.
 */
package com.dorsalia.module.main.view.countdownTemplate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.text.TextStyleCallback;
import com.dorsalia.module.main.utils.CountdownTextUtils;
import com.dorsalia.module.main.utils.DensityUtils;

public class CountDownGaoKaoTemplate extends FrameLayout implements TextStyleCallback {
    /**
     * Kept so that setMiddleText can create tiles and pass the context on as an Activity.
     */
    private Context context;
    private LinearLayout titleLayout;
    private TextView timeView;
    private boolean stroke = false;

    public CountDownGaoKaoTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.countdown_gaokao_template, this);
        titleLayout = findViewById(R.id.ll_title);
        timeView = findViewById(R.id.tv_time);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Lets this FrameLayout draw itself, so that the frame in dispatchDraw is painted.
        setWillNotDraw(false);
    }

    @Override
    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        invalidate();
    }

    @Override
    public void setMiddleText(SpannableStringBuilder spannableStringBuilder, String timeUnit) {
        // A null builder leaves the current tiles in place, while an empty one clears the row and
        // adds nothing.
        if (spannableStringBuilder != null) {
            String text = spannableStringBuilder.toString();
            // Clearing first keeps repeated calls from adding a second set of tiles.
            titleLayout.removeAllViews();
            if (!TextUtils.isEmpty(text)) {
                for (int i = 0; i < text.length(); i++) {
                    TextView textView = new TextView(context);
                    textView.setBackgroundResource(R.drawable.countdown_wallpaper_bg_lattice);
                    textView.setGravity(Gravity.CENTER);
                    String str = String.valueOf(text.charAt(i));
                    // The cast throws a ClassCastException when the view was built with a context
                    // that is not an Activity.
                    SpannableStringBuilder spannableString = CountdownTextUtils.buildTimeFontSpan((Activity) context, str, timeUnit);
                    textView.setText(spannableString);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first tile gets only an end margin, the last only a start margin, and
                    // the middle ones both. For "123", neighbouring tiles end up 8 dp apart with
                    // no outer margin. A single character takes the first branch.
                    if (i == 0) {
                        layoutParams.setMarginEnd(DensityUtils.dpToPx(4f));
                    } else if (i == text.length() - 1) {
                        layoutParams.setMarginStart(DensityUtils.dpToPx(4f));
                    } else {
                        layoutParams.setMarginEnd(DensityUtils.dpToPx(4f));
                        layoutParams.setMarginStart(DensityUtils.dpToPx(4f));
                    }
                    titleLayout.addView(textView, layoutParams);
                }
            }
        }
    }

    @Override
    public void setTipsText(SpannableStringBuilder spannableStringBuilder) {

    }

    @Override
    public void setTopText(SpannableStringBuilder spannableStringBuilder) {

    }

    @Override
    public void setCenterText(SpannableStringBuilder spannableStringBuilder) {
        // Centre text goes to the same time view as bottom text, so each replaces the other.
        setBottomText(spannableStringBuilder);
    }

    @Override
    public View getBottomView() {
        return timeView;
    }

    @Override
    public View getTopView() {
        // Returns the tile row rather than a TextView, so callers get a View.
        return titleLayout;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The children are drawn first, so the 8 px frame lines cover their edges.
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
