/*
 * Keeps widget configurations on disk under the app home directory, in an autosave, kom or temp
 * folder with one subfolder per widget title. Bitmaps that layers point to are copied into that
 * subfolder's bitmaps folder, and each copy's new relative path is written back into the layer.
 * saveWidget runs the full sequence: lay out the widget, copy its bitmaps, render it at time zero,
 * write the PNG cover, write config.json, then zip the folder under export. unzipWidget does the
 * reverse, and resolveEntryFile rejects entries that would land outside the target folder. Folder
 * names from getSaveDirName must match the File objects from getSaveDir, because relative paths
 * are built from those names.
 */
package com.dorsalia.module.main.widgetv4.helper

import android.graphics.Bitmap
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfigV2
import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import com.dorsalia.module.main.widgetv4.widget.GlobalsManager
import com.dorsalia.module.main.widgetv4.widget.IContainerLayerOperate
import com.dorsalia.module.main.widgetv4.widget.WidgetDrawableLayerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetPaintProperties
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID
import java.util.zip.ZipFile
import net.lingala.zip4j.core.ZipFile as Zip4jFile
import net.lingala.zip4j.model.ZipParameters
import org.apache.commons.io.FileUtils

object WidgetSaveManager {

    private const val TAG = "WidgetSaveManager"

    /**
     * Every folder here is a direct child of AppDirectories.getHomeDir(), and each is fixed once
     * when the object is first used.
     */
    private val autoSaveDir = File(AppDirectories.getHomeDir(), "autosave")
    private val komDir = File(AppDirectories.getHomeDir(), "kom")
    /**
     * This string is both the temp folder's name and the name getSaveDirName returns for temp, so
     * tempDir and getSaveDirName(isTemp = true) point at the same folder.
     */
    private var tempSuffix = ".temp"
    private val tempDir = File(AppDirectories.getHomeDir(), "$tempSuffix")
    private val exportDir = File(AppDirectories.getHomeDir(), "export")

    fun getAutoSaveDir(): File {
        return autoSaveDir
    }

    fun getTempDir(): File {
        return tempDir
    }

    /**
     * isTemp is checked before isKom, so (true, true) gives tempDir, and autosave is used only
     * when both flags are false.
     */
    fun getSaveDir(isKom: Boolean, isTemp: Boolean): File {
        val saveDir: File = if (isTemp) {
            tempDir
        } else {
            if (isKom) {
                komDir
            } else autoSaveDir
        }
        return saveDir
    }

    fun getKomDir(): File {
        return komDir
    }

    /**
     * Returns the folder name, not a File, for the same flag choices as getSaveDir. Callers join
     * it with the title, e.g. "kom" plus "Clock" gives kom/Clock.
     */
    fun getSaveDirName(isKom: Boolean, isTemp: Boolean): String {
        return if (isTemp) {
            tempSuffix
        } else {
            if (isKom) {
                "kom"
            } else "autosave"
        }
    }

    fun createWidgetDir(dir: String, customWidgetConfig: CustomWidgetConfigV2) {
        // The widget title is used directly as the folder name, and mkdirs also creates any
        // missing parent folders.
        val widgetDir = File(AppDirectories.getHomeDir(), "$dir/${customWidgetConfig.title}")
        if (!widgetDir.exists()) {
            widgetDir.mkdirs()
        }
    }

