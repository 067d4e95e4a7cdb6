/*
 * Holds the state of the custom-widget editor: mode flags, the current sticker, sticker groups,
 * installed-app lists, and the LiveData the screen observes. The four enter...Mode methods keep
 * drag, resize, rotate and select exclusive by setting one flag and clearing the other three. The
 * lookup helpers scan IndexedMap collections by position. stickerGroups maps a long key to a
 * group, and findStickerGroup searches those groups by sticker id. downloadWidget collects adapted
 * configs from a download helper and publishes them as one batch once the expected count has
 * arrived.
 */
package com.dorsalia.module.main.edit.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.collection.ArrayMap
import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.bean.AppInfo
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.callback.WidgetActionListener
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper
import com.dorsalia.module.main.manager.WidgetConfigAdapter
import com.dorsalia.module.main.view.pop.BindAppPop
import com.dorsalia.module.main.view.pop.WidgetModuleIconDialog
import com.dorsalia.module.main.widget.helper.WidgetDialogLauncher
import com.dorsalia.module.main.widget.ui.view.sticker.StickerIconHandle
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem

class WidgetEditViewModel : ViewModel() {
    var autoSaveEnabled: Boolean = false
    var inCropMode: Boolean = false
    var hasSelection: Boolean = false
    var inAddMode: Boolean = false
    var currentSticker: StickerItem? = null
    var textEditor: StickerIconHandle? = null
    var imageEditor: StickerIconHandle? = null
    var shapeEditor: StickerIconHandle? = null
    var maskEditor: StickerIconHandle? = null
    val indexLiveData: MutableLiveData<Int> = MutableLiveData<Int>()
    var showGrid = false
    var canPreview = false
    var canEdit = true
    var stickerSnapshot: IndexedMap<StickerItem>? = null
    var hasChanges = false
    var widgetPopup: WidgetModuleIconDialog?= null
    var inRotateMode = false
    var inSelectMode = false
    var locked = false
    var keepAspect = false
    var inDragMode = false
    var inResizeMode = false
    var inReplaceMode = false
    val showEditStickerView: MutableLiveData<Boolean> = MutableLiveData(false)
    val loadingLiveData: MutableLiveData<Boolean?> = MutableLiveData(false)
    var loading = false
    var isPanelOpen = false
    var inLayerMode = false

    var pendingSticker:StickerItem? = null
    /**
     * stickersLiveData is created around this same list object. Adding to stickers therefore
     * changes what observers would read, but does not notify them until a value is set again.
     */
    val stickers: MutableList<StickerItem> = java.util.ArrayList<StickerItem>()

    val stickersLiveData: MutableLiveData<List<StickerItem>> = MutableLiveData(stickers)


    /**
     * Only the four drag, resize, rotate and select flags are touched. inCropMode, inLayerMode,
     * inReplaceMode and the other flags keep their values.
     */
    fun enterRotateMode() {
        inDragMode = false
        inResizeMode = false
        inRotateMode = true
        inSelectMode = false
    }

    fun enterSelectMode() {
        inDragMode = false
        inResizeMode = false
        inRotateMode = false
        inSelectMode = true
    }

    fun enterResizeMode() {
        inDragMode = false
        inResizeMode = true
        inRotateMode = false
        inSelectMode = false
    }

    fun enterDragMode() {
        inDragMode = true
        inResizeMode = false
        inRotateMode = false
        inSelectMode = false
    }


    var autoSave = false

    lateinit var widgetEditDialogManager: WidgetDialogLauncher

    /**
     * Any code can read it, but only this class can assign it, so it keeps this default unless the
     * class changes it.
     */
    var restoreKey = "restore_data"
        private set

    var fromTemplate = false

    //当前层下标指针,默认为第一层（底层）
    var currentPosition = 1

    var stickerList: IndexedMap<StickerItem> = IndexedMap<StickerItem>()

    var tag: String? = ""

    // 找出图片面积最大的一个Sticker
    fun findLargestSticker(list: IndexedMap<StickerItem>): StickerItem? {
        // maxArea starts at 0 and the comparison uses >, which has three effects. Zero-area
        // stickers never win, an empty map returns null, and on a tie the lowest index is kept.
        // Example: areas 10, 40, 40 return the sticker at index 1.
        var maxArea = 0f
        var largestSticker: StickerItem? = null
        for (i in 0 until list.size()) {
            val sticker: StickerItem = list.valueAt(i)
            val currentArea: Float = sticker.mappedBounds.width() * sticker.mappedBounds.height()
            if (currentArea > maxArea) {
                maxArea = currentArea
                largestSticker = sticker
            }
        }
        return largestSticker
    }

