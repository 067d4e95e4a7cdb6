/*
 * Holds a mutable index starting at zero and nullable Rect bounds.
 */
package com.dorsalia.module.main.widgetv4

import android.graphics.Rect
import androidx.lifecycle.ViewModel

class WidgetBoundsViewModel : ViewModel() {
    var index = 0
    var bounds: Rect? = null
}
