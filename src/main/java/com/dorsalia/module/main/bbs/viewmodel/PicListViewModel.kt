/*
 * Holds picture list state: URL lists and a text value exposed as LiveData for observers, plus a
 * plain URL list and a post id.
 */
package com.dorsalia.module.main.bbs.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PicListViewModel : ViewModel() {
    val urlsLiveData = MutableLiveData<List<String>>()
    var urlList: ArrayList<String> = ArrayList()
    val textLiveData = MutableLiveData<String>()
    val originUrlsLiveData = MutableLiveData<ArrayList<String>>()
    var postId: String = ""
}
