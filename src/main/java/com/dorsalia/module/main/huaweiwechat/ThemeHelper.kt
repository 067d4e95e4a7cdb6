/*
 * Resolves a Themes folder inside a writable Huawei or Honor directory at the root of external
 * storage, and falls back to a plain relative Themes path when the ROM is not Huawei or neither
 * folder qualifies. The path is worked out again on every access.
 */
package com.dorsalia.module.main.huaweiwechat

import android.os.Environment
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.log.Logger
import java.io.File

/**
 * 华为主题目录
 *
 */
object ThemeHelper {
    val themesDirectory: File get() =
        File(if (RomUtils.isHuawei()) {
            var file: File? = null
            try {
                if (FileExUtils.isExternalStorageAvailable()) {
                    file = File(Environment.getExternalStorageDirectory(), "Huawei")
                    // Honor is tried only when Huawei is missing or not writable. If both fail,
                    // the parent is null, and java.io.File then gives the relative path Themes.
                    if (!file.exists() || !file.canWrite()) {
                        file = File(Environment.getExternalStorageDirectory(), "Honor")
                        if (!file.exists() || !file.canWrite()) {
                            file = null
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.logInfo("checkHuaWeiDir", "checkHuaWeiDir: ", e.printStackTrace())
            }
            file
        } else {
            null
        }, "Themes")
}
