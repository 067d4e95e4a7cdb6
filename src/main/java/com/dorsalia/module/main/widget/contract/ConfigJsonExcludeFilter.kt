/*
 * Rejects any file whose name contains config.json anywhere, e.g. a.config.json.bak; accepts all
 * others.
 */
package com.dorsalia.module.main.widget.contract

import java.io.File
import java.io.FileFilter

/**
 * 排除 config.json 文件
 */
internal object ConfigJsonExcludeFilter : FileFilter {
    override fun accept(file: File): Boolean {
        return !file.name.contains("config.json")
    }
}
