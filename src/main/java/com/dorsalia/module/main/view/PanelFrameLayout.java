package com.dorsalia.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The panel that takes the soft keyboard's place under an input: while showing it is exactly
 * panelHeight px tall (the last measured keyboard height), otherwise it is gone.
 */
public class PanelFrameLayout extends FrameLayout {

    private int panelHeight;
    private boolean showing;

    public PanelFrameLayout(Context context) {
        this(context, null);
    }

    public PanelFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setPanelHeight(int panelHeight) {
        if (panelHeight <= 0 || this.panelHeight == panelHeight) {
            return;
        }
        this.panelHeight = panelHeight;
        requestLayout();
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showing && panelHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
