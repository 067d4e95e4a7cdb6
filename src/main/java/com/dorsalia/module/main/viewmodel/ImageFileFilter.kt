/*
 * Accepts names ending in .png, .jpg or .jpeg in any letter case, so PHOTO.JPG passes; directories
 * with such names pass too.
 */
package com.dorsalia.module.main.viewmodel

import java.io.File
import java.io.FileFilter

/**
 * 图片格式文件过滤器
 *
 */
internal object ImageFileFilter : FileFilter {
  override fun accept(pathname: File): Boolean {
    val resultPath = pathname.name.lowercase()
    return resultPath.endsWith(".png") || resultPath.endsWith(".jpg") || resultPath.endsWith(
      ".jpeg"
    )
  }
}
