/*
 * Lets the user overwrite images in the chat-app photo cache named by qqPhotoDir with a
 * transparent avatar, which is either a bundled asset or a PNG the user picks. Both buttons lead
 * to showAdThenApply. It may show an ad, then calls startApply, which sets outputPath, opens the
 * chat app and starts a background watcher thread. The watcher rescans the cache every 500 ms and
 * overwrites the first matching .jpg whose size then changes. A picked image is also passed to
 * TransparentAvatarUploader, whose token reply comes back through onEventReceived; above Android 9
 * the screen closes right after setup.
 */
package com.dorsalia.module.main.activity.tabHomeTools

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.AdPolicyManager
import com.dorsalia.module.main.ad.AdResultCallback
import com.dorsalia.module.main.ad.AdShowHelper
import com.dorsalia.module.main.callback.UploadCallback
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.AppConfig
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.FileUtils2
import com.dorsalia.module.main.utils.UriPathResolver
import kotlinx.android.synthetic.main.activity_transparency_avatar.*
import java.io.File

class TransparencyAvatarActivity : BaseActivity() {
    /**
     * The image that is copied over cache files; startApply sets it before the watcher starts, and
     * the watcher thread reads it on every copy.
     */
    private var outputPath = ""
    /**
     * Set by the watcher once it has replaced a file or given up, and reset each time a new
     * watcher starts.
     */
    private var applyDone = false
    /**
     * Name of the last cache file that changed size after being overwritten; together with
     * adResetCounter it decides whether a file is deleted before the copy.
     */
    private var lastFileName: String = ""
    private var selectedPath = ""
    private var applyThread: Thread? = null
    private val qqPhotoDir =
        "/storage/emulated/0/Android/data/com.tencent.mobileqq/tencent/MobileQQ/photo"
    /**
     * Chooses the source in startApply: false means the bundled asset and true means selectedPath.
     * The apply button clears it, pickImage sets it, and it stays set if the picker is cancelled.
     */
    private var localSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparency_avatar)
        MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(),
            MonitorData.Builder().setReportKey("transparency_avatar").build())

        tv_apply.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Clears any earlier pick, so this apply uses the bundled asset.
                    localSelected = false
                    MonitorTracker.getInstance()
                        .reportToUmeng(BaseApplication.getInstance(),
                            MonitorData.Builder().setReportKey("transparency_avatar_apply")
                                .build())
                    showAdThenApply()
                }
            })

        tv_select_local.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    MonitorTracker.getInstance().reportToUmeng(BaseApplication.getInstance(),
                        MonitorData.Builder().setReportKey("transparency_avatar_custom_apply")
                            .build())

                    // Picking requires a logged-in user, because the picked image is uploaded
                    // under the user's uid; a false result stops here.
                    if (!UserManager.getInstance().ensureLoggedIn(this@TransparencyAvatarActivity)) {
                        return
                    }
                    pickImage()
                }
            })

        // Above API 28 the feature is refused; finish() runs after the listeners are set, so the
        // screen closes before they can be used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ToastUtils.show("手机版本过高，功能不支持")
            finish()
        }
    }

    override fun onEventReceived(event: Event?) {
        super.onEventReceived(event)
        // Forwards every non-null event to the uploader, which acts only on its own token event
        // id; this is the path by which the token reply reaches it.
        if (event != null) {
            TransparentAvatarUploader.dispatchEvent(event)
        }
    }

    /**
     * Must finish setting outputPath before startApplyWatcher runs, because the watcher thread
     * copies from that path.
     */
    private fun startApply() {
        ToastUtils.show("开启成功")
        if (!localSelected) {
            val transparentPath = AppDirectories.getPicturesDir().absolutePath + "/transparent_avatar.png"
            // The asset is first written to the pictures directory because the watcher copies from
            // a file path.
            FileUtils2.copyAssets(this, "images/transparent_avatar.png", transparentPath)
            outputPath = transparentPath
        } else {
            outputPath = selectedPath
        }
        // Opens the chat app through AppConfig before the watcher starts polling its cache.
        AppConfig.openQQChat(this, 2, "")
        startApplyWatcher()
    }

    private fun showAdThenApply() {
        // A null context means no ad is shown, and the apply runs at once.
        val adDisplayContext =
            AdPolicyManager.getInstance().showAd("Transparent-Avatar", "Transparent-Avatar")
        if (adDisplayContext != null) {
            showLoading()
            AdShowHelper.showAdDefault(this, adDisplayContext, object : AdResultCallback {
                // Applies whether or not an ad was actually displayed; only onSkip leaves the
                // apply undone.
                override fun onResult(hasDisplayedAd: Boolean) {
                    dismissLoading()
                    startApply()
                }

                override fun onSkip() {
                    dismissLoading()
                }
            })
        } else {
            startApply()
        }
    }

    /**
     * Each call clears the result state and starts a polling thread, unless one is still running.
     */
    private fun startApplyWatcher() {
        // A repeat tap while the thread runs starts nothing new, but a changed outputPath is still
        // used, since the running thread reads the field on each copy.
        if (applyThread?.isAlive == true) return
        applyDone = false
        lastFileName = ""

        // The counter is local to this call, so every new thread starts it at zero.
        val adResetTryCount = 20
        var adResetCounter = 0

        applyThread = Thread {
            // Poll the QQ photo cache and overwrite a cached avatar with the chosen image
            while (FileExUtils.exists(qqPhotoDir)) {
                // A null listing, for example from an unreadable directory, ends the loop and
                // falls through to the not-found message.
                val files = File(qqPhotoDir).listFiles() ?: break
                for (file in files) {
                    val name = file.name
                    val len = file.length()
                    Logger.logInfo("startApply", "$name   size:$len")

                    // Only names that contain an underscore and end in .jpg are candidates; all
                    // other files are skipped.
                    if (!name.contains("_") || !name.endsWith(".jpg")) {
                        continue
                    }

                    // Within one run the counter stays 0 until the first size change, and that
                    // change ends the run. With a limit of 20 this test is therefore true, and
                    // each candidate is deleted before the copy.
                    if ((lastFileName != "" && lastFileName != name) || adResetCounter < adResetTryCount) {
                        FileExUtils.deleteFile(file.absolutePath)
                    }

                    val originFile = File(qqPhotoDir + File.separator + name)
                    FileExUtils.copyFile(outputPath, originFile)
                    Logger.logInfo("startApply", "$name   new size:${originFile.length()}")
                    // Success is judged only by a change in length. A file that is 4096 bytes both
                    // before and after the copy counts as unchanged, and the scan moves to the
                    // next file.
                    if (originFile.length() != len) {
                        lastFileName = name
                        adResetCounter++

                        ToastUtils.show("替换文件成功,请打开历史头像中去选择透明图片生成透明头像")
                        applyDone = true
                        break
                    }
                }
                // Checked after each full scan, so the thread ends after the first replacement.
                if (applyDone) {
                    return@Thread
                }
                // Waits a moment before the next scan, so the poll does not spin while QQ writes its cache.
                Thread.sleep(500)
            }

            // Reached when the directory is missing at the start, disappears later, or cannot be
            // listed.
            ToastUtils.show("找不到文件路径,请确保安装了qq")
            applyDone = true
        }.apply { start() }
    }

    private fun pickImage() {
        // Set before the picker opens, so that a later apply uses selectedPath.
        localSelected = true
        // Must run before startUpload, because it hands the uploader the dispatcher that routes
        // the token reply back through onEventReceived. The callback methods here are empty, so
        // upload errors are not shown.
        TransparentAvatarUploader.init(getEventHelper(),
            this,
            object : UploadCallback {
                override fun start() {
                }

                override fun onProgress(p: Long) {
                }

                override fun onError(path: String?) {
                }

            })
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        val data = "image/png"
        intent.type = data
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The request code 10111 is matched again in onActivityResult.
        startActivityForResult(intent, 10111)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10111 && resultCode == Activity.RESULT_OK) {
            val fontData = data!!.data
            try {
                Logger.logInfo("FontSelect", "uri:" + fontData?.path)
                val path = UriPathResolver.getPath(this, fontData)
                Logger.logInfo("FontSelect", "uri:$path")
                // Uppercasing makes the check case-insensitive, so photo.png, photo.Png and
                // photo.PNG all pass.
                val priviewPath = path.uppercase()
                if (priviewPath.endsWith(".PNG")) {
                    selectedPath = path
                    // The upload starts here, whether or not the user then confirms the replace in
                    // the dialog.
                    TransparentAvatarUploader.startUpload(path)
                    showConfirmDialog()
                } else {
                    showShortToastText("请选择透明图即以.png为后缀名")
                }
            } catch (e: Exception) {
                // Any failure while resolving the path or starting the upload ends up here.
                showLongToastText("选取失败,请重试!")
            }
        }
    }

    private fun showConfirmDialog() {
        AlertDialog.Builder(this, R.style.ELFAlertDialog)
            .setMessage("半透明头像选取成功")
            .setPositiveButton("去替换",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // localSelected is still true from pickImage, so this apply uses
                        // selectedPath.
                        showAdThenApply()
                    }
                }).setNegativeButton("取消", CancelClickListener.instance) //点击回调

            .show()
    }

    /**
     * A standard AlertDialog dismisses itself when a button is clicked, so the cancel button needs
     * no action of its own.
     */
    private class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}

        companion object {
            val instance = CancelClickListener()
        }
    }

    override fun isImmersionEnabled(): Boolean {
        return true
    }
}
