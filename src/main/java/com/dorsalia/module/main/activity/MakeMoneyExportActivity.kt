package com.dorsalia.module.main.activity

import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.callback.WidgetActionListener
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper

/**
 * Export of featured widgets: holds the featured works and the ones picked for export, and
 * downloads the picked ones (their configs and covers) through its downloadWidget extension.
 * Only the members that extension uses; nothing starts this screen.
 */
class MakeMoneyExportActivity : BaseActivity() {
    /** The featured works, by their position in the list. */
    val widgetWorkPlugList = ArrayList<WidgetWorkPlugBean>()

    /** The picked works: position in widgetWorkPlugList → the work. */
    val selectedWidgetMap = LinkedHashMap<Int, WidgetWorkPlugBean>()

    val diyWidgetDownloadHelper = DIYWidgetDownloadHelper()

    /** The configs of the last finished download, covers stored locally. */
    var downloadedConfigs: List<CustomWidgetConfig> = emptyList()
        private set

    fun onWidgetDownloadStart(entry: Map.Entry<Int, WidgetWorkPlugBean>) {
        showLoading()
    }

    fun onWidgetConfigsDownloaded(configs: List<CustomWidgetConfig>) {
        downloadedConfigs = configs
        dismissLoading()
    }

    /** A download's failure message is shown; its result goes to the awaiting extension. */
    inner class DownloadWidgetCallback : WidgetActionListener {
        override fun onTextChanged(text: String?) {
            dismissLoading()
            if (!text.isNullOrEmpty()) ToastUtils.show(text)
        }

        override fun onIndexChanged(index: Int) {}

        override fun onConfigChanged(config: CustomWidgetConfig) {}

        override fun start() {}
    }
}
