/*
 * Plays a two-stage press effect on an ImageView. The view shrinks to 70% over durationMs, the
 * image is swapped at its smallest point, and then the view overshoots to 120% and settles at full
 * size over another durationMs, so the whole effect takes twice the given duration.
 */
package com.dorsalia.module.main.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

public class ImageBounceAnimator {
    public static void bounceImage(ImageView imageView, int resId, int durationMs) {
        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.7f);
        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.7f);
        shrinkX.setDuration(durationMs);
        shrinkY.setDuration(durationMs);
        AnimatorSet shrinkSet = new AnimatorSet();
        shrinkSet.playTogether(shrinkX, shrinkY);

        // The three values are spaced evenly, so the view grows to 1.2 in the first half of
        // durationMs and eases back to 1.0 in the second half.
        ObjectAnimator bounceX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.7f, 1.2f, 1.0f);
        ObjectAnimator bounceY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.7f, 1.2f, 1.0f);
        bounceX.setDuration(durationMs);
        bounceY.setDuration(durationMs);
        AnimatorSet bounceSet = new AnimatorSet();
        bounceSet.playTogether(bounceX, bounceY);

        shrinkSet.start();
        shrinkSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageResource(resId);
                bounceSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
