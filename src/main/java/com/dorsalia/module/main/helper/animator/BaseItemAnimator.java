package com.dorsalia.module.main.helper.animator;

import android.view.animation.Interpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The default add, remove and move animations, run with the given interpolator.
 * DefaultItemAnimator resets a holder's interpolator when it queues an animation, so the
 * interpolator is set after queueing; the animations start in runPendingAnimations.
 */
public class BaseItemAnimator extends DefaultItemAnimator {
    private final Interpolator interpolator;

    public BaseItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateRemove(holder);
        holder.itemView.animate().setInterpolator(interpolator);
        return pending;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateAdd(holder);
        holder.itemView.animate().setInterpolator(interpolator);
        return pending;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        boolean pending = super.animateMove(holder, fromX, fromY, toX, toY);
        holder.itemView.animate().setInterpolator(interpolator);
        return pending;
    }
}
