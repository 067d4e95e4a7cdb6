/*
 * Maps a numeric action type and its target string to one response. The response is opening pages,
 * browsers, downloads, market pages or other targets through AdActionLauncher, checking for a
 * newer version, opening feedback, or starting a chat through AppConfig. A single when-block picks
 * the branch, and any type not listed does nothing.
 */
package com.dorsalia.module.main.ad

import android.app.Activity
import android.content.Intent
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.activity.FeedBackActivity
import com.dorsalia.module.main.dialog.HintDialog
import com.dorsalia.module.main.manager.AppConfig
import com.dorsalia.module.main.utils.CommonUtils

object AdClickHandler {

    /**
     * The Activity is needed by the branches that show a dialog, start an activity or open a chat;
     * the version-check and feedback branches ignore targetValue.
     */
    fun handleAction(act: Activity, actionType: Int, targetValue: String) {
        when (actionType) {
            1 -> {
                AdActionLauncher.openWebPage(targetValue)
            }
            2 -> {
                // 启动外部浏览器打开网页
                AdActionLauncher.openBrowser(targetValue)
            }
            3 -> {
                AdActionLauncher.downloadApk(targetValue)
            }
            6 -> {
                // 跳转应用市场
                AdActionLauncher.openMarketDetail(targetValue)
            }
            7 -> {
                AdActionLauncher.openTarget(targetValue, act)
            }
            8 -> {
                val appConfig = AppConfig.getInstance()
                val versionUpdate = appConfig.versionUpdate
                // With no version-update info in AppConfig, type 8 shows nothing. Example:
                // installed code 10 against vc 12 shows the update dialog; 12 against 12 shows the
                // toast.
                if (versionUpdate != null) {
                    if (CommonUtils.getVersionCode(act) < versionUpdate.vc) {
                        //非最新版本, 提示更新
                        val exitDialog: HintDialog = HintDialog.create(act,
                            "当前版本不是最新,是否更新到最新版本?",
                            object : HintDialog.OnConfirmListener {
                                override fun onConfirm() {
                                    AdActionLauncher.openMarketDetail(act.packageName)
                                }
                            })
                        exitDialog.show()
                    } else {
                        //当前版本是最新版本
                        ToastUtils.show("已是最新版本")
                    }
                }
            }
            9 -> {
                //用户反馈
                act.startActivity(Intent(act, FeedBackActivity::class.java))
            }
            11 -> AppConfig.openQQChat(act, 3, targetValue)
            12 -> AppConfig.openQQChat(act, 2, targetValue)
        }
    }

}
