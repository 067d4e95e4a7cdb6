/*
 * Takes the theme on each call, so one instance can load different themes into the template view.
 */
package com.dorsalia.module.main.card

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the template animation on the main thread.
internal class TemplateLottieLaunchBlock(val observer: TemplateItemObserver) : suspend (EditableCardTheme) -> Unit {
  override suspend fun invoke(t: EditableCardTheme) {
    // Callers may run on any dispatcher, but view work belongs on the main thread.
    withContext(Dispatchers.Main) {
      with(observer.activity.viewBinding) {
        observer.activity.loadLottie(templateLottieView, t)
      }
    }
  }
}
