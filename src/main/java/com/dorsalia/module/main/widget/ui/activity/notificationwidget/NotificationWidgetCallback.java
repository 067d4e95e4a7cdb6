/*
 * Marker interface with no methods, implemented by the notification widget selection screen.
 */
package com.dorsalia.module.main.widget.ui.activity.notificationwidget;

public interface NotificationWidgetCallback {

}
