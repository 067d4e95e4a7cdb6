/*
 * Edits the texture and shadow settings of a painted widget element as a list of rows: a texture
 * choice, an optional bitmap source row, a shadow switch and, when the shadow is on, radius,
 * direction, distance and colour rows. getItemList builds the starting row keys, and the bind
 * methods fill each row and attach listeners that write straight into the WidgetPaintProperties
 * taken from viewModel.current. Choices that add or remove rows edit adapter.items in place and
 * then rebind the adapter. A picked gallery image is compressed with Luban in onImageChosen, saved
 * by WidgetSaveManager and set as the shader bitmap.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.dialog.ElfDialog
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.NotificationAccessHelper
import com.dorsalia.module.main.view.colorPicker.ColorSelectListener
import com.dorsalia.module.main.widget.ui.dialog.edit.ColorPickerDialog
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import com.dorsalia.module.main.widgetv4.widget.WidgetPaintProperties
import com.zhihu.matisse.MimeType
import java.io.File
import top.zibin.luban.Luban

class WidgetEditTextureFragment : BaseBitmapChooseFragment() {

  /**
   * Cast on every access, so it throws ClassCastException if the view model's current item is any
   * other kind of properties.
   */
  override val properties: WidgetPaintProperties
    get() = viewModel.current as WidgetPaintProperties

  override val sourcePath: String?
    get() = properties.getShaderBitmapAbsolutePath(viewModel.isSelected, viewModel.isPreviewing)
  /**
   * Picker results for the bitmap row come back under this code.
   */
  override val requestCode: Int = 4660

  /**
   * The keys paired with 1 are bound in bindButtonItem, those paired with 2 in bindAddMinusItem,
   * and the colour key paired with 6 in bindColorItem. These same Pair values are used to find,
   * insert and remove rows in adapter.items, and Pair equality compares both parts.
   */
  private val bitmapTextureProperty = "paint_bitmap_texture" to 1

  private val textureProperty = "paint_texture" to 1

  private val shadowProperty = "paint_shadow" to 1

  /**
   * Added and removed as one block after the shadow row; paint_shadow_color is its last entry.
   */
  private val shadowSubProperties = listOf("paint_shadow_radius" to 2, "paint_shadow_direction" to 2, "paint_shadow_distance" to 2, "paint_shadow_color" to 6)

  /**
   * The dialog's chosen index refers to this array: 0 opens the gallery picker, and any other
   * index takes the music-cover path.
   */
  private val bitmapSourceNames = arrayOf("普通图片", "音乐封面")

  /**
   * The indexes match shaderType values: 0 for no texture, 1 for a bitmap.
   */
  private val textureNames = arrayOf("无", "位图")

  /**
   * Opens a colour picker seeded with the current shadow colour, including its alpha channel.
   */
  private fun showColorPickerDialog() {
    val colorDialog = ColorPickerDialog().apply {
      adjustAlpha = true
      color = properties.resolveShadowColor()
      alpha = Color.alpha(properties.resolveShadowColor())
      colorListener = object : ColorSelectListener {
        override fun onColorSelected(color: Int) {
          // The choice is applied through a post on the fragment's view, so the update and refresh
          // run from the view's message queue after the callback returns. requireView throws if
          // the fragment has no view by then.
          this@WidgetEditTextureFragment.requireView().post {
            properties.setShadowColor(color)
            // Rebinds only the last row, with payload 0, instead of the whole list.
            adapter.notifyItemChanged(adapter.items.size - 1, 0)
          }
        }
      }
      // Dismissing also rebinds the colour row, whether or not a colour was picked.
      setDismissListener { adapter.notifyItemChanged(adapter.items.size - 1, 0) }
    }
    colorDialog.show(childFragmentManager, "ColorPickerDialog")
  }

  /**
   * Binds the shadow colour row. The colour is either set by hand or tied to a global, stored in
   * properties.globals under the key paintColor.
   */
  override fun bindColorItem(holder: ViewHolder?, itemValue: Pair<String, Int>?, position: Int) {
    val propertyTitle = holder?.getView(R.id.property_type_name) as TextView?
    val editButton = holder?.getView(R.id.property_type_title) as MaterialButton?
    val colorIv = holder?.getView(R.id.globals_preview) as ImageView?
    val cb = holder?.getView(R.id.cb_global) as CheckBox?
    val iconImageView = holder?.getView(R.id.property_icon) as ImageView?

    val valueText = holder?.getView(R.id.property_type_value) as TextView?

    //重置处理
    cb?.text = ""
    // The listener is cleared before isChecked is reset. On a recycled row, setting isChecked
    // would otherwise fire the listener left from its previous binding.
    cb?.setOnCheckedChangeListener(null)
    cb?.isChecked = false

    // Only paint_shadow_color is handled; any other key returns after the checkbox reset.
    val property = when (itemValue?.first) {
      "paint_shadow_color" -> "paintColor"
      else -> return
    }

    propertyTitle?.text = "颜色"
    iconImageView?.setImageResource(R.drawable.widgetv3_color_icon)
    editButton?.setOnClickListener {
      showColorPickerDialog()
    }
    // Taps on the hex text and the swatch act as a tap on the edit button. They do nothing once a
    // global binding has removed that button's listener.
    valueText?.setOnClickListener {
      editButton?.performClick()
    }
    colorIv?.setOnClickListener {
      editButton?.performClick()
    }

    // When a global is bound, the button shows that global's title and loses its click listener,
    // so no colour can be picked by hand. When none is bound, the button is hidden.
    val hasBind = properties.globals.containsKey(property)
    cb?.isChecked = hasBind
    if (hasBind) {
      val id = (properties.globals[property] as Long?) ?: -1L
      val value = properties.findContainer()?.findGlobal(id)
      editButton?.text = value?.value?.title.toString()
      editButton?.setOnClickListener(null)
      cb?.isChecked = true
      editButton?.showView()
    } else {
      editButton?.hideView()
    }
    valueText?.text = CommonUtils.colorToHex(properties.resolveShadowColor())
    Logger.logVerbose("test_color", properties.resolveShadowColor())
    colorIv?.setImageDrawable(ColorDrawable(properties.resolveShadowColor()))
    // Checking the box opens the COLOR globals dialog only when no binding exists. A result of -1
    // stores nothing, and the rebind then unchecks the box again because globals still lacks the
    // key.
    cb?.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        if (!properties.globals.containsKey(property)) {
          DialogHelper.showGlobalsDialog(requireContext(), "COLOR", viewModel) { selectedId ->
            if (-1L == selectedId) {
              adapter.notifyItemChanged(position)
            } else {
              // A real id is stored and passed to rootLayer.onTimeChanged with the current
              // selected and previewing flags, and then the row is rebound.
              properties.globals[property] = selectedId
              viewModel.rootLayer.onTimeChanged(selectedId, viewModel.isSelected, viewModel.isPreviewing)
              adapter.notifyItemChanged(position)
            }
            Unit
          }
        }
      } else {
        // Unchecking drops the binding. Only if one was present does it call onTimeChanged with -1
        // on these properties; the row is rebound either way.
        val id = properties.globals.remove(property) as Long?
        if (id != null) {
          properties.onTimeChanged(-1, viewModel.isSelected, viewModel.isPreviewing)
        }
        adapter.notifyItemChanged(position)
      }
    }
  }

  /**
   * Runs the base binding first, then replaces the title, the icon and all five click listeners
   * for the three shadow number rows.
   */
  override fun bindAddMinusItem(holder: ViewHolder?, itemValue: Pair<String, Int>?, position: Int) {
    super.bindAddMinusItem(holder, itemValue, position)
    val currentProperty = itemValue?.first
    val propertyTitle = holder?.getView(R.id.property_name) as TextView?
    val fastMinus = holder?.getView(R.id.fast_minus_iv) as ImageView?
    val minus = holder?.getView(R.id.minus_iv) as ImageView?
    val fastAdd = holder?.getView(R.id.fast_add_iv) as ImageView?
    val add = holder?.getView(R.id.add_iv) as ImageView?
    val editText = holder?.getView(R.id.btn_change_property) as Button?
    val iconImageView = holder?.getView(R.id.property_icon) as ImageView?

    when (currentProperty) {
      "paint_shadow_radius" -> {
        // Radius steps by 10 or 1, and the minus buttons never take it below 1. From 7 the fast
        // minus gives 1, from 15 it gives 5, and from 1 the minus keeps 1.
        propertyTitle?.text = "虚化"
        editText?.text = "${properties.getShadowRadius()}"
        iconImageView?.setImageResource(R.drawable.widgetv3_shadow_radius_icon)
        fastAdd?.setOnClickListener {
          properties.setShadowRadius(properties.getShadowRadius() + 10)
          editText?.text = formatSize(properties.getShadowRadius())
        }
        fastMinus?.setOnClickListener {
          if (properties.getShadowRadius() <= 10) {
            properties.setShadowRadius(1)
          } else {
            properties.setShadowRadius(properties.getShadowRadius() - 10)
          }
          editText?.text = formatSize(properties.getShadowRadius())
        }
        minus?.setOnClickListener {
          if (properties.getShadowRadius() <= 1) {
            properties.setShadowRadius(1)
          } else {
            properties.setShadowRadius(properties.getShadowRadius() - 1)
          }
          editText?.text = formatSize(properties.getShadowRadius())
        }
        add?.setOnClickListener {
          properties.setShadowRadius(properties.getShadowRadius() + 1)
          editText?.text = formatSize(properties.getShadowRadius())
        }
        editText?.setOnClickListener {
          // The number dialog stores the typed value as given, without the floor the buttons keep,
          // and shows it with toString rather than formatSize.
          DialogHelper.showNumberDialog(context, "虚化", properties.getShadowRadius(), { newValue ->
            properties.setShadowRadius(newValue)
            editText.text = newValue.toString()
          })
        }
      }
      "paint_shadow_direction" -> {
        // Direction steps by 20 or 1 either way, and these buttons apply no lower or upper limit.
        propertyTitle?.text = "方向"
        editText?.text = "${properties.getShadowDirection()}"
        iconImageView?.setImageResource(R.drawable.widgetv3_shadow_directions_icon)
        fastAdd?.setOnClickListener {
          properties.setShadowDirection(properties.getShadowDirection() + 20)
          editText?.text = formatSize(properties.getShadowDirection())
        }
        fastMinus?.setOnClickListener {
          properties.setShadowDirection(properties.getShadowDirection() - 20)
          editText?.text = formatSize(properties.getShadowDirection())
        }
        minus?.setOnClickListener {
          properties.setShadowDirection(properties.getShadowDirection() - 1)
          editText?.text = formatSize(properties.getShadowDirection())
        }
        add?.setOnClickListener {
          properties.setShadowDirection(properties.getShadowDirection() + 1)
          editText?.text = formatSize(properties.getShadowDirection())
        }
        editText?.setOnClickListener {
          DialogHelper.showNumberDialog(context, "方向", properties.getShadowDirection(), { newValue ->
            properties.setShadowDirection(newValue)
            editText.text = newValue.toString()
          })
        }
      }
      "paint_shadow_distance" -> {
        // Distance steps by 25 or 1, and the minus buttons floor it at 0. From 30 the fast minus
        // gives 5; from 20 it gives 0.
        propertyTitle?.text = "距离"
        editText?.text = "${properties.getShadowDistance()}"
        iconImageView?.setImageResource(R.drawable.widgetv3_shadow_distance_icon)
        fastAdd?.setOnClickListener {
          properties.setShadowDistance(properties.getShadowDistance() + 25)
          editText?.text = formatSize(properties.getShadowDistance())
        }
        fastMinus?.setOnClickListener {
          if (properties.getShadowDistance() <= 25) {
            properties.setShadowDistance(0)
          } else {
            properties.setShadowDistance(properties.getShadowDistance() - 25)
          }
          editText?.text = formatSize(properties.getShadowDistance())
        }
        minus?.setOnClickListener {
          if (properties.getShadowDistance() <= 1) {
            properties.setShadowDistance(0)
          } else {
            properties.setShadowDistance(properties.getShadowDistance() - 1)
          }
          editText?.text = formatSize(properties.getShadowDistance())
        }
        add?.setOnClickListener {
          properties.setShadowDistance(properties.getShadowDistance() + 1)
          editText?.text = formatSize(properties.getShadowDistance())
        }
        editText?.setOnClickListener {
          DialogHelper.showNumberDialog(context, "距离", properties.getShadowDistance(), { newValue ->
            properties.setShadowDistance(newValue)
            editText.text = newValue.toString()
          })
        }
      }
      else -> {
      }
    }
  }

  /**
   * Row order is texture, then bitmap (only when shaderType is 1), then shadow, then
   * the shadow sub-items. The colour row ends up last, which showColorPickerDialog relies on.
   */
  override fun getItemList(): List<Pair<String, Int>> {
    // A fresh list is built on each call; later row changes are made directly on adapter.items.
    val list = ArrayList<Pair<String, Int>>()
    list.add(textureProperty)

    if (properties.getShaderType() == 1) {
      list.add(bitmapTextureProperty)
    }

    //阴影属性
    list.add(shadowProperty)
    if (properties.isShadowVisible) {
      list.addAll(shadowSubProperties)
    }
    return list
  }

  /**
   * Binds the three selector rows. Each opens a list dialog, and the chosen index updates the
   * properties; for texture and shadow it also adds or removes the rows that depend on it.
   */
  override fun bindButtonItem(holder: ViewHolder?, itemValue: Pair<String, Int>?, position: Int) {
    val currentProperty = itemValue?.first
    val propertyTitle = holder?.getView(R.id.property_type_name) as TextView?
    val editText = holder?.getView(R.id.btn_change_main_property) as Button?
    val iconImageView = holder?.getView(R.id.property_icon) as ImageView?

    when (currentProperty) {
      "paint_bitmap_texture" -> {
        propertyTitle?.text = "位图"
        // -1 means no bitmap source has been chosen yet, 0 a gallery image and 1 the music cover;
        // any other value leaves the button blank.
        editText?.text = when (properties.getBitmapShaderType()) {
          -1 -> "选择图片"
          0 -> "普通图片"
          1 -> "音乐封面"
          else -> ""
        }
        iconImageView?.setImageResource(R.drawable.widgetv3_drawable_layer_icon)
        editText?.setOnClickListener {
          DialogHelper.showListDialog(context, "选择位图", bitmapSourceNames) {
            when (it) {
              0 -> {
                //普通图片
                val selectionCreator = com.zhihu.matisse.Matisse.from(this).choose(MimeType.ofImage())
                selectionCreator.countable(false)
                selectionCreator.capture(false)
                selectionCreator.imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
                selectionCreator.maxSelectable(1)
                selectionCreator.spanCount(3)
                selectionCreator.forResult(requestCode)
              }
              else -> {
                //音乐封面
                if (!PermissionChecker.isNotificationListenerEnabled(context)) {
                  val dialog = ElfDialog.create(context as Activity)
                  dialog.setTitle("开启权限提示")
                  dialog.setDescription("使用音乐插件需要\n开启通知栏读取权限")
                  dialog.setConfirmButton("前往开启", object :
                      ElfDialog.OnConfirmClickListener {
                    override fun onClick() {
                      NotificationAccessHelper.openNotificationSettings(context)
                    }
                  })
                  dialog.setCancelableOnTouchOutside(true)
                  dialog.show()
                } else {
                  //如果已经开启，则显示为专辑封面
                  properties.setBitmapShaderType(1)
                  // With access already granted, the type is set to 1 and every row is rebound so
                  // the button text updates.
                  adapter.notifyDataSetChanged()
                }
              }
            }
          }
        }
      }
      "paint_shadow" -> {
        propertyTitle?.text = "阴影"
        editText?.text = if (properties.isShadowVisible) "外侧" else "无"
        iconImageView?.setImageResource(R.drawable.widgetv3_shadow_icon)
        editText?.setOnClickListener {
          DialogHelper.showListDialog(context, "阴影", arrayOf("无", "外侧")) { which ->
            properties.isShadowVisible = which != 0
            if (properties.isShadowVisible) {
              // The containsAll check keeps the sub-rows from being appended twice. They go at the
              // end, after the shadow row, matching getItemList.
              if (!adapter.items.containsAll(shadowSubProperties)) {
                adapter.items.addAll(shadowSubProperties)
              }
            } else {
              adapter.items.removeAll(shadowSubProperties)
            }
            adapter.notifyDataSetChanged()
          }
        }
      }
      "paint_texture" -> {
        propertyTitle?.text = "纹理"
        editText?.text = if (properties.getShaderType() == 1) "位图" else "无"
        iconImageView?.setImageResource(R.drawable.widgetv3_texture_icon)
        editText?.setOnClickListener {
          DialogHelper.showListDialog(context, "纹理", textureNames) { which ->
            properties.setShaderType(which)
            properties.setBitmapShaderType(-1)
            editText.text = textureNames[which]
            when (which) {
              0 -> {
                //无纹理
                properties.setShaderBitmap(null, viewModel.isSelected, viewModel.isPreviewing)
                if (adapter.items.contains(bitmapTextureProperty)) {
                  adapter.items.remove(bitmapTextureProperty)
                }
              }
              1 -> {
                //位图
                if (!adapter.items.contains(bitmapTextureProperty)) {
                  // The bitmap row goes directly after the texture row, where getItemList also
                  // places it.
                  val index = adapter.items.indexOf(textureProperty)
                  adapter.items.add(index + 1, bitmapTextureProperty)
                }
              }
              else -> {
              }
            }
            // The whole list is rebound because rows may have been added or removed above.
            adapter.notifyDataSetChanged()
          }
        }
      }
      else -> {
      }
    }
  }

  /**
   * Compresses the chosen image before storing it as the shader bitmap. Luban runs the work
   * asynchronously, and results arrive through the listener below.
   */
  override fun onImageChosen(source: String) {
    //图片压缩处理
    val luBan: Luban.Builder = Luban.with(requireContext())
    luBan.load(source)
    // Output goes to the internal luban directory; the !! throws if that directory can't be
    // obtained.
    luBan.setTargetDir(AppDirectories.getInternalChildDir("luban")!!.absolutePath)
    // Luban leaves files under 500 KB uncompressed, and setFocusAlpha keeps transparency in the
    // output.
    luBan.ignoreBy(500)
    luBan.setFocusAlpha(true)
    luBan.filter(BackgroundCompressFilter)
    luBan.setCompressListener(object : top.zibin.luban.OnCompressListener {
      override fun onStart() {}

      override fun onSuccess(file: File?) {
        if (file != null) {
          //压缩处理
          val bgPath = file.absolutePath
          Logger.logVerbose("WidgetEditTextureFragment", "bgPath:$bgPath new:${file.absolutePath}")
          // The saved copy's location is derived from the current shader bitmap path and the
          // config title for the selected and previewing modes. The returned path then becomes the
          // shader bitmap, and the source type becomes 0, a gallery image.
          val filePath = WidgetSaveManager.saveBitmapFile(dir = properties.getShaderBitmapAbsolutePath(viewModel.isSelected, viewModel.isPreviewing), sourcePath = bgPath, title = viewModel.config.title, isKom = viewModel.isSelected, isTemp = viewModel.isPreviewing)
          properties.setShaderBitmap(filePath, viewModel.isSelected, viewModel.isPreviewing)
          properties.setBitmapShaderType(0)
          adapter.notifyDataSetChanged()
        } else {
          // A null file gets the same toast as a compression error, and nothing is stored.
          ToastUtils.showToast("背景压缩处理失败,请重试!")
        }
      }

      override fun onError(e: Throwable?) {
        Logger.logVerbose("WidgetEditTextureFragment", "Throwable:$e")
        ToastUtils.showToast("背景压缩处理失败,请重试!")
      }
    })
    luBan.launch()
  }

  /**
   * Tells Luban which inputs to compress: paths that StringUtils2.isEmpty rejects and GIFs are
   * left as they are, and the extension check is case-blind, so photo.GIF is skipped too.
   */
  private object BackgroundCompressFilter : top.zibin.luban.CompressionPredicate {
    override fun apply(path: String?): Boolean {
      //不压缩GIF
      return !(StringUtils2.isEmpty(path) || path!!.lowercase().endsWith(".gif"))
    }
  }
}
