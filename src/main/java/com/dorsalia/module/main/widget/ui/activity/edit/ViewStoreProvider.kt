/*
 * Gives the activity's ViewModelStore through a no-argument function, so a ViewModel lookup can
 * get it on demand.
 */
package com.dorsalia.module.main.widget.ui.activity.edit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    public override operator fun invoke(): ViewModelStore {
        return activity.getViewModelStore()
    }
}
