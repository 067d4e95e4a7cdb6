/*
 * Wraps the activity's default ViewModel factory in a no-argument function, so the factory is
 * looked up only when the function is called.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    public override operator fun invoke(): ViewModelProvider.Factory {
        return activity.getDefaultViewModelProviderFactory()
    }
}
