/*
 * Declares a WidgetProvider subclass with no members of its own, so all of its behavior is
 * inherited.
 */
package com.dorsalia.module.main.provider;

import com.dorsalia.module.main.widget.providers.WidgetProvider;

public class SimpleCountdownWidgetProvider extends WidgetProvider{

}
