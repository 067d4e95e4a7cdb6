/*
 * Holds the picture detail screen's state across configuration changes: the current page as
 * LiveData, the page views, both URL lists and the launch values that PicDetailActivity copies
 * from its Intent.
 */
package com.dorsalia.module.main.bbs.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorsalia.module.main.ad.banner.BannerAd

class PicDetailViewModel : ViewModel() {
    val pageIndex = MutableLiveData<Int>()
    // The banner is not kept.
    fun setBanner(banner: BannerAd?){

    }
    val pageViews = mutableListOf<View>()
    val urls = mutableListOf<String>()
    val originUrls = mutableListOf<String>()
    var type = 1
    var pos = 0
    var postId : String? = ""
    var postIsLike : Boolean = false
}
