/*
 * Imports widget works that other installed apps expose through content providers. It lists each
 * provider's works, copies a chosen zip archive into widget/externalWidget under the app's
 * external files directory, unzips it while checking that every entry stays inside that directory,
 * and reads the config.json in the unpacked folder. Paths in the config that are relative to the
 * archive are rewritten as absolute paths under the unpacked folder, and the bundled font is
 * linked. The rewritten JSON is saved back, so a later load of the same file name reads the cached
 * folder and skips copying and unzipping.
 */
package com.dorsalia.module.main.widget.helper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.utils.AndroidUtils
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.bean.WidgetExternalWorkBean
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.UserManager
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.util.Scanner
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import org.apache.commons.io.FileUtils
import org.json.JSONException

class WFileManager {

    companion object {
        /**
         * One shared instance, created lazily under a lock on first access; the class keeps no
         * fields, so all state lives on disk.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WFileManager() }
    }

    /**
     * 绑定自定义小组件对应的字体
     */
    private fun applyFontPath(config: CustomWidgetConfig, filePrefix: String) {
        // topPath is the unpacked work folder, e.g. prefix "demo" gives
        // <externalFiles>/widget/externalWidget/demo; the !! throws when the external files
        // directory is unavailable.
        val topPath = AppDirectories.getExternalFilesDir()!!.absolutePath + File.separator + "widget/externalWidget" + File.separator + filePrefix
        val fontFileDir = File(topPath + File.separator + "assets/font")
        // Only the first entry returned by listFiles for assets/font is used, so with several
        // bundled fonts the one chosen follows that listing order.
        val fontFiles = if (fontFileDir.exists()) fontFileDir.listFiles() else null
        val fontFile = if (!fontFiles.isNullOrEmpty()) {
            // When no font of that name exists yet at the shared font path, the bundled file is
            // copied there and the copy is used; otherwise the bundled file inside the work folder
            // is used as it is.
            if (!isFontExists(fontFiles[0].name)) {
                File(DIYWidgetDownloadHelper.getFontPath(fontFiles[0].name)).also {
                    FileExUtils.copyFile(fontFiles[0], it)
                }
            } else fontFiles[0]
        } else null
        // With no bundled font, fontPath becomes null; a config without fontInfo is left
        // unchanged.
        config.fontInfo?.apply { fontPath = fontFile?.absolutePath }
    }

    /**
     * 更换为当前设备可使用路径
     */
    private fun fixResourcePaths(config: CustomWidgetConfig, filePrefix: String) {
        val drawablePlugList = config.drawablePlugList
        // Every rewrite prepends this prefix, which ends in a separator, so "assets/img/a.png"
        // becomes <work folder>/assets/img/a.png.
        val defaultPath = AppDirectories.getExternalFilesDir()!!.absolutePath + File.separator + "widget/externalWidget" + File.separator + filePrefix + File.separator
        // previewPath is rewritten only when it starts with the fixed preview name, whereas
        // coverUrl is always prefixed.
        if (config.previewPath.startsWith("assets/img/preview.jpeg")) {
            config.previewPath = defaultPath + config.previewPath
        }

        config.coverUrl = defaultPath + config.coverUrl
        for (drawablePlug in drawablePlugList) {
            val drawablePath = drawablePlug.currentDrawablePath
            // Only archive-relative image paths are prefixed; null, empty or other paths stay as
            // they are.
            if (!drawablePath.isNullOrEmpty() && drawablePath.startsWith("assets/img")) {
                drawablePlug.setDrawablePath(defaultPath + drawablePath)
            }
            var newPaths = mutableListOf<String>()
            // Multi-image plugs (clickType 16 or 256, or three or more paths) get each relative
            // entry prefixed, with the other entries kept in order; clickType 512 plugs instead
            // point at the default album image in widgetMusicImg.
            if (drawablePlug.clickType == 16 || drawablePlug.clickType == 256 || drawablePlug.drawablePaths.size >= 3) {
                val paths = drawablePlug.drawablePaths
                paths?.forEach {
                    if (it.startsWith("assets/img")) {
                        newPaths.add(defaultPath + it)
                    } else {
                        newPaths.add(it)
                    }
                }
                drawablePlug.drawablePaths = newPaths.toList()
            } else if (drawablePlug.clickType == 512){
                val imgShadowPath =  File(AppDirectories.getFilesOrExternalDir(), "widgetMusicImg").absolutePath + File.separator + "widget_album_default.jpg"
                drawablePlug.setDrawablePath(imgShadowPath)
            }
        }

        // Any non-empty icon path is prefixed without checking for the assets prefix, so these
        // paths must already be relative to the work folder.
        config.iconComponentPlugList.forEach { iconComponentPlug ->
            iconComponentPlug.drawablePath.takeIf { !it.isNullOrEmpty() }?.let {
                iconComponentPlug.drawablePath = defaultPath + it
            }
        }

        // Shadows with clickType 512 display the default album image, while originShapePath keeps
        // the prefixed bundled shape; every other shadow gets both paths prefixed.
        config.shadowList.forEach {
            if (it.clickType == 512) {
                val imgShadowPath =  File(AppDirectories.getFilesOrExternalDir(), "widgetMusicImg").absolutePath + File.separator + "widget_album_default.jpg"
                it.originShapePath.takeIf { !it.isNullOrBlank() }?.let { shadowPath ->
                    it.originShapePath = defaultPath + shadowPath
                }
                it.shapePath = imgShadowPath
            } else {
                val shapePath = it.shapePath
                // With a shapeName the stored path is prefixed directly. Without one, the name is
                // taken from the file when the raw path exists on this device, or else the raw
                // path becomes the name; the prefixed path is stored either way.
                if (!it.shapeName.isNullOrEmpty()) {
                    it.shapePath = defaultPath + shapePath
                    it.originShapePath = defaultPath + shapePath
                } else if (!shapePath.isNullOrEmpty()) {
                    val file = File(shapePath)
                    if (file.exists()) {
                        it.shapePath = defaultPath + shapePath
                        it.shapeName = file.name
                        it.originShapePath = defaultPath + shapePath
                    } else {
                        it.shapePath = defaultPath + shapePath
                        it.shapeName = shapePath
                        it.originShapePath = defaultPath + shapePath
                    }
                }
            }
        }
    }

    /**
     * Reads the whole stream as one UTF-8 string: the \A delimiter matches only at the start of
     * input, so the single token is the full content. An empty stream gives null.
     */
    private fun readStreamToString(input: InputStream): String? {
        var result: String? = null
        try {
            val s = Scanner(input, "UTF-8")
                    .useDelimiter("\\A")
            result = if (s.hasNext()) s.next() else null
            // The stream is closed here only after a successful read.
            input.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Maps a zip entry name to a file under fileDir and creates its parent folders. Backslashes
     * are normalised, so "img\a.png" gives fileDir/img/a.png. Returns null when the resolved path
     * leaves fileDir, for example a name starting with "../".
     */
    private fun createEntryFile(fileDir: String?, name: String): File? {
        val zipEntryName = name.replace("\\", "/")
        val names: List<String> = zipEntryName.split("/".toRegex())
        val baseDir = File(fileDir)
        var file = baseDir
        if (names.size > 1) {
            for (i in 0 until names.size - 1) {
                file = File(file, names[i])
            }
            val entryFile = File(file, names[names.size - 1])
            // The containment check runs before mkdirs, so no folder is created for an entry that
            // escapes fileDir.
            if (!isInsideDir(baseDir, entryFile)) {
                return null
            }
            if (!file.exists()) {
                file.mkdirs()
            }
            return entryFile
        }
        val entryFile = File(file, zipEntryName)
        return if (isInsideDir(baseDir, entryFile)) entryFile else null
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator suffix stops a sibling such as "/a/bc" from passing for the base "/a/b".
     */
    private fun isInsideDir(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    /**
     * True only when a file of this name exists at the shared font location from
     * DIYWidgetDownloadHelper; a missing file is logged, and any exception also gives false.
     */
    private fun isFontExists(fileName: String): Boolean {
        val fontName = DIYWidgetDownloadHelper.getFontPath(fileName)
        val file: File
        return try {
            file = File(fontName)
            if (file.exists()) true
            else {
                Logger.logInfo("test_font_exist:", "不存在文件：$fontName")
                false
            }
        } catch (ex: java.lang.Exception) {
            false
        }
    }

    /**
     * Extracts every archive entry under storeFullPath. Returns false when the archive can't be
     * opened, an output file can't be created or a copy fails, and closes the ZipFile before
     * returning. Entries whose paths leave storeFullPath are skipped rather than treated as
     * failures.
     */
    private fun unzipFile(zipFile: String?, storeFullPath: String): Boolean {
        val zipf: ZipFile
        zipf = try {
            ZipFile(zipFile)
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        val entries = zipf.entries()
        var bis: BufferedInputStream? = null
        var bos: BufferedOutputStream? = null
        var entry: ZipEntry
        var dIn: InputStream? = null
        val BUFFER = 1024
        var count: Int
        val data = ByteArray(BUFFER)
        while (entries.hasMoreElements()) {
            entry = entries.nextElement()
            if (entry.isDirectory) {
                val path = storeFullPath + File.separator + entry.name
                var i = 0
                var j = path.length - 1
                var foundStart = false
                var foundEnd = false
                // Scans inward from both ends until it meets characters above a space, leaving i
                // and j around the trimmed path.
                while (i <= j && (!foundStart || !foundEnd)) {
                    val start = if (!foundStart) i else j
                    val isBlank = path[start].toInt() <= ' '.toInt()
                    if (!foundStart) {
                        if (!isBlank) foundStart = true else i++
                    } else {
                        if (!isBlank) foundEnd = true else j--
                    }
                }
                val fileName = path.subSequence(i, j + 1).toString()
                val folder = File(path)
                if (!isInsideDir(File(storeFullPath), folder)) {
                    continue
                }
                // mkdir creates only the last folder level; folders needed by files are also
                // created by createEntryFile.
                folder.mkdir()
            } else {
                val fileName = entry.name
                // Entries that createEntryFile rejects are skipped silently.
                val file = createEntryFile(storeFullPath, fileName) ?: continue
                val dos: FileOutputStream = try {
                    FileOutputStream(file)
                } catch (e: FileNotFoundException) {
                    runCatching { zipf.close() }
                    return false
                }
                bos = BufferedOutputStream(dos)
                try {
                    dIn = zipf.getInputStream(entry)
                    bis = BufferedInputStream(dIn)
                    // Copies in 1024-byte chunks until read returns -1.
                    while (bis.read(data, 0, BUFFER).also { count = it } != -1) {
                        bos.write(data, 0, count)
                    }
                    bis.close()
                    bos.close()
                } catch (e: IOException) {
                    runCatching { bis?.close() }
                    runCatching { dIn?.close() }
                    runCatching { bos?.close() }
                    runCatching { zipf.close() }
                    return false
                }
            }
        }
        try {
            zipf.close()
        } catch (e: IOException) {
            return false
        }
        return true
    }

    /**
     * 解析外部作品
     */
    fun loadExternalWidgetConfig(context: Context, authority: String, pkgName: String, fileName: String): CustomWidgetConfig {
        // Every failure path returns an empty default CustomWidgetConfig, so callers can't tell a
        // failure from an empty work.
        try {
            // A null stream from the provider falls through to the default config at the end.
            WidgetExternalImportManager.instance.openInfoStream(context, authority, fileName)?.let { inputStream ->
                val cacheWorkGsonPath = AppDirectories.getExternalFilesDir()!!.absolutePath + File.separator + "widget/externalWidget" + File.separator + fileName.stripExtension()
                // The work folder is named after the file without its extension, so "demo.zip"
                // gives widget/externalWidget/demo.
                val widgetRootDir = File(AppDirectories.getExternalFilesDir(), "widget/externalWidget")
                // Rejects file names whose archive copy or work folder would resolve outside
                // widget/externalWidget.
                if (!isInsideDir(widgetRootDir, File(cacheWorkGsonPath)) || !isInsideDir(widgetRootDir, File(widgetRootDir, fileName))) {
                    inputStream.close()
                    return CustomWidgetConfig()
                }
                // An existing work folder acts as a cache: the first import copies, unzips and
                // rewrites, and later calls take the else branch.
                if (!FileExUtils.exists(cacheWorkGsonPath)) {
                    val destFileDir = File(AppDirectories.getExternalFilesDir(), "widget/externalWidget")
                    FileExUtils.ensureDir(destFileDir)
                    val file = File(destFileDir.absolutePath, fileName)
                    FileUtils.copyInputStreamToFile(inputStream, file)
                    // The archive is unzipped into widget/externalWidget itself, so its top folder
                    // must match the file name. On failure, the archive copy and any partial work
                    // folder are removed.
                    if (!unzipFile(file.absolutePath, File(cacheWorkGsonPath).parent)) {
                        FileExUtils.deleteFile(file.absolutePath)
                        FileUtils.deleteQuietly(File(cacheWorkGsonPath))
                        return CustomWidgetConfig()
                    }
                    val destDir = File(cacheWorkGsonPath)
                    val srcDir = File(destDir.getParent() + File.separator + fileName.stripExtension())
                    if (srcDir.exists()) {
                        srcDir.renameTo(destDir)
                    }
                    // The copied archive is deleted once it has been extracted.
                    FileExUtils.deleteFile(file.absolutePath)
                    if (FileExUtils.exists(cacheWorkGsonPath)) {
                        Logger.logDebug("WFileManager:", "作品保存路径:$cacheWorkGsonPath")
                        for (zwFile in File(cacheWorkGsonPath).listFiles()) {
                            // The first file whose name starts with config.json and whose content
                            // is non-empty is used, and the rest are ignored.
                            if (zwFile.isFile && zwFile.name.startsWith("config.json")) {
                                val jsonString = readStreamToString(FileInputStream(zwFile.absolutePath)) ?: ""
                                if (!TextUtils.isEmpty(jsonString)) {
                                    Logger.logDebug("WFileManager:", "作品的json文件为:$jsonString")
                                    val config = JsonUtils.readString(jsonString, CustomWidgetConfig::class.java)
                                    // Paths are rewritten against the same folder name derived
                                    // from fileName; stripExtension returns non-null for a
                                    // non-null receiver.
                                    fixResourcePaths(config, fileName.stripExtension()!!)
                                    applyFontPath(config, fileName.stripExtension()!!)
                                    //Once json has been resolved once, it would be overridden in the internal storage.
                                    FileExUtils.deleteFile(zwFile.absolutePath)
                                    // isFromFeatured is set before saving, so the cached JSON
                                    // carries it too.
                                    config.apply { isFromFeatured = true }
                                    // Deleting the file first makes the append write the rewritten
                                    // config as its only content, so the next load reads absolute
                                    // paths.
                                    appendTextToFile(config.toJSONString(), zwFile.path)
                                    Logger.logDebug("WFileManager:", "解析后的作品的json文件为:$config")
                                    return config
                                }
                            }
                        }
                    }

                    // Reached when no usable config.json was found after unzipping.
                    return CustomWidgetConfig()
                } else {
                    // The cached branch has no use for the provider stream, so it is closed at
                    // once.
                    inputStream.close()
                    for (zwFile in File(cacheWorkGsonPath).listFiles()) {
                        if (zwFile.isFile && zwFile.name.startsWith("config.json")) {
                            // An empty config.json reads as null and is skipped, so another
                            // matching file may be used instead.
                            val jsonString = readStreamToString(FileInputStream(zwFile.absolutePath)) ?: continue
                            Logger.logDebug("WFileManager:", "缓存读取json文件为:$jsonString")
                            val config = JsonUtils.readString(jsonString, CustomWidgetConfig::class.java)
                            // With fontInfo present, the font path is filled only when it is
                            // missing and a font URL exists, and the cached JSON is rewritten in
                            // either case.
                            config.fontInfo?.run {
                                if (fontPath == null && !url.isNullOrEmpty()) {
                                    applyFontPath(config, fileName.stripExtension()!!)
                                }
                                //Once json has been resolved once, it would be overridden in the internal storage.
                                FileExUtils.deleteFile(zwFile.absolutePath)
                                appendTextToFile(config.toJSONString(), zwFile.path)
                                return config
                            }
                            // Without fontInfo, the cached config is returned as read.
                            return config
                        }
                    }
                    return CustomWidgetConfig()
                }
            }
        } catch (e: FileNotFoundException) {
            // Missing files and JSON errors give the default config; other exceptions reach the
            // caller.
            return CustomWidgetConfig()
        } catch (e: JSONException) {
            return CustomWidgetConfig()
        }
        return CustomWidgetConfig()
    }

    /**
     * 追加写入文本到指定文件
     */
    private fun appendTextToFile(text: String, fileName: String) {
        // Opens the file in append mode, so callers delete it first to replace its contents.
        FileWriter(File(fileName), true).apply {
            write(text)
            close()
        }
    }

    /**
     * 导入针对特定产品功能新用户的外部作品
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun importExternalWidgetsForNewUser() {
        // runCatching drops any exception raised during the import.
        runCatching {
            val processName = AndroidUtils.getProcessName(BaseApplication.getInstance())
            Logger.logVerbose("ExternalApk->processName:", processName)
            // Runs only in the process with this exact name; other processes of the app do nothing
            // here.
            if (processName == "com.zalvifen.classic") {
                val isNewUser = UserManager.getInstance().isNewUser()
                Logger.logVerbose("ExternalApk->isNewUser:", isNewUser)
                if (isNewUser) {
                    // Passing true means providers that return no cursor have their activity
                    // launched.
                    val workBeans = queryExternalWorks(BaseApplication.getInstance(), true)
                    // associateBy keeps the last work for each package, so each providing app
                    // contributes at most one work; for example, two works from one package leave
                    // only the second.
                    val uniquePkg = workBeans.associateBy { it.pkgName }
                    Logger.logVerbose("ExternalApk->map:", uniquePkg.size)
                    for ((key, value) in uniquePkg) {
                        val config = loadExternalWidgetConfig(BaseApplication.getInstance(), value.authority, key, value.fileName)
                        // The uid prefers exportUser and falls back to user.uid, and the same
                        // value is reported and saved.
                        Logger.logVerbose("ExternalApk->user.uid:", config.exportUser?.uid ?: config.user.uid)
                        UgcRequestManager.getInstance().reportNewUser(config.exportUser?.uid ?: config.user.uid)
                        UserManager.getInstance().saveExportUserId(config.exportUser?.uid
                                ?: config.user.uid)
                        // The flag is cleared inside the loop, so it stays set when no works are
                        // found.
                        UserManager.getInstance().saveIsNewUser(false)
                    }
                }
            }
        }
    }

    /**
     * 查询外部作品，必要时启动对应的Activity
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun queryExternalWorks(context: Context, isForceStart: Boolean): List<WidgetExternalWorkBean> {
        // Builds one bean for each cursor row of each provider, holding the package, the
        // authority, the file name from column 0 and the title from getWorkTitle.
        val result: MutableList<WidgetExternalWorkBean> = ArrayList()
        val widgetManager = WidgetExternalImportManager.instance
        val providerResolveInfoList = widgetManager.queryWidgetProviders(context)
        Logger.logDebug("test_data:", "getAllExternalWorks")
        for (provider in providerResolveInfoList) {
            val cursor = widgetManager.queryCursor(context, provider.providerInfo.authority)
            Logger.logDebug("test_data:", "cursor :$cursor")
            // A null cursor skips the provider. When isForceStart is set, the provider app's
            // TransparentActivity is first started in a new task, a flag needed when the context
            // is not an activity.
            if (cursor == null) {
                if (isForceStart) {
                    Logger.logDebug("test_data:", "启动Activity pkn:" + provider.providerInfo.applicationInfo.packageName)
                    val intent = Intent().apply {
                        component = ComponentName(provider.providerInfo.applicationInfo.packageName, "com.dorsalia.testprovider.TransparentActivity")
                        action = "android.intent.action.MAIN"
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }
                continue
            }
            // The loop runs count times, reading a row and then advancing, so an empty cursor adds
            // nothing.
            cursor.moveToFirst()
            for (i in 1..cursor.count) {
                val workFileName = cursor.getString(0)
                val workBean = WidgetExternalWorkBean(
                    provider.providerInfo.packageName,
                    provider.providerInfo.authority,
                    workFileName,
                    widgetManager.getWorkTitle(context, provider.providerInfo.authority,
                            workFileName))
                Logger.logDebug("test_data:", "获得workBean$workBean")
                result.add(workBean)
                cursor.moveToNext()
            }
            cursor.close()
        }
        Logger.logDebug("test_data:", "getAllExternalWorks result size:" + result.size)
        return result
    }

    /**
     * 查询外部作品提供方数量
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun countExternalWorks(context: Context): Int = WidgetExternalImportManager.instance.queryWidgetProviders(context).size

    /**
     * Removes everything from the last dot on: "demo.zip" gives "demo", "a.b.zip" gives "a.b" and
     * ".zip" gives "". Null, empty or dotless input is returned unchanged. As a member extension,
     * it can be called only within WFileManager's scope.
     */
    fun String?.stripExtension(): String? {
        if (this != null && this.isNotEmpty()) {
            val index = this.lastIndexOf('.')
            if (index > -1 && index < this.length) {
                return this.substring(0, index)
            }
        }
        return this
    }
}
