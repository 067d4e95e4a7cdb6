package com.dorsalia.module.main.view.flycoTabLayout;

/**
 * Told when a tab is tapped: onTabSelect for another tab, onTabReselect for the current one.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
