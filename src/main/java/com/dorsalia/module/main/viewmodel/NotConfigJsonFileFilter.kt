/*
 * Rejects any file whose name contains config.json anywhere, so my.config.json.bak is dropped too;
 * every other name passes.
 */
package com.dorsalia.module.main.viewmodel

import java.io.File
import java.io.FileFilter

/**
 * 过滤掉文件名包含 config.json 的文件
 */
internal object NotConfigJsonFileFilter : FileFilter {
  override fun accept(pathname: File): Boolean {
    return !pathname.name.contains("config.json")
  }
}
