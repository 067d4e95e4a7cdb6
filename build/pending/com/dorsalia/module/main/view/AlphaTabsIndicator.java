package com.dorsalia.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs: each child view is one tab. Tapping a tab (or setTabCurrenItem) marks it selected,
 * clears the others and reports its index.
 */
public class AlphaTabsIndicator extends LinearLayout {
    private OnTabChangedListener listener;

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
                    setTabCurrenItem(index);
                }
            });
        }
    }

    public void setOnTabChangedListner(OnTabChangedListener listener) {
        this.listener = listener;
    }

    public void setTabCurrenItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            listener.onTabChanged(position);
        }
    }
}
