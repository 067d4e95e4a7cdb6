package com.dorsalia.module.main.callback.listener;

/**
 * Told which page of a pager is now the selected one.
 */
public interface OnPageSelectListener {

    void onPageSelected(int position);
}
