/*
 * Picks redraw timings from a stored user setting and the current widget state. The setting is
 * resolved against an UpdateState into FAST, DEFAULT or SLOW. That result sets the draw delay, the
 * minimum interval between draws and the wait until the next update. A disabled state overrides
 * these with long fixed values. Resolution never returns SMART, which comes only from the setting.
 */
package com.dorsalia.module.main.widgetv4.update

import com.dorsalia.lib.config.ConfigCenter

enum class WidgetUpdateMode {
  DEFAULT, SLOW, SMART, FAST;

  /**
   * Flags default to false except enabled, which is true; visible is the only one with a setter.
   */
  public class UpdateState {
    private var batteryLow: Boolean = false

    private var musicPlaying: Boolean = false

    private var visible: Boolean = false

    private var musicChanged: Boolean = false

    private var largeWidget: Boolean = false

    private var enabled: Boolean = true

    public fun isBatteryLow(): Boolean {
      return this.batteryLow
    }

    public fun isMusicPlaying(): Boolean {
      return this.musicPlaying
    }

    public fun isVisible(): Boolean {
      return this.visible
    }

    public fun isMusicChanged(): Boolean {
      return this.musicChanged
    }

    public fun isLargeWidget(): Boolean {
      return this.largeWidget
    }

    public fun isEnabled(): Boolean {
      return this.enabled
    }

    public fun setVisible(visible: Boolean) {
      this.visible = visible
    }
  }

  /**
   * Checks run in order, so for SMART playing music wins: SMART with music playing and low battery
   * gives FAST. DEFAULT becomes SLOW only on a music change, and SLOW and FAST return themselves.
   */
  private fun resolveMode(updateState: UpdateState): WidgetUpdateMode {
    if (this == DEFAULT && updateState.isMusicChanged()) {
      return SLOW
    }
    if (this == SMART && updateState.isMusicPlaying()) {
      return FAST
    }
    if (this == SMART && (updateState.isMusicChanged() || updateState.isBatteryLow())) {
      return SLOW
    }
    return if (this == SMART) DEFAULT else this
  }

  /**
   * In millis: 100 for FAST, 250 or 500 for DEFAULT depending on largeWidget, 2000 for SLOW, and
   * 1000 when disabled.
   */
  fun getDefaultDrawDelay(updateState: UpdateState): Int {
    if (!updateState.isEnabled()) {
      return 1000
    }
    val resolveMode = this.resolveMode(updateState)
    return if (resolveMode == FAST) {
      100
    } else if (resolveMode == DEFAULT) {
      if (updateState.isLargeWidget()) 250 else 500
    } else {
      2000
    }
  }

  /**
   * 500 for FAST, 2000 or 5000 for DEFAULT depending on largeWidget, 30000 for SLOW, and 15000
   * when disabled.
   */
  fun getMinDrawInterval(updateState: UpdateState): Int {
    val resolveMode = this.resolveMode(updateState)
    if (!updateState.isEnabled()) {
      return 15000
    }
    return if (resolveMode == FAST) {
      500
    } else if (resolveMode == DEFAULT) {
      if (updateState.isLargeWidget()) 2000 else 5000
    } else {
      30000
    }
  }

  /**
   * Aligns to the next multiple of the period on the wall clock. With period 5000 and a time
   * ending in 12300, the result is 5000 - 2300 = 2700. DEFAULT gets 5000 only while visible.
   */
  fun getNextUpdateMillis(updateState: UpdateState): Int {
    val resolveMode = this.resolveMode(updateState)
    val currentTimeMillis = System.currentTimeMillis()
    val l: Long = if (updateState.isEnabled()) {
      if (resolveMode == FAST) {
        1000
      } else if (resolveMode == DEFAULT && updateState.isVisible()) {
        5000
      } else {
        30000
      }
    } else {
      30000
    }
    return (l - currentTimeMillis % l).toInt()
  }

  /**
   * Matches resolveMode, which reads the battery flag only for SMART.
   */
  fun requiresBatteryState(): Boolean {
    return this == SMART
  }

  /**
   * Matches resolveMode, which reads the music flags only for DEFAULT and SMART.
   */
  fun requiresMusicState(): Boolean {
    return this == DEFAULT || this == SMART
  }

  fun cleanUpdateFlags(listener: WidgetConfigListener?) {}

  companion object {
    @JvmStatic
    public val widgetUpdateMode: WidgetUpdateMode
      get() {
        return loadMode()
      }

    /**
     * Read again on each access and defaults to FAST. valueOf throws IllegalArgumentException for
     * a stored name that is not one of the four constants.
     */
    private fun loadMode(): WidgetUpdateMode {
      val mode = ConfigCenter.getMainConfig().getString("settings_widgetupdate", WidgetUpdateMode.FAST.name)
      return WidgetUpdateMode.valueOf(mode)
    }
  }
}
