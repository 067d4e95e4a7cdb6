/*
 * Click handler that logs a template-edit event and then runs the edit action through requireVip.
 */
package com.dorsalia.module.main.card

import android.view.View

class EditTemplateClickListener(val activity: QQFriendProfileCardActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Skipped when no template is current, so no event is logged in that case.
        activity.viewModel.currentTemplateItemLiveData.value?.apply {
            activity.viewModel.trackEvent(activity, "qq_diy_card_click_template_edit","editName" to name)
        }
        // requireVip decides which of the two lambdas runs: the first re-posts the current
        // template as the selected one, and the second opens the edit dialog.
        activity.viewModel.requireVip(activity,"DIY名片模板编辑",{
            activity.viewModel.selectedTemplateLiveData.postValue(activity.viewModel.currentTemplateItemLiveData.value)
        }){
            activity.showEditDialog()
        }
    }
}
