/*
 * Holds editing state for a notification screen: the model being edited, an index, two id lists,
 * an enabled flag, and LiveData for the index and the enabled state. The companion supplies fixed
 * drawable lists in matched pairs. No code here updates the plain fields and their LiveData
 * together, so callers must keep them in step.
 */
package com.dorsalia.module.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorsalia.module.main.R
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel
import com.dorsalia.module.main.helper.SideNotificationSender

class NotificationViewModel : ViewModel() {

  /**
   * Null until a caller assigns the model to edit.
   */
  var notificationModel: NotificationModel? = null

  /**
   * Separate from indexLiveData, so changing one leaves the other as it was.
   */
  var currentIndex = 0

  /**
   * Created with no value, so observers receive nothing until a caller sets or posts one.
   */
  val indexLiveData: MutableLiveData<Int> = MutableLiveData()

  /**
   * Mutable and exposed directly. Callers add and remove ids themselves, and nothing here stops
   * duplicates.
   */
  val selectedIds: MutableList<Int> = ArrayList()

  /**
   * Managed the same way as selectedIds and kept apart from it. No code here checks overlap
   * between the two lists.
   */
  val extraIds: MutableList<Int> = ArrayList()

  /**
   * Defaults to true, while enabledLiveData starts empty, so the two differ until a caller sets
   * the LiveData.
   */
  var enabled: Boolean = true

  val enabledLiveData = MutableLiveData<Boolean>()

  /**
   * Passes both models, either of which may be null, to SideNotificationSender.copyModel. What is
   * copied and how null is handled are decided there.
   */
  fun applyNotification(fromModel: NotificationModel?, toModel: NotificationModel?) {
    SideNotificationSender.copyModel(fromModel, toModel)
  }

  /**
   * iconResIds and widgetBgResIds hold 21 drawables each, and animIconResIds and animFrameResIds
   * hold 15 each. Entries match by position: index 0 pairs icon_batman with widget_bg_batman_trim,
   * and icon_character_anifly_dog with anifly_bg_frame_trim_dog_1. Adding or reordering an entry
   * in one list without its partner breaks this match.
   */
  companion object {
    //宠物
    val iconResIds = listOf(
        R.drawable.icon_batman,
        R.drawable.icon_bear_p_301,
        R.drawable.icon_bear_trim,
        R.drawable.icon_bird_yellow_301,
        R.drawable.icon_cat_pink_301,
        R.drawable.icon_cat_y_301,
        R.drawable.icon_chicken_301,
        R.drawable.icon_dog_brown_301,
        R.drawable.icon_dog_pink_301,
        R.drawable.icon_dog_siva_301,
        R.drawable.icon_fog_301,
        R.drawable.icon_frog_trim,
        R.drawable.icon_mustache,
        R.drawable.icon_panda_301,
        R.drawable.icon_pcat,
        R.drawable.icon_penguin_301,
        R.drawable.icon_penguin_trim,
        R.drawable.icon_pink_cat,
        R.drawable.icon_simson,
        R.drawable.icon_water_dog_301,
        R.drawable.icon_whitebear
    )

    //宠物氛围
    val widgetBgResIds = listOf(
        R.drawable.widget_bg_batman_trim,
        R.drawable.widget_bg_bear_p_301,
        R.drawable.widget_bg_bear_trim,
        R.drawable.widget_bg_bird_yellow_301,
        R.drawable.widget_bg_cat_pink_301,
        R.drawable.widget_bg_cat_y_301,
        R.drawable.widget_bg_chicken_301,
        R.drawable.widget_bg_dog_brown_301,
        R.drawable.widget_bg_dog_pink_301,
        R.drawable.widget_bg_dog_siva_301,
        R.drawable.widget_bg_fog_301,
        R.drawable.widget_bg_frog_trim,
        R.drawable.widget_bg_mustache_trim,
        R.drawable.widget_bg_panda_301,
        R.drawable.widget_bg_pcat_trim,
        R.drawable.widget_bg_penguin_301,
        R.drawable.widget_bg_penguin_trim,
        R.drawable.widget_bg_pink_cat_trim,
        R.drawable.widget_bg_simson_trim,
        R.drawable.widget_bg_water_dog_301,
        R.drawable.widget_bg_whitebear_trim
    )

    //全屏动画
    val animIconResIds = listOf(
        R.drawable.icon_character_anifly_dog,
        R.drawable.icon_character_anifly_dog_2,
        R.drawable.icon_character_anifly_dog_face,
        R.drawable.icon_character_anifly_face_mon,
        R.drawable.icon_character_anifly_face_pig,
        R.drawable.icon_character_anifly_face_rab,
        R.drawable.icon_character_anifly_face_squ,
        R.drawable.icon_character_anifly_mon,
        R.drawable.icon_character_anifly_mon_2,
        R.drawable.icon_character_anifly_pig,
        R.drawable.icon_character_anifly_pig_2,
        R.drawable.icon_character_anifly_rab,
        R.drawable.icon_character_anifly_rab_2,
        R.drawable.icon_character_anifly_squ,
        R.drawable.icon_character_anifly_squ_2
    )

    //全屏动画背景
    val animFrameResIds = listOf(
        R.drawable.anifly_bg_frame_trim_dog_1,
        R.drawable.anifly_bg_frame_trim_dog_2,
        R.drawable.anifly_bg_frame_trim_face_dog,
        R.drawable.anifly_bg_frame_trim_face_mon,
        R.drawable.anifly_bg_frame_trim_face_pig,
        R.drawable.anifly_bg_frame_trim_face_rab,
        R.drawable.anifly_bg_frame_trim_face_squ,
        R.drawable.anifly_bg_frame_trim_mon_1,
        R.drawable.anifly_bg_frame_trim_mon_2,
        R.drawable.anifly_bg_frame_trim_pig_1,
        R.drawable.anifly_bg_frame_trim_pig_2,
        R.drawable.anifly_bg_frame_trim_rab_1,
        R.drawable.anifly_bg_frame_trim_rab_2,
        R.drawable.anifly_bg_frame_trim_squ_1,
        R.drawable.anifly_bg_frame_trim_squ_2
    )
  }
}
