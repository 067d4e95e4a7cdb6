/*
 * Lets the user put a transparent avatar into QQ by overwriting images in QQ's photo cache folder
 * with a PNG file. The apply button uses a bundled transparent PNG. The local option first checks
 * login, then opens a PNG picker; the chosen file's path is kept in selectedPath and confirmed in
 * a dialog. Both routes go through showAdThenSave, which may show an ad before
 * saveTransparentAvatar sets avatarPath and starts one background thread. That thread rescans the
 * folder every 500 ms until a copy changes a file's size, or until the folder is gone.
 */
package com.dorsalia.module.main.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.callback.UploadCallback
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.FeedbackManager
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.manager.ad.AdCallback
import com.dorsalia.module.main.manager.ad.AdManager
import com.dorsalia.module.main.manager.ad.AdShower
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.utils.AssetUtils
import com.dorsalia.module.main.utils.UriPathUtils
import java.io.File
import java.util.Locale

class TransparencyAvatarActivity : BaseActivity() {

    /**
     * Set by the worker thread after a successful replacement or when it gives up; checked after
     * each full scan to end the thread.
     */
    private var applyFinished: Boolean = false
    /**
     * False after the apply tap and true once the picker opens; saveTransparentAvatar reads it to
     * choose between the bundled asset and selectedPath.
     */
    private var customSelected = false
    private var avatarPath = ""
    /**
     * Cleared at the start of each run and set to the name of the file whose size changed.
     */
    private var replacedFileName = ""
    private var selectedPath = ""
    /**
     * Kept so that a tap while a scan is still running does not start a second thread.
     */
    private var applyThread: Thread? = null

