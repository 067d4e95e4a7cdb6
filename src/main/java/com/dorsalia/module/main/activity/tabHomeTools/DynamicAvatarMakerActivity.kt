/*
 * Builds an animated avatar video from a picture and a GIF effect: the picture comes from the
 * photo picker plus a square crop, or from a number typed into a dialog that becomes an avatar
 * URL, and the effects are fetched from the server and shown in a four-column grid. On apply, an
 * optional ad runs first; then the chosen GIF is downloaded or reused from a cache folder, and the
 * wrapper holding the "Fake" preview copies is captured once per GIF frame into numbered PNGs.
 * Those PNGs are then encoded into an MP4 by an ffmpeg-style command. Effect data arrives
 * asynchronously through the event dispatcher, so the list stays empty until onEffectsLoaded runs.
 * Every Rx subscription goes into one CompositeDisposable that onDestroy disposes, and config
 * flags decide whether the number dialog, the guide video and the guide dialog appear.
 */
package com.dorsalia.module.main.activity.tabHomeTools

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jakewharton.rxbinding3.view.clicks
import com.lansosdk.videoeditor.LanSongFileUtil
import com.lansosdk.videoeditor.VideoEditor
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.event.EventDispatcher
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.graphics.BitmapResource
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.common.view.ClickCounter as SelectionDialog
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.VideoPlayActivity
import com.dorsalia.module.main.ad.AdPolicyManager
import com.dorsalia.module.main.ad.AdResultCallback
import com.dorsalia.module.main.ad.AdShowHelper
import com.dorsalia.module.main.adapter.ItemClickHelper as AdapterEvents
import com.dorsalia.module.main.adapter.CommonAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.dynamic.DynamicAvatarEffectBean
import com.dorsalia.module.main.bean.dynamic.EffectBean
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity
import com.dorsalia.module.main.dialog.DialogCallbacks
import com.dorsalia.module.main.dialog.ElfBaseDialog
import com.dorsalia.module.main.dialog.GuideDialog
import com.zalvifen.classic.takephoto.checker.ImageChecker
import com.dorsalia.module.main.manager.ScreenRecorder
import com.dorsalia.module.main.manager.UgcRequestManager as UgcManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.utils.BlurTransformation
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.view.round.RCRelativeLayout
import com.yalantis.ucrop.UCrop
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_dynamic_avatar_maker.*
import me.rosuh.filepicker.config.FilePickerManager
import pl.droidsonroids.gif.GifDrawable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 动态头像制作页
 */
class DynamicAvatarMakerActivity : TakePhotoBaseActivity() {
    /**
     * Holds the click streams, the GIF download, the frame capture timer and the video conversion,
     * so that disposing it in onDestroy stops callbacks that would otherwise touch views after the
     * screen is gone.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Config flag that starts out true; the number dialog on entry and the first-time guide video
     * both read it, and only showGuideVideo sets it to false.
     */
    private val firstUseKey = "is_first_use_dynamic_avatar"
    /**
     * Stays true until the user confirms the guide dialog; after that, showGuideVideo goes
     * straight to the saved dialog.
     */
    private val neverShowGuideKey = "never_show_dynamic_avatar_guide_video"
    private lateinit var adapter: CommonAdapter<EffectBean>
    /**
     * Index into effectList of the effect that is marked in the grid and used for generation;
     * before the list loads it points at nothing, which prepareEffectGif checks.
     */
    private var selectedIndex: Int = 0
    private val videoRequestCode: Int = 0x233
    /**
     * Used as the event type that EventCodedBeanCallback posts and onEventReceived matches, not as
     * an activity request code.
     */
    private val effectRequestCode: Int = 0x234
    private lateinit var eventBus: EventDispatcher
    private var pickerDialog: SelectionDialog? = null
    private lateinit var ugcManager: UgcManager
    /**
     * Label sent with the apply result in trackApplyResult; the number dialog and a successful
     * crop overwrite it.
     */
    private var avatarSourceType: String = "默认头像"
    private var screenRecorder: ScreenRecorder? = null

    /**
     * Passed as the filter of the file picker that openFilePicker opens.
     */
    private val filePickerCallback: FilePickerCallback = FilePickerCallback()

