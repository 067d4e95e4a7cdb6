package com.dorsalia.module.main.view.bottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsalia.module.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: the tabs added through {@link #beginBuild()} share the width equally, with
 * the centre image (the "+" button) between the first and the second half of them.
 */
public class PageNavigationView extends FrameLayout {

    private final LinearLayout container;
    private final ImageView centerImageView;

    public PageNavigationView(Context context) {
        this(context, null);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        centerImageView = new ImageView(context);
        centerImageView.setImageResource(R.drawable.bitmap_add);
        centerImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public ImageView getCenterImageView() {
        return centerImageView;
    }

    public Builder beginBuild() {
        return new Builder();
    }

    public class Builder {

        private final List<BaseTabItem> items = new ArrayList<>();

        public Builder addItem(BaseTabItem item) {
            items.add(item);
            return this;
        }

        public NavigationController build() {
            container.removeAllViews();
            int center = items.size() / 2;
            for (int i = 0; i < items.size(); i++) {
                if (i == center) {
                    container.addView(centerImageView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                }
                container.addView(items.get(i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            return new NavigationController(items);
        }
    }
}
