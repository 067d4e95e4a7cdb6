/*
 * Builds a profile-card editor screen in which the user changes a card's background, avatar,
 * badge, sticker, theme, effect and template, and then saves the result. A horizontal list of
 * EditAction entries sends each tap through onItemClick to a bottom-sheet dialog or picker. The
 * choices live in QQFriendProfileCardViewModel's LiveData, and the observers in initObserver
 * mirror them onto the card's views. The background is the exception: it is picked here,
 * compressed with Luban and kept in backgroundPath. On save, reportSaveEvent logs every current
 * choice, and replaceJson then uploads any custom assets before the view model rebuilds the card
 * with replaceJsonWithDefaults.
 */
package com.dorsalia.module.main.card

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.toBitmap
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.drawToBitmap
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.AdActionLauncher
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity
import com.dorsalia.module.main.databinding.ActivityQQFriendProfileCardBinding
import com.dorsalia.module.main.databinding.DialogQqDiyConfirmLoginBinding
import com.dorsalia.module.main.databinding.DialogQqDiySvipBinding
import com.dorsalia.module.main.dp2px
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.invisible
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.JumpManager
import com.dorsalia.module.main.manager.LoginGuard
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.visible
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import top.zibin.luban.OnCompressListener

class QQFriendProfileCardActivity : TakePhotoBaseActivity() {

  /**
   * Set in initRecyclerView. Its item count and bindings are read straight from actions.
   */
  private lateinit var mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

  lateinit var viewBinding: ActivityQQFriendProfileCardBinding

  /**
   * Kept out of actions, so the only way to reach it is the watermark close button. Its action id
   * 4 makes onItemClick run the VIP check.
   */
  private val removeWatermarkAction = QQFriendProfileCardActivity.EditAction(
    R.drawable.ic_qq_friend_vip,
    "去除水印",
    4,
    isVip = true
  )

  /**
   * The list order is the display order. The action ids are not positions: position 0 carries
   * action 10 and position 5 carries action 1.
   */
  private val actions: List<EditAction> = mutableListOf(
    QQFriendProfileCardActivity.EditAction(R.drawable.ic_qq_friend_template, "动画", 10),
    QQFriendProfileCardActivity.EditAction(
      R.drawable.ic_qq_friend_lottie, "贴纸",
      5
    ),
    QQFriendProfileCardActivity.EditAction(
      R.drawable.ic_qq_friend_header_img, "认证",
      2
    ),
    QQFriendProfileCardActivity.EditAction(
      R.drawable.ic_qq_feiend_prase, "点赞",
      9
    ),
    QQFriendProfileCardActivity.EditAction(
      R.drawable.ic_qq_friend_choose_avatar,
      "头像", 6
    ),
    QQFriendProfileCardActivity.EditAction(
      R.drawable.ic_qq_friend_action_bg, "背景",
      1
    ),
    QQFriendProfileCardActivity.EditAction(
      R.drawable.ic_qq_friend_theme, "主题",
      8
    ),
    QQFriendProfileCardActivity.EditAction(
      R.drawable.ic_qq_friend_full_effect,
      "特效", 7
    )
  )
  /**
   * An empty value means no background has been picked. In that case replaceJson draws ivBg to a
   * bitmap instead of decoding a file. After compression succeeds, this holds the compressed
   * file's path instead of the original's.
   */
  private var backgroundPath: String = ""