    private val qqPhotoDir = "/storage/emulated/0/Android/data/com.tencent.mobileqq/tencent/MobileQQ/photo"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparency_avatar)

        MonitorManager.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder().setEventId("transparency_avatar").build())
        // Resets customSelected, so the bundled image is used even after an earlier pick.
        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            customSelected = false
            MonitorManager.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder().setEventId("transparency_avatar_apply").build())
            showAdThenSave()
        }
        findViewById<TextView>(R.id.tv_select_local).setOnClickListener {
            MonitorManager.getInstance().report(BaseApplication.getInstance(), MonitorData.Builder().setEventId("transparency_avatar_custom_apply").build())
            // The picker opens only when checkLogin returns true.
            if(UserManager.getInstance().checkLogin(this)){
                pickImage()
            }
        }
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    private fun saveTransparentAvatar(){
        ToastUtils.show("开启成功")
        if(!customSelected){
            val dir = AppDirectories.getPicturesDir()
            // Uses a fixed file name, so each run overwrites the previous copy of the asset.
            val path = dir.absolutePath + "/transparent_avatar.png"
            AssetUtils.copyAssetToFile(this,"images/transparent_avatar.png", path)
            avatarPath = path
        }else{
            avatarPath = selectedPath
        }
        FeedbackManager.record(this, 2, "")
        replaceQqAvatarFiles()
    }

    private fun showAdThenSave(){
        val ad = AdManager.getInstance().getDisplayContext("Transparent-Avatar", "Transparent-Avatar")
        // With no ad available, the save runs at once.
        if(ad != null){
            showLoadingDialog()
            AdShower.show(this, ad, object : AdCallback {
                // The save runs whether or not the ad was actually shown, because showed is
                // ignored; only onCancel skips it.
                override fun onComplete(showed: Boolean) {
                    dismissLoadingDialog()
                    saveTransparentAvatar()
                }

                override fun onCancel() {
                    dismissLoadingDialog()
                }
            })
        }else{
            saveTransparentAvatar()
        }
    }

    private fun pickImage(){
        customSelected = true
        // Registers the upload through eventHelper; handleEvent forwards events to
        // AvatarController so this registration receives them.
        AvatarController.register(eventHelper, this, object : UploadCallback{
            override fun start() {
            }

            override fun onSuccess(path: String?) {
            }

            override fun onProgress(total: Long) {
            }
        })
        //选择照片
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // The MIME filter asks for PNG, and onActivityResult checks the extension again.
        intent.type = "image/png"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // This request code must match the check in onActivityResult.
        startActivityForResult(intent, 10111)
    }

    private fun showReplaceDialog(){
        AlertDialog.Builder(this, R.style.ELFAlertDialog)
                .setMessage("半透明头像选取成功")
                .setPositiveButton("去替换") { _, _ ->
                    showAdThenSave()
                }
                .setNegativeButton("取消") { _, _ -> }
                .show()
    }

    private fun replaceQqAvatarFiles(){
        if (applyThread?.isAlive == true) return
        applyFinished = false
        replacedFileName = ""
        var replaceCount = 0

        val thread = Thread{
            // Keeps polling while the folder exists. The loop falls through to the failure toast
            // if the folder disappears or cannot be listed.
            while (FileExUtils.exists(qqPhotoDir)){
                val qqAvatarFolder = File(qqPhotoDir)
                //遍历图片,删除符合条件的图片并用头像图片覆盖
                val files = qqAvatarFolder.listFiles() ?: break
                for(file in files){
                    val name = file.name
                    val oriSize = file.length()
                    Logger.logDebug("startApply", "$name   size:$oriSize")
                    // Only names with an underscore and a .jpg ending qualify: "12_34.jpg" does,
                    // "1234.jpg" does not.
                    if(name.contains("_") && name.endsWith(".jpg")) {
                        if(replacedFileName == "" || replacedFileName == name){
                            if(replaceCount < 20){
                                FileExUtils.deleteFile(file.absolutePath)
                            }
                        }else{
                            FileExUtils.deleteFile(file.absolutePath)
                        }
                        val newFile = File("$qqPhotoDir${File.separator}$name")
                        // Writes the avatar under the same name, so QQ finds the new image where
                        // its cached image was.
                        FileExUtils.copyFile(avatarPath, newFile)
                        val newSize = newFile.length()
                        Logger.logDebug("startApply", "$name   new size:$newSize")
                        // A size change is taken as proof of replacement. For example, an original
                        // of 12000 bytes and a copied PNG of 4000 bytes ends the scan; an equal
                        // size moves on to the next file.
                        if(newSize != oriSize){
                            replacedFileName = name
                            replaceCount++
                            ToastUtils.show("替换文件成功,请打开历史头像中去选择透明图片生成透明头像")
                            applyFinished = true
                            break
                        }
                    }
                }
                // When no file changed during this pass, the thread sleeps and rescans, because QQ
                // may write new cache files in the meantime.
                if (applyFinished){
                    return@Thread
                }
                // Waits a moment before the next scan, so the poll does not spin while QQ writes its cache.
                Thread.sleep(500)
            }
            // Reached only when the loop condition fails or the folder cannot be listed, because
            // success returns earlier.
            ToastUtils.show("找不到文件路径,请确保安装了qq")
            applyFinished = true
        }
        applyThread = thread
        thread.start()
    }

    override fun handleEvent(event: Event?) {
        super.handleEvent(event)
        if(event != null){
            AvatarController.onEvent(event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or different result is ignored.
        if (requestCode == 10111 && resultCode == RESULT_OK){
            //获取返回的URI
            val uri = data!!.data
            try {
                Logger.logDebug("FontSelect","uri:" + uri!!.path)
                //通过URI转换文件路径
                val filePath = UriPathUtils.getRealPathFromUri(this, uri)
                Logger.logDebug("FontSelect","uri:$filePath")
                // Comparing in upper case makes the check ignore case: "a.Png" is accepted,
                // "a.jpg" shows the hint toast.
                if(filePath.uppercase(Locale.getDefault()).endsWith(".PNG")) {
                    selectedPath = filePath
                    // Starts the upload, then asks whether to replace the avatar now.
                    AvatarController.upload(filePath)
                    showReplaceDialog()
                }else{
                    showToast("请选择透明图即以.png为后缀名")
                }

            }catch (e: Exception){
                // Any failure from the null URI or from resolving the path ends here.
                showErrorToast("选取失败,请重试!")
            }

        }
    }
}
