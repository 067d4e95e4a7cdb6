/*
 * Countdown card for a birthday. It inflates a layout with top, bottom and tip text views plus a
 * progress bar, and fills them through the TextStyleCallback setters. setBGAProgressBar turns the
 * days left until a target time into a year-completion percentage, and setProgressBarColor picks
 * bar colors for a white or black theme. When stroke is on, dispatchDraw paints a blue frame on
 * top of the children, and setStroke redraws to show or hide it. setMiddleText and setCenterText
 * have no effect in this card.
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
import com.dorsalia.module.main.utils.DateTimeUtils;
import com.dorsalia.module.main.view.BGAProgressBar;

public class CountDownBirthdayTemplate extends FrameLayout implements TextStyleCallback {
    private boolean stroke = false;
    private BGAProgressBar progressBar;
    private TextView tipsTextView;
    private TextView bottomTextView;
    private TextView topTextView;

    public CountDownBirthdayTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.countdown_birthday_template, this);
        topTextView = findViewById(R.id.tv_top);
        bottomTextView = findViewById(R.id.tv_bottom);
        tipsTextView = findViewById(R.id.tv_tip);
        progressBar = findViewById(R.id.progressbar);
        // Asks to fill the parent in both directions, replacing any params from XML at
        // construction.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Lets this FrameLayout draw itself; the frame is drawn in dispatchDraw.
        setWillNotDraw(false);
    }

    public BGAProgressBar getBGAProgressBar() {
        return progressBar;
    }

    @Override
    public View getBottomView() {
        return bottomTextView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the frame lines cover their edges.
        super.dispatchDraw(canvas);
        if (stroke) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#56d0ff"));
            // Each line is centred on an edge, so part of its 8 px width can fall outside the
            // view.
            paint.setStrokeWidth(8);
            float height = this.getHeight();
            float width = this.getWidth();
            canvas.drawLine(0, 0, width, 0, paint);
            canvas.drawLine(0, height, width, height, paint);
            canvas.drawLine(0, 0, 0, height, paint);
            canvas.drawLine(width, 0, width, height, paint);
        }
    }

    public void setBGAProgressBar(long targetTime) {
        try {
            // The day count arrives as a string. A non-numeric value makes the parse throw, the
            // catch below takes it, and the bar keeps its previous progress.
            String days = DateTimeUtils.getDaysBetween(targetTime);
            // Integer percentage of the year already passed; for example, 65 days left gives 300 *
            // 100 / 365 = 82, and 0 days gives 100. More than 365 days gives a negative value.
            int progress = (365 - Integer.valueOf(days)) * 100 / 365;
            progressBar.setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBottomText(SpannableStringBuilder spannableStringBuilder) {
        bottomTextView.setText(spannableStringBuilder);
    }

    public void setProgressBarColor(String colorText) {
        // Only the exact lowercase strings "#ffffff" and "#000000" change the bar; any other value
        // leaves its colors as they are.
        if ("#ffffff".equals(colorText)) {
            progressBar.setReachedColor(Color.parseColor("#ffffff"));
            progressBar.setUnReachedColor(Color.parseColor("#EBEBEB"));
            // Redraws the bar with the new reached and unreached colors.
            progressBar.invalidate();
        } else if ("#000000".equals(colorText)) {
            progressBar.setReachedColor(Color.parseColor("#000000"));
            progressBar.setUnReachedColor(Color.parseColor("#8E8686"));
            progressBar.invalidate();
        }
    }

    @Override
    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        // Triggers a redraw so that dispatchDraw adds or drops the frame.
        invalidate();
    }

    @Override
    public void setTipsText(SpannableStringBuilder spannableString) {
        tipsTextView.setText(spannableString);
    }

    @Override
    public void setTopText(SpannableStringBuilder spannableStringBuilder) {
        topTextView.setText(spannableStringBuilder);
    }

    @Override
    public TextView getTopView() {
        return topTextView;
    }

    @Override
    public void setMiddleText(SpannableStringBuilder spannableStringBuilder, String timeUnit) {

    }

    @Override
    public void setCenterText(SpannableStringBuilder spannableStringBuilder) {

    }
}
