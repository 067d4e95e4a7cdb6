/*
 * Sweeps a particle across the screen along one axis, from 50 pixels outside one edge to 50 pixels
 * outside the opposite edge, then restarts. The direction field sets both the range in
 * createAnimator and, in the updater, whether the value goes to x or y; it is fixed to
 * top-to-bottom here. Each particle gets its own random duration, so the particles move at
 * different speeds.
 */
package com.dorsalia.module.main.thridLib.grav.generator.animation;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.dorsalia.module.main.thridLib.grav.particle.Particle;

public class SideToSideAnimator extends Animator<Particle> {

    private enum Direction {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT, UP_TO_DOWN, DOWN_TO_UP
    }

    private long minDuration = 5000;
    private long maxDuration = 7000;

    private Interpolator interpolator;

    private Direction direction = Direction.UP_TO_DOWN;

    /**
     * The 50-pixel margin keeps the particle off-screen at both ends of a sweep; with a
     * screenHeight of 1920, UP_TO_DOWN runs from -50 to 1970. The default branch matches
     * LEFT_TO_RIGHT.
     */
    private ValueAnimator createAnimator(Direction direction, int screenWidth, int screenHeight) {
        ValueAnimator animator;

        switch (direction) {
            case DOWN_TO_UP:
                animator = ValueAnimator.ofFloat(screenHeight + 50, -50);
                break;
            case UP_TO_DOWN:
                animator = ValueAnimator.ofFloat(-50, screenHeight + 50);
                break;
            case LEFT_TO_RIGHT:
                animator = ValueAnimator.ofFloat(-50, screenWidth + 50);
                break;
            case RIGHT_TO_LEFT:
                animator = ValueAnimator.ofFloat(screenWidth + 50, -50);
                break;
            default:
                animator = ValueAnimator.ofFloat(-50, screenWidth + 50);
        }

        return animator;
    }

    /**
     * randomDuration(5000, 7000) returns from 5000 up to just under 12000 ms, since the second
     * argument is a range added to the minimum.
     */
    private long randomDuration(long min, long range) {
        return min + (int) (Math.random() * range);
    }

    @Override
    protected AnimatorUpdater<Particle> buildUpdater() {
        return new AnimatorUpdater<Particle>() {
            @Override
            public void update(Particle particle, ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();

                if (direction.equals(Direction.LEFT_TO_RIGHT) || direction.equals(Direction.RIGHT_TO_LEFT)) {
                    particle.setX(animatedValue);
                } else {
                    particle.setY(animatedValue);
                }
            }
        };
    }

    @Override
    protected ValueAnimator buildAnimator(Particle particle, int w, int h) {
        // GravView passes the screen width and height as w and h.
        ValueAnimator animator = createAnimator(direction, w, h);
        animator.setDuration(randomDuration(minDuration, maxDuration));
        // The repeat mode stays at RESTART, so after reaching the far edge the particle jumps back
        // to the starting edge instead of reversing.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // When no interpolator is set, the animator keeps its default one.
        if (interpolator != null) animator.setInterpolator(interpolator);
        return animator;
    }
}
