/*
 * Returns the activity's default ViewModel factory on each invoke, as a no-argument function
 * object.
 */
package com.dorsalia.module.main.card

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultViewModelFactory(
  private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
  override fun invoke() = activity.defaultViewModelProviderFactory
}
