/*
 * Reacts to the chosen card template by updating templateLottieView, the footer type and the edit
 * container's visibility. The checks run in order: null returns at once, and self-defined items
 * load once and then open the edit dialog. None clears the view, fixed items download with the
 * edit container hidden, and official items clear the selection and offer a group chat. Every
 * other item downloads and then shows the edit container.
 */
package com.dorsalia.module.main.card

import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.dorsalia.module.main.R
import com.dorsalia.module.main.resetLottieView
import com.dorsalia.module.main.manager.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TemplateItemObserver(val activity: QQFriendProfileCardActivity) : Observer<BaseTemplateItem> {
    override fun onChanged(templateItem: BaseTemplateItem?) {
        if(templateItem==null){
            return
        }

        if(templateItem is SelfDefineTemplateItem){
            // The first selection loads the self-defined animation; each later selection logs an
            // event, resets the view and opens the edit dialog.
            if(!templateItem.isShowEditFragment){
                activity.viewBinding.scrollView.fullScroll(View.FOCUS_UP)
                activity.viewModel.launch {
                    activity.loadLottie(activity.viewBinding.templateLottieView, templateItem)
                }
                templateItem.isShowEditFragment = true
            }else{
                activity.viewModel.trackEvent(activity,"qq_diy_card_click_lottie_self_define")
                activity.viewBinding.templateLottieView.resetLottieView()
                // The extra true argument opens the dialog for templates rather than stickers.
                LottieDefineBottomDialogFragment.show(activity, true)
            }
            return
        }
        if(templateItem is NoneTemplateItem){
            activity.viewBinding.scrollView.fullScroll(View.FOCUS_UP)
            // A transparent 100x100 bitmap blanks the template view.
            activity.viewBinding.templateLottieView.setImageBitmap(
                Bitmap.createBitmap(100,100,Bitmap.Config.ARGB_8888)
            )
            activity.dismissLoading()
            // Footer type 3 is also used for non-avatar downloaded templates below.
            activity.viewModel.footerTypeLiveData.postValue(3)
            activity.setEditContainerVisible(false)
            return
        }
        if(templateItem is TemplateFixedItem){
            activity.viewBinding.scrollView.fullScroll(View.FOCUS_UP)
            activity.setEditContainerVisible(false)
            activity.viewModel.downloadTemplateZip(templateItem) { target ->
                activity.loadLottie(activity.viewBinding.templateLottieView, target)
            }
            return
        }
        if(templateItem is OfficialTemplateItem){
            // Clears the current template before the prompt appears.
            activity.viewModel.currentTemplateItemLiveData.postValue(null)
            AlertDialog.Builder(activity, R.style.ELFAlertDialog)
                .setTitle("提示")
                .setMessage("我们支持QQ名片付费定制，你可以进Q群进行咨询")
                .setPositiveButton("加群"){_,_-> AppConfig.openQQChat(activity,3,"123456789") }
                .setNegativeButton("取消", DismissClickListener)
                .show()
            return
        }
        activity.viewBinding.scrollView.fullScroll(View.FOCUS_UP)
        // Avatar templates get footer type 2 and all other remaining templates get type 3; for
        // example, a TemplateAvatarItem posts 2.
        if (templateItem !is TemplateAvatarItem) {
            activity.viewModel.footerTypeLiveData.postValue(3)
        } else {
            activity.viewModel.footerTypeLiveData.postValue(2)
        }
        activity.viewModel.downloadTemplateZip(templateItem) { target ->
            withContext(Dispatchers.Main) {
                activity.loadLottie(activity.viewBinding.templateLottieView, target)
                activity.setEditContainerVisible(true)
            }
        }
        return
    }

    /**
     * Stateless, so one shared instance serves the cancel button of every dialog.
     */
    private object DismissClickListener: DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }


}
