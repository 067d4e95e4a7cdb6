package com.dorsalia.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs: each child view is one tab. The selected tab is fully opaque and marked
 * selected; the others are dimmed. A tap on a tab selects it and reports its index.
 */
public class AlphaTabsIndicator extends LinearLayout {
    private static final float UNSELECTED_ALPHA = 0.5F;

    private OnTabChangedListener tabChangedListener;
    private int currentItem = -1;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                    if (tabChangedListener != null) {
                        tabChangedListener.onTabChanged(index);
                    }
                }
            });
        }
        selectTab(currentItem == -1 ? 0 : currentItem);
    }

    public void setOnTabChangedListner(OnTabChangedListener listener) {
        this.tabChangedListener = listener;
    }

    /**
     * Selects the tab without reporting it to the listener.
     */
    public void setTabCurrenItem(int position) {
        selectTab(position);
    }

    private void selectTab(int position) {
        currentItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            child.setAlpha(i == position ? 1.0F : UNSELECTED_ALPHA);
        }
    }
}
