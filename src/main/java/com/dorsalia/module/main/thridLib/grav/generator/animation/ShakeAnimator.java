/*
 * Makes a particle swing back and forth along one axis around the position it has when its
 * animator is built, with a random period. buildAnimator creates an endless REVERSE-mode float
 * animator spanning that position plus or minus the amplitude. The updater writes each animated
 * value into the particle's x or y, choosing the axis from the same direction field.
 */
package com.dorsalia.module.main.thridLib.grav.generator.animation;

import android.animation.ValueAnimator;
import android.graphics.PointF;

import com.dorsalia.module.main.thridLib.grav.particle.Particle;

public class ShakeAnimator extends Animator<Particle> {

    private enum Direction {
        HORIZONTAL, VERTICAL
    }

    private float amplitude = 150;
    private long minDuration = 2000;
    private long maxDuration = 3000;

    private Direction direction = Direction.HORIZONTAL;

    /**
     * For a starting x of 400 and an amplitude of 150 the animator runs from 250 to 550, and
     * REVERSE mode then brings it back to 250.
     */
    private ValueAnimator createShakeAnimator(Direction direction, PointF startingPoint) {
        if (direction.equals(Direction.HORIZONTAL)) {
            float left = startingPoint.x - amplitude;
            float right = startingPoint.x + amplitude;
            return ValueAnimator.ofFloat(left, right);
        } else {
            float top = startingPoint.y - amplitude;
            float bottom = startingPoint.y + amplitude;
            return ValueAnimator.ofFloat(top, bottom);
        }
    }

    /**
     * The second argument is added as a range: randomDuration(2000, 3000) returns from 2000 up to
     * just under 5000 ms, and the int cast drops the fraction.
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
                if (direction.equals(Direction.HORIZONTAL)) {
                    particle.setX(animatedValue);
                } else {
                    particle.setY(animatedValue);
                }
            }
        };
    }

    @Override
    protected ValueAnimator buildAnimator(Particle particle, int w, int h) {

        // The position is read only once, so later moves do not shift the centre of the shake.
        PointF startingPoint = particle.getPosition();

        ValueAnimator shakeAnimator = createShakeAnimator(direction, startingPoint);
        shakeAnimator.setDuration(randomDuration(minDuration, maxDuration));
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        return shakeAnimator;
    }
}
