/*
 * Wraps the activity's default ViewModel factory in a no-argument function, so a caller can fetch
 * the factory only when it needs it.
 */
package com.dorsalia.module.main.widget.ui.activity.edit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    public override operator fun invoke(): ViewModelProvider.Factory {
        return activity.getDefaultViewModelProviderFactory()
    }
}
