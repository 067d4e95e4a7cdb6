/*
 * Receives the result of the popup's location request and marks the location row as granted when
 * no permission in the result was denied.
 */
package com.dorsalia.module.main.view.pop

import android.view.View
import android.widget.ImageView
import com.dorsalia.lib.instrument.permission.GrantCallback
import com.dorsalia.lib.instrument.permission.GrantResult
import com.dorsalia.module.main.R

class PermissionGrantCallback(
  private val view: View,
  private val popup: CheckPermissionPop
) : GrantCallback() {
  override fun onResult(permissionResult: MutableMap<String, GrantResult>?) {
    // A null map throws here. An empty map counts as all granted, because none is true on no
    // values.
    val allGranted =
      permissionResult!!.values.none { it == GrantResult.DENIED }
    if (allGranted) {
      // findViewById also matches the view itself, so passing the clicked button finds the button.
      popup.markLocationChecked(view.findViewById<ImageView>(R.id.btn_check_location))
    }
  }
}