  val viewModel: QQFriendProfileCardViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The binding has to be assigned before initView runs, because every listener and observer set
    // up there reads viewBinding.
    DataBindingUtil.setContentView<ViewDataBinding>(
      this,
      R.layout.activity_q_q_friend_profile_card
    ).let {
      viewBinding = it as ActivityQQFriendProfileCardBinding
      initView()
      viewModel.trackEvent(this, "qq_diy_card_enter", "isVip" to if (UserManager.getInstance().isVip()) "是" else "否")
    }
  }

  /**
   * Hides any loading indicator so it does not stay up while the screen is in the background.
   */
  override fun onPause() {
    super.onPause()
    viewModel.hideLoading()
  }

  override fun onResume() {
    super.onResume()
    updateMarkVisibility()
    // Reposts isBusy so that the vipStateLiveData observer shows the login-confirm dialog when the
    // flag is true. That observer then clears the flag, so the dialog appears once for each time
    // the flag is set.
    viewModel.vipStateLiveData.postValue(viewModel.isBusy)
  }

  public override fun getCropOptions(): UCrop.Options {
    return super.getCropOptions().apply {
      setJumpOver(false)
    }
  }

  override fun onSuccess(result: TakePhotoResult?) {
    super.onSuccess(result)
    result?.apply {
      viewModel.onPickResult(result)
    } ?: ToastUtils.show("图片获取失败")
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only RESULT_OK results are acted on. A cancelled pick or crop leaves the current state as it
    // is.
    when (resultCode) {
      Activity.RESULT_OK -> when (requestCode) {
        // background image picked with Matisse
        122 -> {
          data?.apply {
            // Only the first of Matisse's result paths is used.
            backgroundPath = Matisse.obtainPathResult(data)[0]
            // Luban's ignoreBy(300) leaves files under roughly 300 KB uncompressed.
            // setFocusAlpha(true) keeps the alpha channel.
            top.zibin.luban.Luban.with(this@QQFriendProfileCardActivity).load(backgroundPath)
              .setTargetDir(AppDirectories.getInternalChildDir("luban")!!.absolutePath)
              .ignoreBy(300)
              .setFocusAlpha(true)
              .filter(CompressPathFilter)
              .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                  viewModel.showLoading()
                }

                override fun onSuccess(file: File?) {
                  file?.apply {
                    Logger.logDebug("QQFriendProfileCard", "bgPath:$backgroundPath new:$absolutePath")
                    // Replaces the picked path with the compressed file, so the save step decodes
                    // the smaller image.
                    backgroundPath = absolutePath
                    viewModel.trackEvent(this@QQFriendProfileCardActivity, "qq_diy_card_click_background_success")
                    GlideImageLoader.load(this@QQFriendProfileCardActivity, backgroundPath, viewBinding.ivBg)
                  } ?: ToastUtils.show("背景压缩处理失败,请重试!")
                  // Runs on both the null-file and success branches, so the loading indicator set
                  // in onStart is always cleared.
                  viewModel.hideLoading()
                }

                override fun onError(e: Throwable?) {
                  Logger.logDebug("QQFriendProfileCard", "Throwable:$e")
                  ToastUtils.show("背景压缩处理失败,请重试!")
                  viewModel.hideLoading()
                }
              }).launch()
          }
        }
        UCrop.REQUEST_CROP -> {
          // Hands the crop result Intent to the view model to route.
          viewModel.dispatchIntent(data!!)
        }
      }
    }
  }

  private fun initObserver() {
    viewModel.jsonLiveData.observe(this, UrlChangeObserver(this))
    // Fires only on true. The observer resets isBusy and posts false itself, so the dialog is not
    // shown again when the value is redelivered.
    viewModel.vipStateLiveData.observe(this, {
      if (it) {
        viewModel.trackEvent(this, "qq_diy_card_show_ask_login_dialog")
        DialogQqDiyConfirmLoginBinding.inflate(layoutInflater).let { binding ->
          val dialog = AlertDialog.Builder(this, R.style.TransparentDialog)
            .setView(binding.root)
            .setCancelable(false).show()
          binding.confirm.setOnClickListener {
            viewModel.trackEvent(this, "qq_diy_card_show_ask_login_dialog_result", "clickResult" to "登录成功")
            // Only the confirm button calls onLoginSuccess. Cancel just logs the choice and closes
            // the dialog.
            viewModel.onLoginSuccess()
            dialog.dismiss()
          }
          binding.tvCancel.setOnClickListener {
            viewModel.trackEvent(this, "qq_diy_card_show_ask_login_dialog_result", "clickResult" to "登录失败")
            dialog.dismiss()
          }
        }
        viewModel.isBusy = false
        viewModel.vipStateLiveData.postValue(false)
      }
    })
    viewModel.loadingLiveData.observe(this, {
      if (it) showLoading() else dismissLoading()
    })
    viewModel.logoItemLiveData.observe(this, {
      it?.apply {
        when (name) {
          "无" -> {
            viewBinding.scrollView.fullScroll(ScrollView.FOCUS_UP)
            viewBinding.ivHeaderImg.gone()
            viewModel.ossUrl = ""
          }
          "自定义认证" -> onItemClick(QQFriendProfileCardActivity.EditAction(R.drawable.ic_qq_friend_self_define, "自定义认证", 3, true))
          else -> {
            viewBinding.scrollView.fullScroll(ScrollView.FOCUS_UP)
            viewBinding.ivHeaderImg.visible()
            viewModel.ossUrl = url
            GlideImageLoader.load(this@QQFriendProfileCardActivity, viewModel.ossUrl, viewBinding.ivHeaderImg)
            // Any preset badge also sets customBitmap. A later null value on this LiveData then
            // shows that bitmap under the "自定义" marker.
            viewModel.customBitmap = resources.getDrawable(R.drawable.ic_qq_friend_header_vip)?.toBitmap()
          }
        }
      } ?: if (viewModel.customBitmap != null) {
        viewBinding.ivHeaderImg.visible()
        viewModel.ossUrl = "自定义"
        viewBinding.scrollView.fullScroll(ScrollView.FOCUS_UP)
        viewBinding.ivHeaderImg.setImageBitmap(viewModel.customBitmap)
      } else {
        viewBinding.scrollView.fullScroll(ScrollView.FOCUS_UP)
        viewModel.ossUrl = ""
        viewBinding.ivHeaderImg.gone()
      }
    })
    viewModel.currentSelectLottieLiveData.observe(this, LottieItemObserver(this))
    viewModel.footerTypeLiveData.observe(this, {
      // Footer type 1 shows the centered avatar, 3 the regular avatar, and 2 hides both. These
      // match "居中", "跟随" and "隐藏" in reportSaveEvent.
      if (it == 1) {
        viewBinding.ivAvatar.invisible()
        viewBinding.ivAvatarCenter.visible()
      } else if (it == 3) {
        viewBinding.ivAvatar.visible()
        viewBinding.ivAvatarCenter.invisible()
      } else if (it == 2) {
        viewBinding.ivAvatar.invisible()
        viewBinding.ivAvatarCenter.invisible()
      }
    })
    viewModel.headerTypeLiveData.observe(this, {
      // Header types 2 and 3 both hide the praise view, and 1 shows it. The save report labels 2
      // "隐藏" and 3 "全屏".
      if (it == 2) viewBinding.ivPraise.gone()
      else if (it == 1) viewBinding.ivPraise.visible()
      else if (it == 3) viewBinding.ivPraise.gone()
    })
    viewModel.currentEffectLiveData.observe(this, FullScreenEffectObserver)
    viewModel.jsonNameLiveData.observe(this, {
      // Loads the theme's source and cover images and then scrolls to the bottom, where those
      // views are visible.
      it?.apply {
        GlideImageLoader.load(this@QQFriendProfileCardActivity, source, viewBinding.ivTheme)
        GlideImageLoader.load(this@QQFriendProfileCardActivity, cover, viewBinding.ivQzone)
        viewBinding.scrollView.fullScroll(ScrollView.FOCUS_DOWN)
      }
    })

    viewModel.currentTemplateItemLiveData.observe(this, TemplateItemObserver(this))

    viewModel.pickImageLiveData.observe(this, Observer { pair ->
      if (pair != null) {
        // Any non-null value starts a single-image pick. The pair's contents are not read here.
        takePhotoProxy.pickMultiple(1)
      }
    })

    viewModel.selectedTemplateLiveData.observe(this, Observer { t ->
      t?.apply {
        showEditDialog()
        // Resets the value after the dialog opens. Otherwise LiveData would redeliver the last
        // template to a new observer and reopen the dialog.
        viewModel.selectedTemplateLiveData.postValue(null)
      }
    })
  }

  internal fun showEditDialog() {
    // Only avatar and loop template items have an edit dialog. Any other template type, or no
    // template, does nothing.
    viewModel.currentTemplateItemLiveData.value?.let {
      when (it) {
        is TemplateAvatarItem -> TemplateAvatarEditBottomDialogFragment.show(supportFragmentManager)
        is TemplateLoopItem -> TemplateLoopEditBottomDialogFragment.show(supportFragmentManager)
      }
    }
  }

  private fun initView() {
    // Calls the base class's content-ready hook before any listeners are wired.
    super.onContentReady()
    viewBinding.ivBack.setOnClickListener { finish() }
    viewBinding.ivConfirm.setOnClickListener { reportSaveEvent() }
    // Closing the watermark goes through the VIP check rather than simply hiding the mark.
    viewBinding.ivMarkClose.setOnClickListener {
      onItemClick(removeWatermarkAction)
    }
    viewBinding.tvRemoveMark.setOnClickListener(SurveyLinkClickListener())
    // The call to JumpManager.jump passes the type 2 and the id string that appear in the call.
    viewBinding.ivSeeDemo.setOnClickListener {
      viewModel.trackEvent(this, "qq_diy_card_click_preview")
      JumpManager.jump(this, 2, "1234567890")
    }
    viewBinding.lottieView.setFailureListener(LottieErrorListener.instance)
    viewBinding.ivGuider.setOnClickListener {
      viewModel.trackEvent(this, "qq_diy_card_click_guider")
      AdActionLauncher.openWebPage("https://guide.example/qqdiy")
    }
    // Tapping any of these card areas slides the template edit container out of view.
    viewBinding.templateLottieView.setOnClickListener {
      setEditContainerVisible(false)
    }
    viewBinding.root.findViewById<View>(R.id.rl_container).setOnClickListener {
      setEditContainerVisible(false)
    }
    viewBinding.ivTheme.setOnClickListener {
      setEditContainerVisible(false)
    }
    viewBinding.ivQzone.setOnClickListener {
      setEditContainerVisible(false)
    }
    viewBinding.root.setOnClickListener {
      setEditContainerVisible(false)
    }

    viewBinding.ivEditTemplate.setOnClickListener {
      showEditDialog()
    }

    initRecyclerView()
    initObserver()

    // Runs on every onCreate. The dialog cannot be dismissed by tapping outside it.
    showSvipDialog()

    // the lottie view takes the full height of the scroll view
    viewBinding.scrollView.let {
      // If the scroll view is already measured, its height is used at once. Otherwise the height
      // is read on the first layout pass.
      if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
        val scrolViewHeight = it.measuredHeight
        viewBinding.lottieView.layoutParams = viewBinding.lottieView.layoutParams.apply {
          height = scrolViewHeight
        }
      } else {
        it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
          override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            leftWrapped: Int,
            topWrapped: Int,
            rightWrapped: Int,
            bottomWrapped: Int
          ) {
            // Removing the listener first makes this a one-time resize, so later layout changes do
            // not resize the lottie view again.
            it.removeOnLayoutChangeListener(this)
            val scrolViewHeight = it.measuredHeight
            val layoutParams = viewBinding.lottieView.layoutParams
            layoutParams.height = scrolViewHeight

            viewBinding.lottieView.layoutParams = layoutParams
          }
        })
      }
    }
  }

  /**
   * The watermark is shown only when isClickMark is false and the user is not VIP. For example, a
   * non-VIP user with the default argument sees the mark and the close button, while a VIP user
   * sees neither. The mark is made invisible but the close button gone.
   */
  private fun updateMarkVisibility(isClickMark: Boolean = false) {
    if (!isClickMark && !UserManager.getInstance().isVip()) {
      viewBinding.ivMark.visible()
      viewBinding.ivMarkClose.visible()
    } else {
      viewBinding.ivMark.invisible()
      viewBinding.ivMarkClose.gone()
    }
  }

  private fun showSvipDialog() {
    DialogQqDiySvipBinding.inflate(layoutInflater).apply {
      // The dialog cannot be cancelled, so it closes only through one of its two buttons.
      val dialog = AlertDialog.Builder(this@QQFriendProfileCardActivity, R.style.TransparentDialog).setView(root).setCancelable(false).show()
      msg.text = HtmlCompat.fromHtml("该功能需要<font color=\"#F9B128\">QQ SVIP</font></br>才能正常使用", HtmlCompat.FROM_HTML_MODE_LEGACY)
      rlConfirm.setOnClickListener {
        viewModel.trackEvent(this@QQFriendProfileCardActivity, "qq_diy_card_svip_click_result", "click_result" to "我知道了")
        dialog.dismiss()
      }
      ivPreview.setOnClickListener {
        // Reuses the demo button's click, so the preview gets the same tracking and jump as
        // tapping that button.
        viewBinding.ivSeeDemo.performClick()
        viewModel.trackEvent(this@QQFriendProfileCardActivity, "qq_diy_card_svip_click_result", "click_result" to "预览效果")
        dialog.dismiss()
      }
    }
  }

  private fun onItemClick(item: EditAction) {
    // action ids are the ones given to the EditAction entries
    when (item.action) {
      8 -> {
        ThemeBottomDialogFragment.show(supportFragmentManager)
        viewModel.trackEvent(this, "qq_diy_card_click_theme_choose")
      }
      5 -> {
        LottieBottomDialogFragment.show(supportFragmentManager)
        viewModel.trackEvent(this, "qq_diy_card_click_lottie")
      }
      2 -> {
        LogoImageBottomDialogFragment.show(supportFragmentManager)
        viewModel.trackEvent(this, "qq_diy_card_click_certification")
      }
      9 -> {
        viewBinding.scrollView.fullScroll(ScrollView.FOCUS_UP)
        PraiseBottomDialogFragment.show(supportFragmentManager)
        viewModel.trackEvent(this, "qq_diy_card_click_praise_status")
      }
      6 -> {
        viewBinding.scrollView.fullScroll(ScrollView.FOCUS_UP)
        AvatarBottomDialogFragment.show(supportFragmentManager)
        viewModel.trackEvent(this, "qq_diy_card_click_avatar_status")
      }
      1 -> {
        // The background image comes back through onActivityResult with request code 122.
        viewModel.openImagePicker(this)
        viewModel.trackEvent(this, "qq_diy_card_click_background")
      }
      3 -> {
        viewModel.trackEvent(this, "qq_diy_card_click_self_define")
        SelfDefineBottomDialogFragment.show(this)
      }
      7 -> {
        FullScreenEffectBottomDialogFragment.show(supportFragmentManager)
        viewModel.trackEvent(this, "qq_diy_card_click_full_screen_effect")
      }
      10 -> {
        viewModel.trackEvent(this, "qq_diy_card_click_template")
        TemplateBottomDialogFragment.show(supportFragmentManager)
      }
      4 -> {
        viewModel.trackEvent(this, "qq_diy_card_click_remove_mark")
        // Both callbacks refresh the watermark. On success, updateMarkVisibility still checks
        // isVip, so the mark hides only if the user is now VIP.
        viewModel.requireVip(this, "DIY名片去除水印", successBlock = { updateMarkVisibility() }, errorBlock = { updateMarkVisibility() })
      }
    }
  }

  private fun initRecyclerView() {
    mAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      override fun getItemCount() = actions.size

      override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
      ): RecyclerView.ViewHolder {
        val itemView =
          layoutInflater.inflate(R.layout.qq_friend_action_item, parent, false)

        itemView.setOnClickListener {
          // Looks up the position when the tap happens rather than when the holder is created,
          // because a holder can be rebound to a different item.
          val position = viewBinding.recyclerView.getChildAdapterPosition(itemView)
          actions[position].run {
            onItemClick(this)
          }
        }
        return object : RecyclerView.ViewHolder(itemView) {}
      }

      override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        actions[position].let {
          holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(it.icon)
          holder.itemView.findViewById<TextView>(R.id.tv_label).text = it.label
          if (it.isVip) {
            holder.itemView.findViewById<ImageView>(R.id.iv_vip).visible()
          } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_vip).gone()
          }
        }
      }

    }.also { viewBinding.recyclerView.adapter = it }

    viewBinding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
      override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
      ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The outer edges get 15dp and the inner gaps 4dp per side. With 8 actions, position 0 has
        // 15/4, position 7 has 4/15 and the rest have 4/4, so adjacent items are 8dp apart. A
        // position of -1 (detached view) falls into the 4/4 branch.
        val position = parent.getChildAdapterPosition(view)
        when {
          position == 0 -> {
            outRect.left = 15.dp2px.toInt()
            outRect.right = 4.dp2px.toInt()
          }
          position == actions.size - 1 -> {
            outRect.left = 4.dp2px.toInt()
            outRect.right = 15.dp2px.toInt()
          }
          else -> {
            outRect.left = 4.dp2px.toInt()
            outRect.right = 4.dp2px.toInt()
          }
        }
      }
    })
  }

  /**
   * True moves the container back to its resting place. False moves it down by its own measured
   * height, which takes it off its spot. The change is animated both ways.
   */
  internal fun setEditContainerVisible(b: Boolean) {
    if (b) viewBinding.ivEditTemplateContainer.animate().translationY(0f).start()
    else viewBinding.ivEditTemplateContainer.animate().translationY(viewBinding.ivEditTemplateContainer.measuredHeight.toFloat()).start()
  }

  /**
   * Logs a snapshot of every current choice, then hands replaceJson to LoginGuard.guardLogin. A
   * missing badge is labelled "自定义", matching the null-item custom case in the badge observer.
   */
  private fun reportSaveEvent() {
    viewModel.trackEvent(
      this, "qq_diy_card_click_save",
      "certificate" to (viewModel.logoItemLiveData.value?.name ?: "自定义"),
      "fullScreenEffect" to (viewModel.currentEffectLiveData.value?.name ?: "无"),
      "lottie" to (viewModel.currentSelectLottieLiveData.value?.name?.let {
        // Custom stickers are always logged as "自定义-gif".
        val lottieItem = viewModel.currentSelectLottieLiveData.value!!
        if ("自定义" == it) {
          lottieItem as SelfDefineLottieItem
          "自定义-gif"
        } else it
      } ?: "无"),
      "template" to (viewModel.currentTemplateItemLiveData.value?.name?.let {
        if (it == "自定义") {
          // templateType 0 maps to gif and 1 to mp4. Any other value is logged as link.
          when ((viewModel.currentTemplateItemLiveData.value as SelfDefineTemplateItem).templateType) {
            0 -> "自定义-gif"
            1 -> "自定义-mp4"
            else -> "自定义-link"
          }
        } else if (ConfigCenter.getMainConfig().getBoolean("qq_card_template$it", false)) {
          "$it-修改"
        } else it
      } ?: "无"),
      "avatar" to when (viewModel.footerTypeLiveData.value) {
        3 -> "跟随"
        1 -> "居中"
        else -> "隐藏"
      },
      "praise" to when (viewModel.headerTypeLiveData.value) {
        2 -> "隐藏"
        3 -> "全屏"
        else -> "显示"
      },
      "isVip" to if (UserManager.getInstance().isVip()) "是" else "否"
    )
    // This event is only an analytics marker. The login handling itself is left to LoginGuard.
    if (!UserManager.getInstance().isLoggedIn()) {
      viewModel.trackEvent(this, "qq_diy_card_tips_login_dialog")
    }
    LoginGuard.guardLogin(this) {
      replaceJson()
    }
  }

  private fun replaceJson() {
    // The background bitmap is captured here, before the coroutine moves to the IO dispatcher, so
    // ivBg is drawn on the calling thread.
    val defaultBackgroundBitmap = if (backgroundPath.isNotEmpty()) BitmapFactory.decodeFile(backgroundPath) else viewBinding.ivBg.drawToBitmap()
    // If any upload or the rebuild throws, the handler hides the loading indicator.
    lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> viewModel.hideLoading() }) {
      viewModel.showLoading()
      if (viewModel.ossUrl == "自定义") {
        val time = System.currentTimeMillis()
        // The file name is the current time in milliseconds written in hex. For example, 1000000
        // ms gives "f4240.png".
        viewModel.uploadOss(File(filesDir, "qqdiy/${time.toString(16)}.png"))
      }
      val lottieItem = viewModel.currentSelectLottieLiveData.value
      // The custom sticker and template zips are uploaded only when their sources are non-empty.
      // The rebuild comes last, so it runs after those uploads.
      if (lottieItem is SelfDefineLottieItem && lottieItem.source.isNotEmpty()) {
        viewModel.uploadLottieZipFile()
      }
      val templateItem = viewModel.currentTemplateItemLiveData.value
      if (templateItem != null && templateItem !is NoneTemplateItem && templateItem.source.isNotEmpty()) {
        viewModel.uploadTemplateZipFile()
      }
      viewModel.replaceJsonWithDefaults(defaultBackgroundBitmap)
    }
  }

  internal suspend fun loadLottie(view: LottieAnimationView, lottieItem: BaseLottieItem) {
    // Switches to the main thread because the Lottie view is changed here, even when the caller is
    // on a background dispatcher.
    withContext(Dispatchers.Main) {
      Logger.logDebug("Lottie", "lottieItem:$lottieItem")
      val url = lottieItem.source
      view.cancelAnimation()
      // Both branches read the JSON from the file path held in cardId. List and fixed template
      // items pass their name as Lottie's cache key, while other items pass null and are not
      // cached.
      if (lottieItem is LottieListItem || lottieItem is TemplateFixedItem) {
        view.setAnimationFromJson(File(lottieItem.cardId).inputStream().bufferedReader().use { it.readText() }, lottieItem.name)
      } else {
        view.setAnimationFromJson(File(lottieItem.cardId).inputStream().bufferedReader().use { it.readText() }, null)
      }
      // An image-asset delegate is installed only when the item has a non-empty source. Otherwise
      // Lottie keeps its default image handling.
      if (url.isNotEmpty()) {
        view.setImageAssetDelegate(LottieImageAssetLoader(url))
      }
      view.playAnimation()
      // Dismisses the loading indicator once playback has started.
      dismissLoading()
    }
  }


  /**
   * One entry in the edit bar: icon resource, label, the action id that onItemClick switches on,
   * and whether the VIP badge is shown on the item.
   */
  data class EditAction(
    @DrawableRes val icon: Int,
    val label: String,
    val action: Int,
    val isVip: Boolean = false
  )
}
