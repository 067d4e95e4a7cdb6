/*
 * Follows the same cache-or-download flow as the Lottie helper, for templates. A matching md5
 * skips the download; otherwise the zip is fetched, the named folder rebuilt, and jsonPath and
 * imagePath set before block runs.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.codec.Md5Util
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.utils.FileUtils2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import net.lingala.zip4j.core.ZipFile
import org.apache.commons.io.FileUtils

// region 下载模板
internal suspend fun CoroutineScope.downloadTemplateZip(
        templateItem: BaseTemplateItem,
        block: suspend (BaseTemplateItem) -> Unit
) {
    val folder = AppDirectories.getInternalChildDir("template")!!
    if (!folder.exists()) {
        folder.mkdirs()
    }
    requireTemplateNameInFolder(folder, templateItem.name)
    val templateZip = File(folder, templateItem.name + ".zip")
    // On a match, jsonPath and imagePath keep whatever the item already held, and the log line
    // comes only after block returns.
    if (templateItem.localPath.isNotEmpty() && templateItem.md5.isNotEmpty() &&
            templateItem.md5 == Md5Util.md5OfFile(templateZip.absolutePath)
    ) {
        block(templateItem)
        Logger.logVerbose("QQFriendProfileCardViewModel", "downloadTemplateZip MD5 equals")
    } else {
        Logger.logVerbose("QQFriendProfileCardViewModel", "downloadTemplateZip download")
        val url = templateItem.zip
        FileUtils2.deleteFile(templateZip)
        // Continues if the zip survived the delete or the download reports success; when both are
        // false an exception is thrown.
        if (!templateZip.exists() && !HttpUtil.downloadToFile(url, templateZip)) {
            throw Exception("lottie 资源下载失败")
        }
        // 解压到以名称命名的目录
        val unzipDir = File(folder, templateItem.name)
        val imagePathFile = File(folder, templateItem.name + "/images")
        val jsonPathFile = File(folder, templateItem.name + "/data.json")
        // Removing the old folder first means the extraction below starts from an empty target,
        // with no stale images left.
        FileUtils.deleteDirectory(unzipDir)
        if (!unzipDir.exists() || !imagePathFile.exists()) {
            ZipFile(templateZip).extractAll(unzipDir.absolutePath)
        }
        templateItem.jsonPath = jsonPathFile.absolutePath
        templateItem.imagePath = imagePathFile.absolutePath
        block(templateItem)
    }

}

/**
 * Throws unless both name and name.zip resolve strictly inside the canonical folder; for example
 * "../t" under /data/template resolves to /data/t and fails.
 */
private fun requireTemplateNameInFolder(folder: File, name: String) {
    val base = folder.canonicalFile
    val target = File(base, name).canonicalFile
    val zipTarget = File(base, "$name.zip").canonicalFile
    val prefix = base.path + File.separator
    if (!target.path.startsWith(prefix) || !zipTarget.path.startsWith(prefix)) {
        throw Exception("模板资源名称无效")
    }
}
// endregion
