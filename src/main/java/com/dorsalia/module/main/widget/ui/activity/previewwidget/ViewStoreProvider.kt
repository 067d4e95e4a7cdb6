/*
 * Gives the activity's ViewModelStore through a no-argument function, so it is fetched only when
 * the function is called.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    public override operator fun invoke(): ViewModelStore {
        return activity.getViewModelStore()
    }
}
