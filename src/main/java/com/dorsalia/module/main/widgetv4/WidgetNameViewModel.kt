/*
 * Holds one MutableLiveData of String, empty until a value is set.
 */
package com.dorsalia.module.main.widgetv4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WidgetNameViewModel : ViewModel() {
    var nameLiveData: MutableLiveData<String> = MutableLiveData()
}
