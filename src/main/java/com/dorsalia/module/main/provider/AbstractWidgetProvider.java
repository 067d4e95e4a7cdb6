package com.dorsalia.module.main.provider;

import android.appwidget.AppWidgetProvider;

/**
 * @Desc:
 * 抽象的公共小部件类
 */
public abstract  class AbstractWidgetProvider extends AppWidgetProvider {

}
