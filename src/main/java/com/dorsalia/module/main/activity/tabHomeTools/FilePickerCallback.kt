package com.dorsalia.module.main.activity.tabHomeTools

import me.rosuh.filepicker.bean.FileItemBeanImpl
import me.rosuh.filepicker.config.AbstractFileFilter

/**
 * File picker filter of the dynamic avatar maker: keeps folders and GIF files, the only files it loads as an effect.
 */
internal class FilePickerCallback : AbstractFileFilter() {
    override fun doFilter(listData: ArrayList<FileItemBeanImpl>): ArrayList<FileItemBeanImpl> {
        return ArrayList(listData.filter { it.isDir || it.fileName.endsWith(".gif", true) })
    }
}
