/*
 * An Event that carries a color string paired with a tag string.
 */
package com.dorsalia.module.main.widget.ui.dialog.edit

import com.dorsalia.lib.instrument.event.Event

class ColorTag(
    val color: String,
    val tag: String
):Event()
