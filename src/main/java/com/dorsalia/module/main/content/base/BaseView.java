/*
 * Marker interface with no members, used as the bound for a screen's view type.
 */
package com.dorsalia.module.main.content.base;

public interface BaseView {
}
