/*
 * Draws the text a second time after the normal TextView draw. It uses the stored content string,
 * or a default string resource when that is empty, centred in the canvas clip bounds. In blur mode
 * a zero-offset shadow layer makes the text glow; otherwise the shadow and mask filter are cleared
 * first. The setters only store values, so they take effect at the next draw.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dorsalia.module.main.R;

/**
 * 绘制阴影|| 发光文字
 */
public class ShadowTextView extends AppCompatTextView {
    private boolean blur = false;
    private String content;
    private int textColor;
    private int shadowLayerColorRes;
    private boolean shadowEnabled = true;

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ShadowTextView(Context context) {
        super(context);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shadowEnabled) {
            return;
        }
        Paint paint = getPaint();
        Rect bounds = canvas.getClipBounds();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text box vertically, e.g. bounds 0..100 with metrics top -40 and bottom 10
        // gives (100 + 0 - 10 + 40) / 2 = 65.
        int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        // Falls back to the default string resource when content is null or empty.
        String des = TextUtils.isEmpty(content) ? getContext().getString(R.string.qq_card_default_text) : content;
        if (blur) {
            // A stored id of 0 means no color was set, so the default glow color resource is used.
            int shadowLayerColor = ContextCompat.getColor(getContext(), shadowLayerColorRes == 0 ? R.color.qq_card_bg_fluorescence : shadowLayerColorRes);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Radius 15 with zero offset spreads the glow evenly around every glyph.
            paint.setShadowLayer(15, 0, 0, shadowLayerColor);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(des, bounds.centerX(), baseline, paint);

            // Drawing the same glowing text again stacks a second glow pass on top of the first.
            paint.setShadowLayer(15, 0, 0, shadowLayerColor);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(des, bounds.centerX(), baseline, paint);
        }else {
            // getPaint() is the view's own paint, so clearing the mask filter and shadow stops
            // blur-mode state from leaking into this draw and later super.onDraw calls.
            paint.setMaskFilter(null);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setShadowLayer(0, 0, 0, ContextCompat.getColor(getContext(), R.color.transparent));
            canvas.drawText(des,bounds.centerX(),baseline,paint);
        }
    }

    @Override
    public void setTextColor(int color) {
        // Stores the color for the extra draw in onDraw and requests a redraw; super is not
        // called.
        this.textColor = color;
        invalidate();
    }

    /**
     * Takes a color resource id, not a color value, resolved in onDraw; 0 selects the default.
     */
    public void setShadowLayerColor(int shadowLayerColorRes) {
        this.shadowLayerColorRes = shadowLayerColorRes;
    }
}
