package com.dorsalia.module.main.activity

import android.app.Activity

/**
 * The object a web ad page (ShanHuAdActivity) reaches as window.JsBridge; the page calls nothing
 * the app answers yet, so it only holds the page's activity.
 */
class JsBridge(val activity: Activity)
