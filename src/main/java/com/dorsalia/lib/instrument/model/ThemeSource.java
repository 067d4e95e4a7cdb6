package com.dorsalia.lib.instrument.model;

/**
 * Where a theme being applied comes from (主题来源). Callers only pass it through
 * IThemeStrategy.applyThemeInActivity, so it declares nothing of its own.
 */
public interface ThemeSource {
}
