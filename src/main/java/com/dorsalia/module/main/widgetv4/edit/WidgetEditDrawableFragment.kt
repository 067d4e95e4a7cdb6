package com.dorsalia.module.main.widgetv4.edit

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.utils.NotificationAccessHelper
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import com.dorsalia.module.main.widgetv4.widget.BitmapType
import com.dorsalia.module.main.widgetv4.widget.WidgetDrawableLayerProperties
import com.zhihu.matisse.MimeType

/**
 * 小部件位图属性编辑：位图来源（普通图片/音乐封面）与尺寸
 */
class WidgetEditDrawableFragment : BaseBitmapChooseFragment() {

  override val properties: WidgetDrawableLayerProperties
    get() = viewModel.current as WidgetDrawableLayerProperties

  override val sourcePath: String?
    get() = properties.getBitmapAbsolutePath(viewModel.isSelected, viewModel.isPreviewing)

  override val requestCode: Int = 4661

  private val bitmapSourceNames = arrayOf("普通图片", "音乐封面")

  override fun getItemList(): List<Pair<String, Int>> {
    val list = ArrayList<Pair<String, Int>>()
    list.add("drawable_bitmap" to 1)
    list.add("drawable_size" to 2)
    return list
  }

  override fun bindButtonItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
    if (pair?.first != "drawable_bitmap") return
    val propertyTitle = holder?.getView(R.id.property_type_name) as TextView?
    val editText = holder?.getView(R.id.btn_change_main_property) as Button?
    val iconImageView = holder?.getView(R.id.property_icon) as ImageView?
    propertyTitle?.text = "位图"
    iconImageView?.setImageResource(R.drawable.widgetv3_drawable_layer_icon)
    editText?.text = bitmapSourceNames[properties.getBitmapType()]
    editText?.setOnClickListener {
      DialogHelper.showListDialog(context, "选择位图", bitmapSourceNames) {
        if (it == BitmapType.COMMON_BITMAP) {
          val selectionCreator = com.zhihu.matisse.Matisse.from(this).choose(MimeType.ofImage())
          selectionCreator.countable(false)
          selectionCreator.capture(false)
          selectionCreator.imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
          selectionCreator.maxSelectable(1)
          selectionCreator.spanCount(3)
          selectionCreator.forResult(requestCode)
        } else if (!PermissionChecker.isNotificationListenerEnabled(context)) {
          // 音乐封面需要通知栏读取权限
          val dialog = ElfDialog.create(context as Activity)
          dialog.setTitle("开启权限提示")
          dialog.setDescription("使用音乐插件需要\n开启通知栏读取权限")
          dialog.setConfirmButton("前往开启", object : ElfDialog.OnConfirmClickListener {
            override fun onClick() {
              NotificationAccessHelper.openNotificationSettings(context)
            }
          })
          dialog.setCancelableOnTouchOutside(true)
          dialog.show()
        } else {
          properties.applyBitmapType(BitmapType.MUSIC_BITMAP)
          adapter.notifyItemChanged(position)
        }
      }
    }
  }

  override fun bindAddMinusItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
    super.bindAddMinusItem(holder, pair, position)
    if (pair?.first != "drawable_size") return
    val propertyTitle = holder?.getView(R.id.property_name) as TextView?
    val fastMinus = holder?.getView(R.id.fast_minus_iv) as ImageView?
    val minus = holder?.getView(R.id.minus_iv) as ImageView?
    val fastAdd = holder?.getView(R.id.fast_add_iv) as ImageView?
    val add = holder?.getView(R.id.add_iv) as ImageView?
    val editText = holder?.getView(R.id.btn_change_property) as Button?
    val iconImageView = holder?.getView(R.id.property_icon) as ImageView?
    propertyTitle?.text = "尺寸"
    iconImageView?.setImageResource(R.drawable.widgetv3_drawable_layer_icon)
    editText?.text = formatSize(properties.getSize())
    fun changeSize(size: Int) {
      // 尺寸最小为 1
      properties.setSize(if (size < 1) 1 else size)
      editText?.text = formatSize(properties.getSize())
    }
    fastAdd?.setOnClickListener { changeSize(properties.getSize() + 10) }
    fastMinus?.setOnClickListener { changeSize(properties.getSize() - 10) }
    add?.setOnClickListener { changeSize(properties.getSize() + 1) }
    minus?.setOnClickListener { changeSize(properties.getSize() - 1) }
    editText?.setOnClickListener {
      DialogHelper.showNumberDialog(context, "尺寸", properties.getSize(), { newValue ->
        changeSize(newValue)
      })
    }
  }

  override fun onImageChosen(imagePath: String) {
    val filePath = WidgetSaveManager.saveBitmapFile(
      dir = null, sourcePath = imagePath, title = viewModel.config.title,
      isKom = viewModel.isSelected, isTemp = viewModel.isPreviewing
    )
    properties.applyBitmapType(BitmapType.COMMON_BITMAP)
    properties.loadBitmap(filePath, viewModel.isSelected, viewModel.isPreviewing)
    adapter.notifyDataSetChanged()
  }
}