    // 递归复制图层及其全局变量引用的图片到保存目录
    private fun processConfigItem(
        dir: String,
        title: String,
        baseWidgetProperties: BaseWidgetProperties,
        isKomEdit: Boolean,
        isNew: Boolean
    ) {
        // Containers handle their children first and then copy their own BITMAP globals, so nested
        // groups are covered at any depth.
        if (baseWidgetProperties is IContainerLayerOperate) {
            baseWidgetProperties.viewgroup_items.forEach { item ->
                processConfigItem(dir, title, item, isKomEdit, isNew)
            }
            if (baseWidgetProperties is GlobalsManager) {
                baseWidgetProperties.globalsList.forEach { entry ->
                    if (entry.value.type == "BITMAP") {
                        copyBitmapFile(
                            entry.value.getValue(isKomEdit, isNew), dir, "/$title/bitmaps/"
                        ) {
                            entry.value.value = it
                        }
                    }
                }
            }
        } else if (baseWidgetProperties is WidgetDrawableLayerProperties) {
            // The copy runs only in the defaultValue branch, and the provider branch does nothing,
            // so only the path that resolveGlobal falls back to gets copied and reloaded.
            baseWidgetProperties.resolveGlobal("bitmapPath",
                defaultValue = {
                    copyBitmapFile(
                        baseWidgetProperties.getBitmapAbsolutePath(isKomEdit, isNew), dir, "/$title/bitmaps/"
                    ) {
                        baseWidgetProperties.loadBitmap(it, isKomEdit, isNew)
                    }
                }, provider = {}
            )
        } else if (baseWidgetProperties is WidgetPaintProperties) {
            // Layers without a shader path are skipped; a null absolute path turns into "", so the
            // copy fails and is only logged.
            if (!baseWidgetProperties.getShaderBitmapPath().isNullOrBlank()) {
                copyBitmapFile(
                    baseWidgetProperties.getShaderBitmapAbsolutePath(isKomEdit, isNew) ?: "",
                    dir,
                    "/$title/bitmaps/",
                ) {
                    baseWidgetProperties.setShaderBitmap(it, isKomEdit, isNew)
                }
            }
        }
    }

    /**
     * 将文件保存到目录
     * @param dir 目录
     * @param sourcePath 文件路径
     * @param title Widget标题
     */
    fun saveBitmapFile(
        dir: String?,
        sourcePath: String,
        title: String,
        isKom: Boolean,
        isTemp: Boolean
    ): String {
        // dir is only created here; the target path below comes from getSaveDirName, not from dir.
        dir?.takeIf { it.isNotEmpty() }?.run { FileExUtils.ensureDir(dir) }
        // The file name is the current time in milliseconds written in base 16, with no extension
        // (255 ms would give ff).
        val timeStamp = System.currentTimeMillis().toString(16)
        FileUtils.copyFile(
            File(sourcePath), File(AppDirectories.getHomeDir(), "${getSaveDirName(isKom, isTemp)}/$title/bitmaps/${timeStamp}")
        )
        // The returned path is relative to the save folder and does not include the folder name.
        return "$title/bitmaps/$timeStamp"
    }

    fun copyBitmapFile(sourcePath: String, dir: String, type: String, onSuccess: (String) -> Unit) {
        val sourceFile = File(sourcePath)
        // The target name is the type path plus a unique id and the extension: sourcePath
        // "/sdcard/a.png", dir "autosave" and type "/Clock/bitmaps/" give autosave/Clock/bitmaps/<id>.png.
        val destName = "${UUID.randomUUID()}.${sourceFile.extension}"
        val destFile = File(AppDirectories.getHomeDir(), "$dir$type$destName")
        // If the copy fails, for example because the source is missing, the error is only logged
        // and onSuccess is not called, so the caller keeps its old path.
        runCatching {
            FileUtils.copyFile(sourceFile, destFile)
        }.onSuccess {
            // The callback gets a path relative to dir's folder that begins with type, including
            // its leading slash.
            onSuccess("$type$destName")
        }.onFailure {
            Logger.logInfo(TAG, it.toString())
        }
    }

    /**
     * 从目录中读取Widget配置文件
     * @param file Widget目录
     */
    fun readConfigJson(file: File): String {
        // Returns the first file whose name contains config.json, in listFiles order. A null
        // listing or no match gives "".
        file.listFiles()?.forEach {
            if (it.name.contains("config.json")) {
                return FileUtils.readFileToString(it, Charset.defaultCharset())
            }
        }
        return ""

    }

