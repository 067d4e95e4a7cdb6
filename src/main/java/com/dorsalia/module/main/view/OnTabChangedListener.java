package com.dorsalia.module.main.view;

/**
 * Told by AlphaTabsIndicator which tab the user picked.
 */
public interface OnTabChangedListener {
    void onTabChanged(int position);
}
