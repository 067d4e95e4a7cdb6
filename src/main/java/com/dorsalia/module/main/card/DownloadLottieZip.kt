/*
 * Ensures a Lottie animation's zip is present and unpacked in the internal lottie directory, then
 * passes the item to block. A cached zip is reused only when the item has a local path and md5
 * matching the file; otherwise it is fetched and re-extracted.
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

// region 下载LottieListItem
internal suspend fun CoroutineScope.downloadLottieZip(
        lottieListItem: BaseLottieItem,
        block: suspend (BaseLottieItem) -> Unit
) {
    val folder = AppDirectories.getInternalChildDir("lottie")!!
    if (!folder.exists()) {
        folder.mkdirs()
    }
    requireLottieNameInFolder(folder, lottieListItem.name)
    val zipFile = File(folder, lottieListItem.name + ".zip")
    // On a hash match, block gets the item unchanged, and cardId and source are not rewritten on
    // this path.
    if (lottieListItem.localPath.isNotEmpty() && lottieListItem.md5.isNotEmpty() &&
            lottieListItem.md5 == Md5Util.md5OfFile(zipFile.absolutePath)
    ) {
        Logger.logVerbose("QQFriendProfileCardViewModel", "downloadLottieZip MD5 equals")
        block(lottieListItem)
    } else {
        Logger.logVerbose("QQFriendProfileCardViewModel", "downloadLottieZip download ")
        val url = lottieListItem.zip
        FileUtils2.deleteFile(zipFile)
        // A zip that still exists after the delete attempt is extracted as it is; otherwise a
        // failed download ends in the exception below.
        if (zipFile.exists() || HttpUtil.downloadToFile(url, zipFile)) {
            // 解压到以名称命名的目录
            val unzipDir = File(folder, lottieListItem.name)
            FileUtils.deleteDirectory(unzipDir)
            val imagePathFile = File(folder, lottieListItem.name + "/images")
            val jsonPathFile = File(folder, lottieListItem.name + "/data.json")
            // deleteDirectory has already removed the folder or thrown, so this check passes and
            // the archive is unpacked fresh.
            if (!unzipDir.exists() || !imagePathFile.exists()) {
                ZipFile(zipFile).extractAll(unzipDir.absolutePath)
            }
            lottieListItem.cardId = jsonPathFile.absolutePath
            lottieListItem.source = imagePathFile.absolutePath
            block(lottieListItem)
        } else {
            throw Exception("lottie 资源下载失败")
        }

    }
}

/**
 * Rejects names that resolve outside the folder: with base /data/lottie, "../x" canonicalises to
 * /data/x, which lacks the prefix /data/lottie/ and throws; the trailing separator also stops
 * /data/lottie2 from matching.
 */
private fun requireLottieNameInFolder(folder: File, name: String) {
    val base = folder.canonicalFile
    val target = File(base, name).canonicalFile
    val zipTarget = File(base, "$name.zip").canonicalFile
    val prefix = base.path + File.separator
    if (!target.path.startsWith(prefix) || !zipTarget.path.startsWith(prefix)) {
        throw Exception("lottie 资源名称无效")
    }
}
// endregion