    // 找出Sticker所在的组
    fun findStickerGroup(stickerId: Long): IndexedMap<StickerItem>? {
        // Walks every group in map order and every sticker within each group, and returns the
        // first group holding the id. Null groups are skipped. If the id appears in several
        // groups, only the first one found is returned.
        for (entry in stickerGroups.entries) {
            val stickerGroup = entry.value
            if (stickerGroup != null) {
                for (i in 0 until stickerGroup.size()) {
                    val sticker = stickerGroup.valueAt(i)
                    if (sticker.stickerId == stickerId) {
                        return stickerGroup
                    }
                }
            }
        }

        return null
    }

    // Copies the stickers of the array into a list, in index order
    fun toStickerList(longSparseArray: IndexedMap<StickerItem>): List<StickerItem> {
        // Builds a new list on each call, so adding to or removing from it does not change the
        // map. The StickerItem objects themselves are shared.
        val list = ArrayList<StickerItem>()
        for (i in 0 until longSparseArray.size()) {
            list.add(longSparseArray.valueAt(i))
        }
        return list
    }


    val currentStickerLiveData: MutableLiveData<StickerItem?> = MutableLiveData(null)

    /**
     * Starts at -1, which is below any valid list index.
     */
    val selectedIndexLiveData: MutableLiveData<Int?> = MutableLiveData(-1)

    val mAppInfoList = ArrayList<AppInfo>()
    val mSystemAppInfoList = ArrayList<AppInfo>()

    // Set once the installed apps are split into the two lists; a popup or icon list opened
    // before that is marked pending and filled when they arrive.
    var isAppListLoaded = false
    var isPopupPending = false
    var isIconListPending = false

    var showHints = true

    var popupHelper: BindAppPop? = null

    /**
     * The setters are private, so outside code can post values but cannot swap out the LiveData
     * objects that observers are attached to.
     */
    var busyLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
        private set
    var doneLiveData: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
        private set
    var errorLiveData: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
        private set
    var cancelLiveData: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
        private set
    var refreshLiveData: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
        private set

    val stickerGroups: ArrayMap<Long, IndexedMap<StickerItem>> = ArrayMap<Long, IndexedMap<StickerItem>>()

    /**
     * Built once per view model from the application instance. downloadWidget uses it to adapt
     * each downloaded config before buffering it.
     */
    val widgetManager: WidgetConfigAdapter = WidgetConfigAdapter(BaseApplication.getInstance())

    //当前界面widget配置
    var widgetConfig: CustomWidgetConfig? = null

    val customWidgetConfigs: MutableList<CustomWidgetConfig> = ArrayList()
    val customWidgetConfigsLiveData = MutableLiveData<MutableList<CustomWidgetConfig>>()

    var savedState: Bundle? = null

    // While false, every index update keeps the editor pager on the sticker list page.
    var isEnableUndo = true

    // Cleared by every click on the editor screen.
    var subMenuShown = false

    // Widget size of the preview cover, 1 to 5 for 4x1 to 4x5.
    var previewType = 0
        private set

    /**
     * Stores type as given, with no range check.
     */
    fun updatePreviewType(type: Int) {
        previewType = type
    }

    /**
     * Creates a new download helper on every call. count is how many configs this download is
     * expected to deliver. The batch is published only when the buffer reaches exactly that size.
     */
    fun downloadWidget(bean: WidgetWorkPlugBean, count: Int, needNotify: Boolean) {
        val manager = DIYWidgetDownloadHelper()
        manager.startDownload(BaseApplication.getInstance(), bean, object : WidgetActionListener {
            override fun start() {
                // Assigning .value must happen on the main thread. The error and progress
                // callbacks below, by contrast, post their work there.
                refreshLiveData.value = true
            }

            override fun onConfigChanged(diyWidgetConfig: CustomWidgetConfig) {
                val adapted = widgetManager.adaptConfig(diyWidgetConfig)
                customWidgetConfigs.add(adapted)
                // With count 3, the third config adds the batch, clears the refresh flag,
                // publishes a copy of all three, and empties the buffer. If fewer than count
                // configs arrive, nothing is published and the partial buffer stays, so the next
                // call's configs join it.
                if (customWidgetConfigs.size == count) {
                    refreshLiveData.value = false
                    // A copy is published because the buffer is cleared on the next line.
                    // Publishing the buffer itself would hand observers a list that is emptied
                    // right away.
                    customWidgetConfigsLiveData.value = ArrayList(customWidgetConfigs)
                    customWidgetConfigs.clear()
                }
            }

            override fun onTextChanged(error: String?) {
                // Posted to the main thread to show the toast there. The error text is appended to
                // the fixed failure message, and a null error appends the text null.
                BaseApplication.postToMainThread { ToastUtils.showToast("下载失败" + error) }
            }

            override fun onIndexChanged(currentIndex: Int) {
                BaseApplication.postToMainThread { Logger.logInfo("test_progress:", currentIndex) }
            }
        }, needNotify)
    }
}
