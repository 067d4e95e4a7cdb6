package com.dorsalia.module.main

import android.content.res.Resources
import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * Density pixels of this number on this screen.
 */
val Number.dp2px: Float
  get() = toFloat() * Resources.getSystem().displayMetrics.density

/**
 * Stops the animation and clears what it drew, before another one is loaded.
 */
fun LottieAnimationView.resetLottieView() {
  cancelAnimation()
  setImageDrawable(null)
}

/**
 * Makes the view draw its current state when its parent is captured.
 */
fun View.prepareForCapture() {
  destroyDrawingCache()
  invalidate()
}