    /**
     * 可选动效列表数据
     */
    private val effectList: ArrayList<EffectBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_avatar_maker)
        ugcManager = UgcManager.getInstance()
        eventBus = EventManager.obtainRegistered(this)
        screenRecorder = ScreenRecorder.getsInstance()
        // On API levels above P the screen shows a toast and finishes before any of the setup
        // calls below run.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ToastUtils.show("手机版本过高，功能不支持")
            finish()
            return
        }
        // 设置模糊背景
        setupBlurBackground()
        // 设置下方可选动效列表
        setupEffectList()
        requestEffectList()
        // 绑定各点击事件
        bindClickListeners()
        maybeShowQqHint()
    }

    /**
     * 设置模糊背景
     */
    private fun setupBlurBackground() {
        val screenHeight = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenHeight(this)
        // Stretches the blurred background to the full screen height, so it covers the whole page
        // instead of sizing to its content.
        val layoutParams: ConstraintLayout.LayoutParams = imgBlurBg.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = screenHeight
        imgBlurBg.layoutParams = layoutParams
        // Blur radius 14 and sampling 3 are the same values that showAvatarImage uses, so the
        // background keeps one look when the avatar changes.
        GlideImageLoader.loadResourceWithTransform(this, R.drawable.default_dynamic_avatar, false, BlurTransformation(BaseApplication.getInstance(), 14, 3), imgBlurBg)
    }

    /**
     * 设置下方可选动效列表
     */
    private fun setupEffectList() {
        (rcEffect.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Each cell paints its bgColor, plays its GIF and shows the check mark only when its
        // position equals selectedIndex. Color.parseColor throws IllegalArgumentException for a
        // malformed color string.
        adapter = object :
                CommonAdapter<EffectBean>(this, R.layout.dynamic_avatar_effect_item, effectList) {
            override fun convert(holder: ViewHolder?, bean: EffectBean?, position: Int) {
                if (holder == null || bean == null) {
                    return
                }
                val bgRcLayout: RCRelativeLayout = holder.getView(R.id.rclItemEffectBg) as RCRelativeLayout
                bgRcLayout.setBackgroundColor(Color.parseColor(bean.bgColor))
                val imgEffect: ImageView = holder.getView(R.id.imgItemEffect) as ImageView
                GlideImageLoader.loadGifUrl(this@DynamicAvatarMakerActivity, bean.url, imgEffect)
                val selectedImg: ImageView = holder.getView(R.id.imgItemEffectSelected) as ImageView
                selectedImg.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE
            }
        }
        adapter.setOnItemClickListener(object : AdapterEvents.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                selectEffect(position)
                // A full refresh is needed because both the old and the new cell must redraw their
                // check mark; turning off change animations above stops that rebind from
                // cross-fading every cell.
                adapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        // Four columns here must match the span count given to EffectItemDecoration.
        rcEffect.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        rcEffect.adapter = adapter
        rcEffect.addItemDecoration(EffectItemDecoration(4))
    }

    /**
     * 绑定各点击事件
     */
    private fun bindClickListeners() {
        // Back and title clicks are not throttled; the title needs every tap delivered so that
        // openFilePicker can count them.
        compositeDisposable.add(imgBack.clicks().subscribe {
            onBackPressed()
        })
        compositeDisposable.add(tvTitle.clicks().subscribe {
            openFilePicker()
        })
        // The avatar image and the change text share one throttled stream, so a tap on either
        // starts a single one-second window in which further taps on both are dropped.
        compositeDisposable.add(imgAvatarBg.clicks().mergeWith(tvChangeAvatar.clicks()).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe {
                    takePhotoProxy.pickMultiple(1)
                })
        compositeDisposable.add(sbtnGetQQAvatar.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            showQqInputDialog()
        })
        compositeDisposable.add(sbtnApply.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            runAdThenPrepare()
        })
    }

    /**
     * 有广告时先展示广告，再准备动效
     */
    private fun runAdThenPrepare() {
        // A non-null result means an ad should be shown for this placement; null skips straight to
        // generation.
        val adDisplayContext = AdPolicyManager.getInstance().showAd("new_dynamic_avatar", "new_dynamic_avatar")
        if (adDisplayContext != null) {
            AdShowHelper.showAd(this, adDisplayContext, object : AdResultCallback {
                // Generation goes on whether or not the ad succeeded; a skipped ad (onSkip) starts
                // nothing.
                override fun onResult(success: Boolean) {
                    prepareEffectGif()
                }

                override fun onSkip() {
                }
            })
        } else {
            prepareEffectGif()
        }
    }

    /**
     * Resolves the effect GIF as a local file and hands it to extractGifFrames. A file named after
     * the effect in the DynamicAvatar folder is reused; otherwise it is created and filled by
     * GifDownloadFunction on the io scheduler, which emits a success flag handled on the main
     * thread.
     */
    private fun prepareEffectGif() {
        // Guards the time before onEffectsLoaded fills the list, when index 0 is not yet valid.
        if (selectedIndex !in effectList.indices) {
            return
        }
        // The loading state opened here is closed either on download failure or by
        // convertFramesToMp4 once encoding ends.
        showLoading()
        val gifFileName = "${effectList[selectedIndex].name}.gif"
        val gifDir = com.dorsalia.lib.instrument.AppDirectories.getHomeDir()!!.absolutePath +
                File.separator + "DynamicAvatar"
        FileExUtils.ensureDir(gifDir)
        val gifFile = File(gifDir, gifFileName)
        if (!gifFile.exists()) {
            gifFile.createNewFile()
            compositeDisposable.add(Observable.just(effectList[selectedIndex].url)
                    .flatMap(GifDownloadFunction(gifFile))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { success ->
                        if (success) {
                            extractGifFrames(GifDrawable(gifFile))
                        } else {
                            dismissLoading()
                            ToastUtils.show("下载动效失败")
                        }
                    })
        } else {
            extractGifFrames(GifDrawable(gifFile))
        }
    }

    /**
     * 展示 QQ 头像提示弹窗
     */
    private fun maybeShowQqHint() {
        // The flag defaults to true, so the dialog opens on every entry until the first successful
        // generation reaches showGuideVideo.
        if (ConfigCenter.getMainConfig().getBoolean(firstUseKey, true)) {
            showQqInputDialog()
        }
    }

    /**
     * 展示 QQ 号码输入弹窗
     */
    private fun showQqInputDialog() {
        // Number-only, single-line input with 15 dp side margins, wrapped in a FrameLayout because
        // margins set on the EditText need a parent layout to take effect.
        val editText = EditText(this)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.setSingleLine(true)
        val container = FrameLayout(this)
        val marginEnd = DensityUtils.dpToPx(15F)
        val marginStart = DensityUtils.dpToPx(15F)
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.marginEnd = marginEnd
        params.marginStart = marginStart
        editText.layoutParams = params
        container.addView(editText)

        val dialog: Dialog = AlertDialog.Builder(this, R.style.ELFAlertDialog)
                .setTitle("输入QQ号可同步头像")
                .setView(container)
                .setPositiveButton("确定") { _, _ ->
                    showAvatarImage("http://q1.qlogo.cn/g?b=qq&nk=${editText.text}&s=100&t=")
                    avatarSourceType = "QQ 获取"
                }
                .setNegativeButton("不用了") { _, _ ->

                }
                .create()
        dialog.show()
    }

    /**
     * 展示头像
     */
    private fun showAvatarImage(url: String) {
        // Loads the same image into the visible view and its Fake copy, because the Fake wrapper
        // is what extractGifFrames captures, and into the blurred background.
        GlideImageLoader.load(this, url, imgAvatarBg)
        GlideImageLoader.load(this, url, imgAvatarBgFake)
        GlideImageLoader.loadWithTransform(this, url, false, BlurTransformation(BaseApplication.getInstance(), 14, 3), imgBlurBg)
    }

    /**
     * 选择动效，加载对应预览
     */
    private fun selectEffect(index: Int) {
        // Both the visible effect view and the Fake copy get the GIF, so the captured frames show
        // the same effect as the preview; index must be within effectList.
        selectedIndex = index
        findViewById<ImageView>(R.id.imgAvatarEffect)?.let {
            GlideImageLoader.loadGifUrl(this, effectList[index].url, it)
        }
        findViewById<ImageView>(R.id.imgAvatarEffectFake)?.let {
            GlideImageLoader.loadGifUrl(this, effectList[index].url, it)
        }
    }

    override fun onEventReceived(msg: Event?) {
        // Events are passed to the base class first; only the effect list response, tagged with
        // effectRequestCode, is handled here.
        super.onEventReceived(msg)
        msg?.let {
            if (it.type == effectRequestCode) {
                onEffectsLoaded(it)
            }
        }
    }

    /**
     * Handles a picked photo: WebP files are rejected with a toast, others are normalized to a
     * smaller file and sent to UCrop with a 1:1 ratio. The cropped result returns through
     * onActivityResult with UCrop.REQUEST_CROP.
     */
    override fun onSuccess(result: TakePhotoResult?) {
        super.onSuccess(result)
        try {
            val src = result?.image?.path
            src?.let {
                val sourceFile = File(it)
                if (FileExUtils.isValidFile(sourceFile)) {
                    // The stream is closed by use before any decoding starts, whether or not the
                    // check passes.
                    if (FileInputStream(sourceFile).use { stream -> ImageChecker.isWebp(stream) }) {
                        ToastUtils.show(R.string.change_picture)
                        return
                    }
                    val originalSampled = BitmapResource(sourceFile)
                    //压缩原始图片
                    val compressImage = originalSampled.normalize()
                    // 原始图片的URI地址
                    val sourceUri = Uri.fromFile(compressImage)
                    // 缓存裁剪后图片的URI地址(其实是给一个缓存文件地址，剪切完成后将剪切好了文件内容写入到该地址文件中。所以需要一个地址，而不是一个具体的空文件)
                    val destinationUri = createTempJpegUri()
                    val options = getCropOptions()
                    // If any of the three is null, nothing happens and the user gets no feedback.
                    if (options != null && destinationUri != null && sourceUri != null) {
                        UCrop.of(sourceUri, destinationUri)
                                .withAspectRatio(1F, 1F)
                                .withOptions(options)
                                .start(this)
                    }

                }
            }

        } catch (e: IOException) {
            // Read or write errors during the check or normalization only print a stack trace.
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == UCrop.REQUEST_CROP) {
            // UCrop.REQUEST_CROP：裁剪页面返回
            if (resultCode == Activity.RESULT_OK) {
                // 图片裁剪成功
                data?.let {
                    // The cropped file path becomes the new avatar, and the source label switches
                    // to local image.
                    UCrop.getOutput(it)?.path?.apply {
                        showAvatarImage(this)
                        avatarSourceType = "本地图片"
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // 图片裁剪失败，显示失败信息
                data?.let {
                    ToastUtils.show(R.string.change_picture)
                }
            }
        } else if (requestCode == videoRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Returning from the guide video, started with videoRequestCode, leads to the
                // saved dialog whatever happened in the player.
                showSavedDialog()
            }
        } else if (requestCode == 10401) {
            // 文件选择器返回，加载选中的图片作为动效
            if (resultCode == Activity.RESULT_OK) {
                // maxSelectable(1) limits the picker to one file, so only the first path is used,
                // loaded as the effect into both preview views.
                val path = FilePickerManager.obtainData()
                ToastUtils.showDebug("path -> ${path[0]}")
                GlideImageLoader.loadGifUrl(this, path[0], imgAvatarEffect)
                GlideImageLoader.loadGifUrl(this, path[0], imgAvatarEffectFake)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun openFilePicker() {
        // The counter is built once and reused, so taps on the title add up across calls.
        if (pickerDialog == null) {
            pickerDialog = SelectionDialog()
            // The file picker opens only from onThreshold, after setThreshold(5);
            // setAutoReset(true) is applied to the same counter, and onCount does nothing.
            pickerDialog?.setThreshold(5)
            pickerDialog?.setListener(object : SelectionDialog.ClickCountListener {
                override fun onCount(
                    selectionDialog: SelectionDialog?,
                    selectedPosition: Int,
                    requestCode: Int
                ) {
                }

                override fun onThreshold(
                    selectionDialog: SelectionDialog?,
                    option: Int,
                    requestCode: Int
                ) {
                    val picker = FilePickerManager.from(this@DynamicAvatarMakerActivity)
                    picker.filter(filePickerCallback)
                    picker.maxSelectable(1)
                    picker.forResult(10401)
                }
            })
            pickerDialog?.setAutoReset(true)
        }
        // Called for every title tap.
        pickerDialog?.click()
    }

    /**
     * 获取到动效列表数据，刷新界面
     */
    private fun onEffectsLoaded(msg: Event) {
        // The event data is cast without a check to DynamicAvatarEffectBean, the class given to
        // EventCodedBeanCallback in requestEffectList.
        val data = msg.data
        val effectBean = data as DynamicAvatarEffectBean
        val list = effectBean.list
        // Items are appended, not replaced, so a second response would add its effects after the
        // existing ones.
        effectList.addAll(list)
        adapter.notifyDataSetChanged()
        // Loads the first effect into the preview and resets the selection to 0.
        selectEffect(0)
    }

    /**
     * 请求动效列表数据
     */
    private fun requestEffectList() {
        // The response arrives later as an Event on eventBus with type effectRequestCode and is
        // routed through onEventReceived to onEffectsLoaded.
        ugcManager.requestDynamicAvatarEffects(EventCodedBeanCallback(
                DynamicAvatarEffectBean::class.java, eventBus, effectRequestCode))
    }

    /**
     * 解析动效 gif，截取每帧用于生成视频
     */
    private fun extractGifFrames(gif: GifDrawable) {
        // Frame spacing and rate come from integer division. Example: 2000 ms and 40 frames give
        // 50 ms and 20 fps; 1000 ms and 3 frames give 333 ms and 3 fps.
        val duration = gif.duration    // milliseconds - 动效总时长
        val count = gif.numberOfFrames
        val scheduleMilli = (duration / count).toLong()
        val fps = 1000 / scheduleMilli
        try {
            val externalFilesDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // Clears frames left by an earlier run, because the numbered pattern read in
            // convertFramesToMp4 would otherwise pick up leftover higher-numbered files from a
            // longer GIF.
            LanSongFileUtil.deleteDir(externalFilesDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //按帧间隔截取预览区域，输出到png
        compositeDisposable.add(Observable.interval(0, scheduleMilli, TimeUnit.MILLISECONDS, Schedulers.io())
                .take(count.toLong()).observeOn(AndroidSchedulers.mainThread()).doOnNext {
                    // The whole Fake wrapper is captured, so each PNG holds the avatar with the
                    // effect on top as drawn at that moment, not the GIF frame itself.
                    val bmp = BitmapUtils.captureView(flDynamicWrapperFake)
                    try {
                        val externalFilesDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        // Tick numbers 0, 1, 2 become avatar000.png, avatar001.png, avatar002.png,
                        // the zero-padded sequence that the %03d input pattern expects.
                        val fileName = "avatar%03d.png".format(it)
                        val file = File(externalFilesDir, fileName)
                        FileOutputStream(file).use { out ->
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, out) // 输出到png
                            out.flush()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.doOnComplete {
                    // 转换 - 帧转视频
                    try {
                        val externalFilesDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        externalFilesDir?.let {
                            // Runs only after every tick has written its frame, so encoding sees
                            // the full sequence.
                            convertFramesToMp4(it.absolutePath, fps)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.subscribe())
    }

    /**
     * 将序列帧图片转换为 mp4 动态视频
     */
    private fun convertFramesToMp4(frameDirPath: String, fps: Long) {
        // Encodes the PNG sequence into QQDynamicAvatar.mp4 in the DynamicAvatar home folder on
        // the io scheduler and emits 0 on success or ComposeVideoError with the nonzero result
        // code.
        val observable =
                Single.create(SingleOnSubscribe<Int> { emitter ->
                    val savedDir = com.dorsalia.lib.instrument.AppDirectories.getHomeDir()!!.absolutePath +
                            File.separator + "DynamicAvatar"
                    val videoFile = File(savedDir, "QQDynamicAvatar.mp4")
                    if (videoFile.exists() || FileExUtils.ensureDir(savedDir)) {
                    } else {
                        videoFile.createNewFile()
                    }

                    // -r sets the input frame rate to the fps that extractGifFrames computed. The
                    // scale filter rounds width and height down to even numbers, for example
                    // 301x301 becomes 300x300, because yuv420p output from libx264 needs even
                    // sizes. -y overwrites an earlier video.
                    val cmd = arrayOf("-r", "$fps", "-vcodec", "png", "-i", "$frameDirPath/avatar%03d.png", "-vcodec", "libx264", "-crf", "25", "-pix_fmt", "yuv420p", "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-y", videoFile.absolutePath)

                    val result = VideoEditor().executeVideoEditor(cmd as Array<String>)
                    // Loading is dismissed on the main thread in both outcomes, before success or
                    // error is emitted.
                    BaseApplication.postToMainThread(Runnable { dismissLoading() })
                    if (result != 0) {
                        emitter.onError(ComposeVideoError(result, "convert failed, code: $result"))
                    } else {
                        emitter.onSuccess(0)
                    }
                })
        // Success leads to the guide flow and a success report; failure shows the error message
        // and a failure report. The empty subscribe handlers keep errors from reaching the global
        // Rx handler.
        compositeDisposable.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    showGuideVideo()
                    trackApplyResult(true)
                }
                .doOnError {
                    ToastUtils.show("头像生成失败, "+it.message)
                    trackApplyResult(false)
                }
                .subscribe({ }, { }));
    }

    /**
     * 展示引导视频/保存完毕
     */
    private fun showGuideVideo() {
        // On the first successful generation the flag is cleared and the guide video opens; its
        // return in onActivityResult shows the saved dialog.
        if (ConfigCenter.getMainConfig().getBoolean(firstUseKey, true)) {
            ConfigCenter.getMainConfig().putBoolean(firstUseKey, false)
            VideoPlayActivity.startForResult(this, videoRequestCode, "https://media.example/assets/video/elf_android_vide/dynamic_avatar_mix_guide.mp4")
        } else {
            // On later runs the guide dialog appears until the user confirms it once; its image
            // tap replays the video.
            if (ConfigCenter.getMainConfig().getBoolean(neverShowGuideKey, true)) {
                val guideDialog: GuideDialog = GuideDialog.create(this)
                guideDialog.setImageRes(R.drawable.dynamic_avatar_guide_video_tips)
                guideDialog.setOnImageClickListener(object : GuideDialog.OnImageClickListener {
                    override fun onImageClick() {
                        VideoPlayActivity.startForResult(this@DynamicAvatarMakerActivity, videoRequestCode, "https://media.example/assets/video/elf_android_vide/dynamic_avatar_mix_guide.mp4")
                    }
                })
                guideDialog.setCornerRadius(30)
                guideDialog.setCloseImageRes(R.drawable.online_theme_preview_show_guide_video_close_button)
                guideDialog.setOnConfirmListener(object : DialogCallbacks.OnGuideConfirmListener {
                    override fun onConfirm() {
                        ConfigCenter.getMainConfig().putBoolean(neverShowGuideKey, false)
                        showSavedDialog()
                    }
                })
                guideDialog.setOnCancelListener(object : DialogCallbacks.OnGuideCancelListener {
                    override fun onCancel() {
                        showSavedDialog()
                    }
                })
                guideDialog.show()
                // Returning here keeps the saved dialog from opening twice; the dialog's confirm
                // or cancel callbacks open it instead.
                return
            }
            showSavedDialog()
        }
    }

    /**
     * 视频已保存提示窗
     */
    private fun showSavedDialog() {
        val videoName = "QQDynamicAvatar.mp4"
        // The recorder gets the same file name as the generated video before start is called.
        screenRecorder?.setFileName(videoName)
        screenRecorder?.start()
        val dialog = ElfBaseDialog.create(this@DynamicAvatarMakerActivity)
        dialog.setType(1)
        dialog.setTitleText("头像已保存")
        dialog.setDesc("前往 QQ 试试效果吧 ~")
        dialog.setConfirmButton("我知道了") { }
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Reports an entry event on every resume, including returns from the crop page, picker and
        // video player.
        MonitorManager.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder().setEventName("dynamic_avatar_maker_entry").build())
    }

    override fun isTransitionEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing after super stops any pending frame capture or encoding callbacks.
        compositeDisposable.dispose()
        screenRecorder?.release()
    }

    /**
     * 头像生成
     */
    private fun trackApplyResult(state: Boolean) {
        // effectList[selectedIndex].name records which effect was used.
        MonitorManager.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder()
                .setMapKey("dynamic_avatar_source_type")
                .setMapValue(avatarSourceType)
                .setMapKey1("dynamic_avatar_effect_type")
                .setMapValue1(effectList[selectedIndex].name)
                .setMapKey2("dynamic_avatar_maker_apply_result")
                .setMapValue2(if (state) "success" else "failed")
                .setEventName("dynamic_avatar_maker_apply_click")
                .build())
    }
}