    /**
     * 写入CustomWidgetConfig0到配置文件
     * @param dir：保存的路径
     * @param customWidgetConfig：Widget信息
     */
    fun writeConfigJson(dir: String, customWidgetConfig: CustomWidgetConfigV2) {
        val widgetDir = File(AppDirectories.getHomeDir(), "${dir}/${customWidgetConfig.title}")
        // This builds the same path as widgetDir, so the folder exists before config.json is
        // written.
        createWidgetDir(dir, customWidgetConfig)
        ByteArrayInputStream(customWidgetConfig.toPrettyJSONString().toByteArray()).use {
            FileExUtils.writeStreamToFile(it, File(widgetDir, "config.json"))
        }
    }

    /**
     * 保存封面图bitmap，同时配置配置文件（更换封面图）
     * @param dir:保存的路径
     * @param fileName :图片名
     * @param customWidgetConfig： Widget配置信息
     * @param bitmap ： 封面图bitmap
     *
     */
    fun saveCoverBitmap(
        dir: String, fileName: String, customWidgetConfig: CustomWidgetConfigV2, bitmap: Bitmap
    ): String {
        val file = File(AppDirectories.getHomeDir(), "${dir}/${customWidgetConfig.title}/${fileName}")
        createWidgetDir(dir, customWidgetConfig)
        // The PNG format is lossless, so Android ignores the quality value of 100.
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.flush()
        }
        // coverUrl holds only the bare file name, so it is saved only if writeConfigJson runs
        // after this, as saveWidget does.
        customWidgetConfig.coverUrl = fileName;
        return file.absolutePath
    }

    fun saveWidget(
        autoGeneratePng: Boolean,
        editMode: Boolean,
        configV2: CustomWidgetConfigV2,
        isKom: Boolean = false,
    ): String {
        configV2.rootLayerContainerProperties.measureAndLayout()
        // The arguments are positional: autoGeneratePng goes to isKom, editMode to isTemp, and
        // isKom to saveAsKom. Bitmaps go to kom when either autoGeneratePng or isKom is set.
        copyWidgetBitmaps(configV2.title, configV2, autoGeneratePng, editMode, isKom)
        // The cover is taken from the root layer's bitmap right after this render at time zero.
        configV2.rootLayerContainerProperties.onTimeChanged(
            0L, autoGeneratePng, false
        )
        saveCoverBitmap(
            if (autoGeneratePng) "kom" else "autosave",
            "cover", configV2, configV2.rootLayerContainerProperties.bitmap
        )
        writeConfigJson(if (!autoGeneratePng) "autosave" else "kom", configV2)
        // isTemp is false, so the widget folder is kept after zipping.
        return zipWidget(autoGeneratePng, configV2, false);
    }

    fun copyKomBitmaps(
        title: String, destConfig: CustomWidgetConfigV2, isTemp: Boolean
    ) {
        // Sources are read as a kom edit (true, false), and copies are written to the autosave or
        // temp folder. The root's own globals are handled below, because processConfigItem
        // receives only its children.
        destConfig.rootLayerContainerProperties.viewgroup_items.forEach {
            processConfigItem(
                getSaveDirName(false, isTemp), title, it, true, false
            )
        }
        destConfig.rootLayerContainerProperties.globalsList
            .forEach {
                if (it.value.type == "BITMAP") {
                    copyBitmapFile(
                        it.value.getValue(true, false), getSaveDirName(false, isTemp), "/$title/bitmaps/"
                    ) { data ->
                        it.value.value = data
                    }
                }
            }
    }

    fun copyWidgetBitmaps(
        title: String,
        destConfig: CustomWidgetConfigV2,
        isKom: Boolean = false,
        isTemp: Boolean = false,
        saveAsKom: Boolean = false
    ) {
        destConfig.rootLayerContainerProperties.viewgroup_items.forEach {
            // The folder flag works out to saveAsKom || isKom, and temp is never chosen as the
            // destination. isKom and isTemp only affect how the source paths are resolved.
            processConfigItem(getSaveDirName(if (saveAsKom) saveAsKom else isKom, false), title, it, isKom, isTemp)
        }
        destConfig.rootLayerContainerProperties.globalsList
            .forEach {
                if (it.value.type == "BITMAP") {
                    copyBitmapFile(
                        it.value.getValue(isKom, isTemp),
                        getSaveDirName(if(saveAsKom) saveAsKom else isKom, false),
                        "/$title/bitmaps/"
                    ) { data ->
                        it.value.value = data
                    }
                }
            }
    }

    // 解压Widget文件到指定目录
    @Throws(IOException::class)
    fun unzipWidget(file: File?, savefilename: String) {
        val destDirectory = File(savefilename)
        if (!destDirectory.exists()) {
            destDirectory.mkdirs()
        }
        ZipFile(file).use { zipFile ->
            val buffer = ByteArray(1024 * 1024)
            val entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                val nextEntry = entries.nextElement();
                if (nextEntry.isDirectory) {
                    val dirFile = resolveEntryFile(destDirectory, savefilename, nextEntry.name)
                    if (!dirFile.exists()) {
                        // mkdir creates only one folder level; files still create their parent
                        // folders below.
                        dirFile.mkdir()
                    }
                    continue
                }
                val tempFile = resolveEntryFile(destDirectory, savefilename, nextEntry.name)
                // Files that already exist are left as they are, so unzipping again into the same
                // folder does not replace old content.
                if (!tempFile.exists()) {
                    if (!tempFile.parentFile.exists()) {
                        tempFile.parentFile.mkdirs()
                    }
                    tempFile.createNewFile()
                    FileOutputStream(tempFile).use { fos ->
                        zipFile.getInputStream(nextEntry).use { instream ->
                            var c = instream.read(buffer)
                            while (c != -1) {
                                fos.write(buffer, 0, c)
                                c = instream.read(buffer)
                            }
                        }
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun resolveEntryFile(destDirectory: File, savefilename: String, entryName: String): File {
        // The path is built from the savefilename string, which names the same folder as
        // destDirectory.
        val entryFile = File(savefilename + File.separator + entryName)
        val basePath = destDirectory.canonicalFile.path
        // Canonical paths resolve ".." and symbolic links before the check below.
        val entryPath = entryFile.canonicalFile.path
        // The trailing separator keeps a sibling folder such as /a/bc from passing as inside /a/b.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        // An entry that resolves to the target folder itself is allowed.
        if (entryPath != basePath && !entryPath.startsWith(prefix)) {
            throw IOException("Zip entry is outside of the target directory: $entryName")
        }
        return entryFile
    }

    // 将Widget压缩为zip文件,并删除临时目录
    fun zipWidget(isKom: Boolean, configV2: CustomWidgetConfigV2, isTemp: Boolean = false): String {
        // For example, isKom true and title Clock give export/koms/Clock.kom.
        val zipPath: File = File(exportDir, "${if (isKom) "koms" else "widgets"}/${configV2.title}.${if (isKom) "kom" else "widget"}")
        val zip = Zip4jFile(zipPath)
        val zipParameters = ZipParameters()
        // In the ZIP format, method 8 is deflate, used here at the middle level of 5.
        zipParameters.setCompressionMethod(8)
        zipParameters.setCompressionLevel(5)
        // The source is always the kom or autosave folder, never temp; isTemp only decides whether
        // that folder is deleted afterwards.
        val srcFile = File(getSaveDir(isKom, false), configV2.title)
        if(!zipPath.parentFile.exists()){
            zipPath.parentFile.mkdirs()
        }
        zip.addFolder(srcFile, zipParameters)
        if (isTemp) {
            FileUtils.deleteDirectory(srcFile)
        }
        return zipPath.absolutePath
    }

    /**
     * 删除Widget目录
     */
    fun deleteWidgetDirectory(customWidgetConfig: CustomWidgetConfigV2, isKom: Boolean = false) {
        val widgetDir = File(getSaveDir(isKom, false), customWidgetConfig.title)
        // The temp folder is never deleted here, and a missing folder is a no-op for
        // FileUtils.deleteDirectory.
        FileUtils.deleteDirectory(widgetDir)
    }
}
