/*
 * A widget provider that inherits every WidgetProvider callback unchanged.
 */
package com.dorsalia.module.main.widget.providers

class VipExclusiveWidgetProvider : WidgetProvider()
