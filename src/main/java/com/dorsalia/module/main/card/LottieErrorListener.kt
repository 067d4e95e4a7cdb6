/*
 * Sends each failure a Lottie animation reports to the app logger at info level, through one
 * shared instance.
 */
package com.dorsalia.module.main.card

import com.airbnb.lottie.LottieListener
import com.dorsalia.lib.log.Logger

/** Logs failures reported by a Lottie animation. */
internal class LottieErrorListener<T> : LottieListener<Throwable> {
  override fun onResult(throwable: Throwable?) {
    // A null throwable is logged as the text null.
    Logger.logInfo("LottieAnimationView", throwable.toString())
  }

  companion object {
    val instance = LottieErrorListener<Any>()
  }
}
