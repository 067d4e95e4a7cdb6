/*
 * Reacts to the selected sticker animation item by scrolling to the top and then clearing, loading
 * or downloading the animation in lottieView. The checks run in order: null, NoneLottieItem,
 * SelfDefineLottieItem, then every remaining item treated as a LottieListItem.
 */
package com.dorsalia.module.main.card

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.Observer

class LottieItemObserver(val activity: QQFriendProfileCardActivity) : Observer<BaseLottieItem> {
    override fun onChanged(lottieItem: BaseLottieItem?) {
        // A null item only ends the loading indicator.
        if(lottieItem==null){
            activity.dismissLoading()
            return
        }
        if(lottieItem is NoneLottieItem){
            activity.viewBinding.scrollView.fullScroll(View.FOCUS_UP)
            activity.viewBinding.lottieView.setImageBitmap(
                Bitmap.createBitmap(100,100,Bitmap.Config.ARGB_8888)
            )
            activity.dismissLoading()
            return
        }
        if(lottieItem is SelfDefineLottieItem){
            // With this flag, the first selection loads the animation and every later selection
            // logs an event and opens the sticker edit dialog instead.
            if(!lottieItem.isShowEditFragment){
                activity.viewBinding.scrollView.fullScroll(View.FOCUS_UP)
                activity.viewModel.launch {
                    activity.loadLottie(activity.viewBinding.lottieView,lottieItem)
                }
                lottieItem.isShowEditFragment = true
            }else{
                activity.viewModel.trackEvent(activity,"qq_diy_card_click_sticker")
                LottieDefineBottomDialogFragment.show(activity)
            }
            return
        }
        // Any other subtype fails this cast with a ClassCastException.
        lottieItem as LottieListItem
        activity.viewBinding.scrollView.fullScroll(View.FOCUS_UP)
        // The download finishes asynchronously, and its callback loads the resulting item into
        // lottieView.
        activity.viewModel.downloadLottieZip(lottieItem){ target-> activity.loadLottie(activity.viewBinding.lottieView, target) }
        return
    }
}
