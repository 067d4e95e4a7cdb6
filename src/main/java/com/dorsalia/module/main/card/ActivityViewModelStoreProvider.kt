/*
 * Returns the activity's ViewModelStore on each invoke, as a no-argument function object.
 */
package com.dorsalia.module.main.card

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
  private val activity: ComponentActivity) : Function0<ViewModelStore> {
  override fun invoke() = activity.viewModelStore
}
