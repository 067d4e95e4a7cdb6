/*
 * Shared singleton observer for FullScreenEffectItem updates.
 */
package com.dorsalia.module.main.card

import androidx.lifecycle.Observer

object FullScreenEffectObserver : Observer<FullScreenEffectItem> {
    override fun onChanged(t: FullScreenEffectItem?) {
    }
}
