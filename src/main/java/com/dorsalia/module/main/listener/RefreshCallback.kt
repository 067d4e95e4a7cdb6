/*
 * Single-method callback that asks a listener to refresh.
 */
package com.dorsalia.module.main.listener

interface RefreshCallback {
    fun onRefresh()
}
