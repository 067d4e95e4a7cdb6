/*
 * Accepts a file when its name, lowercased in the default locale, ends in .png, .jpg or .jpeg, so
 * Photo.JPG passes; only the name is checked, so a directory named x.png passes too.
 */
package com.dorsalia.module.main.widget.contract

import java.io.File
import java.io.FileFilter
import java.util.Locale

/**
 * 图片文件过滤器
 */
internal object ImageFileFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        val name = pathname.name.lowercase(Locale.getDefault())
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
    }
}
