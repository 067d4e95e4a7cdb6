/*
 * Callback interface that hands a result over as one JSON string.
 */
package com.dorsalia.module.main.bind.callback

interface OnResultListener {
    fun onResult(jsonString: String)
}
