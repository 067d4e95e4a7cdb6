package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.utils.StringUtils2
import top.zibin.luban.CompressionPredicate

// Only non-empty paths that are not GIFs get compressed.
internal object CompressPathFilter : CompressionPredicate {
  /**
   * Null or empty paths are rejected first, so the !! cannot throw; the GIF check ignores case.
   */
  override fun apply(path: String?): Boolean =
    !StringUtils2.isEmpty(path) && !path!!.lowercase().endsWith(".gif")
}
