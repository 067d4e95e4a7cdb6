/*
 * Makes a child view's alpha follow the vertical position of a RecyclerView it depends on inside a
 * CoordinatorLayout. The distance between the RecyclerView's top and the child's height, recorded
 * on the first change, sets the scale. As that distance shrinks to zero, alpha rises to 1.
 */
package com.dorsalia.module.main.view.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fades the child out as the dependent RecyclerView moves up towards it.
 */
public class AlphaBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Stays 0 until a non-zero first offset is seen, so a first reading of 0 is taken again on the
     * next change.
     */
    private float maxOffset;

    public AlphaBehavior() {
    }

    public AlphaBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // The first observed offset is taken as the fully opaque position
        if (maxOffset == 0) {
            maxOffset = dependency.getY() - child.getHeight();
        }
        float offsetY = dependency.getY() - child.getHeight();
        // Clamping at 0 caps alpha at 1. Example: child height 100, first Y 500 gives maxOffset
        // 400 and alpha 0; Y 300 gives offset 200 and alpha 0.5; Y 80 clamps to 0 and alpha 1.
        if (offsetY < 0) {
            offsetY = 0;
        }
        // The check on 0 avoids dividing by zero and keeps the child fully opaque until a scale is
        // known.
        float alpha = maxOffset == 0 ? 1 : 1 - offsetY / maxOffset;
        child.setAlpha(alpha );
        return true;
    }
}
