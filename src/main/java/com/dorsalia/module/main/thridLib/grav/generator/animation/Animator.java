package com.dorsalia.module.main.thridLib.grav.generator.animation;

import android.animation.ValueAnimator;

/**
 * Builds one value animator per particle; on every frame the updater writes the animated value
 * into the particle.
 */
public abstract class Animator<T> {

    public interface AnimatorUpdater<T> {
        void update(T particle, ValueAnimator animation);
    }

    public ValueAnimator generate(final T particle, int width, int height) {
        ValueAnimator animator = buildAnimator(particle, width, height);
        final AnimatorUpdater<T> updater = buildUpdater();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updater.update(particle, animation);
            }
        });
        return animator;
    }

    protected abstract AnimatorUpdater<T> buildUpdater();

    protected abstract ValueAnimator buildAnimator(T particle, int width, int height);
}
