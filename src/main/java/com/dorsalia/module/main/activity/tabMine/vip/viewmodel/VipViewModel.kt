/*
 * Exposes a loading flag and an integer error code as observable LiveData.
 */
package com.dorsalia.module.main.activity.tabMine.vip.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VipViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val errorCode = MutableLiveData<Int>()
}
