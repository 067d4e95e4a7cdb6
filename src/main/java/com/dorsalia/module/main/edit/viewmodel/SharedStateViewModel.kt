/*
 * Keeps one mutable string in the companion object, so all instances and callers share a single
 * value.
 */
package com.dorsalia.module.main.edit.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class SharedStateViewModel(application: Application) : AndroidViewModel(application){
    companion object{
        var sharedValue: String = "自定义"
    }
}
