package com.dorsalia.module.main.widgetv4.update

/**
 * Passed to the root layer container properties when a cached config is reused.
 */
class WidgetConfigListener
