package com.dorsalia.module.main.manager

import com.dorsalia.module.main.bbs.utils.PicDownloadUtil

fun clearPicCache() {
  deletePostPicCache()
}

private fun deletePostPicCache() {
  runCleanup("deletePostPicCache") {
    PicDownloadUtil.deleteCache()
  }
}

/**
 * Runs block synchronously on the calling thread and always returns 0.
 */
private fun runCleanup(taskName: String, block: () -> Unit): Long {
  block()
  return 0
}
