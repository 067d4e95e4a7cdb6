/*
 * A suspend action that loads its fixed theme's animation into the activity's template Lottie
 * view.
 */
package com.dorsalia.module.main.card

internal class LoadTemplateLottieAction(val item: EditableCardTheme, val observer: TemplateItemObserver) : suspend () -> Unit {
  override suspend fun invoke() {
    with(observer.activity.viewBinding) {
      observer.activity.loadLottie(templateLottieView, item)
    }
  }
}
