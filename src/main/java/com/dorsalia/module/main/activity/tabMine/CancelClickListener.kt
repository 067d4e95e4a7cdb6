/*
 * Stateless no-op listener, shared as an ElfDialog note-button handler.
 */
package com.dorsalia.module.main.activity.tabMine

import com.dorsalia.module.main.dialog.ElfDialog

internal object CancelClickListener : ElfDialog.OnNoteClickListener {
  override fun onClick() {
  }

}
