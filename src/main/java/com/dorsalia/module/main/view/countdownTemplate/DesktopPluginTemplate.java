/*
 * Desktop widget card with four text lines and a bottom symbol image; unlike the countdown cards,
 * it does not implement TextStyleCallback. Callers set the first three lines as plain strings and
 * then call refreshText, while refreshTime writes the current clock time into the fourth line.
 * setTextColor tints all four lines and picks a white or black symbol. When stroke is on, a blue
 * frame is drawn over the children.
 */
package com.dorsalia.module.main.view.countdownTemplate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.utils.DateTimeUtils;

public class DesktopPluginTemplate extends FrameLayout {
    private TextView firstTv, secondTv, thirdTv, forthTv;
    private boolean stroke = false;
    private ImageView bottomSymbol;

    public DesktopPluginTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.desktop_plugin_template, this);
        firstTv = findViewById(R.id.tv_first);
        secondTv = findViewById(R.id.tv_second);
        thirdTv = findViewById(R.id.tv_thrid);
        forthTv = findViewById(R.id.tv_forth);
        bottomSymbol = findViewById(R.id.iv_bottom_symbol);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Lets this FrameLayout draw itself; the frame is drawn in dispatchDraw.
        setWillNotDraw(false);
    }

    /**
     * Exposes the first line typed as View.
     */
    public View getFirstTv() {
        return firstTv;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the 8 px frame lines cover their edges.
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

    /**
     * 第一行文字
     */
    public void setFirstTopText(String firstTvText) {
        this.firstTv.setText(firstTvText);
    }

    /**
     * 第二行文字
     */
    public void setSecondTopText(String secondTvText) {
        this.secondTv.setText(secondTvText);
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        // Triggers a redraw so that dispatchDraw adds or drops the frame.
        invalidate();
    }

    public void setTextColor(String textColor) {
        // Color.parseColor throws an IllegalArgumentException for a string it cannot parse, and no
        // line is recoloured in that case.
        int textColorInt = Color.parseColor(textColor);
        firstTv.setTextColor(textColorInt);
        secondTv.setTextColor(textColorInt);
        thirdTv.setTextColor(textColorInt);
        forthTv.setTextColor(textColorInt);
        // Only the exact string "#ffffff" picks the white symbol; any other color, including
        // "#FFFFFF", gets the black one.
        if (textColor.equals("#ffffff")) {
            bottomSymbol.setImageResource(R.drawable.desktop_plugin_bottom_symbol_white);
        } else {
            bottomSymbol.setImageResource(R.drawable.desktop_plugin_bottom_symbol_black);
        }
    }

    /**
     * 第三行文字
     */
    public void setThridTopText(String thridTvText) {
        this.thirdTv.setText(thridTvText);
    }

    /**
     * Lays the lines out again once their texts are set, so the frame is drawn around them.
     */
    public void refreshText() {
        requestLayout();
        invalidate();
    }

    /**
     * 第四行：当前时间 (HH:mm); the screens call this once a second.
     */
    public void refreshTime() {
        // Uses the 24-hour "HH:mm" pattern, so 2:05 PM shows as 14:05; the line changes only when
        // this method is called.
        forthTv.setText(DateTimeUtils.formatDate("HH:mm", System.currentTimeMillis()));
    }
}
