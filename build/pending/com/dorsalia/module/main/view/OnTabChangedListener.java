package com.dorsalia.module.main.view;

/**
 * Told the index of the tab that became current in an {@link AlphaTabsIndicator}.
 */
public interface OnTabChangedListener {
    void onTabChanged(int position);
}
