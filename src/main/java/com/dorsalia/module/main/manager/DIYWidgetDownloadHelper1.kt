/*
 * Subclass of BaseActivity with only an initializer and no members.
 */
package com.dorsalia.module.main.manager

import com.dorsalia.module.main.content.base.BaseActivity

class DIYWidgetDownloadHelper1 : BaseActivity() {
  init {
    ArrayList<Any>()
  }
}
