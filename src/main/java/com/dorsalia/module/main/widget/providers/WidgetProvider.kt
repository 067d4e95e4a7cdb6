/*
 * Receives the system's app widget broadcasts and passes each one, with its context, to the
 * WidgetDisplayPresenter returned by get(context). Every callback first runs the framework's own
 * handling, then logs under one tag, then forwards to the presenter only when the context is
 * non-null. onReceive is the entry point: super.onReceive routes the update, delete, enable,
 * disable, options and restore broadcasts to the matching overrides. So for those broadcasts the
 * presenter is called twice: once through the specific handler and once through
 * handleWidgetReceive.
 */
package com.dorsalia.module.main.widget.providers

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter
import java.util.Arrays

open class WidgetProvider : AppWidgetProvider() {
    private val logTag = "test_widget_provider"

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Logger.logInfo(logTag, "onAppWidgetOptionsChanged - id:$appWidgetId")
        // A null context skips the presenter call, although the event has already been logged.
        context?.let {
            WidgetDisplayPresenter.get(it).handleWidgetOptionsChanged(it, appWidgetId)
        }
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        Logger.logInfo(logTag, "onDeleted - id:${Arrays.toString(appWidgetIds)}")
        context?.let {
            // appWidgetIds is passed on exactly as received, including when it is null.
            WidgetDisplayPresenter.get(it).deleteWidgets(it, appWidgetIds)
        }
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        Logger.logInfo(logTag, "onDisabled")
        context?.let {
            WidgetDisplayPresenter.get(it).handleWidgetDisabled(it)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        Logger.logInfo(logTag, "onEnabled")
        context?.let {
            WidgetDisplayPresenter.get(it).handleWidgetEnable()
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        Logger.logInfo(logTag, "onReceive action:${intent?.action}")
        context?.let {
            WidgetDisplayPresenter.get(it).handleWidgetReceive(it, intent)
        }
    }

    /**
     * Only logs; the presenter is not told how old ids map to new ones.
     */
    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        Logger.logInfo(
            logTag,
            "onRestored - oldId:${Arrays.toString(oldWidgetIds)} - newId:${Arrays.toString(newWidgetIds)}"
        )
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Logger.logInfo(logTag, "onUpdate - id:${Arrays.toString(appWidgetIds)}")
        context?.let {
            WidgetDisplayPresenter.get(it).handleWidgetsUpdate(it, appWidgetIds)
        }
    }
}
