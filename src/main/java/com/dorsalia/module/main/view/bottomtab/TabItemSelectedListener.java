package com.dorsalia.module.main.view.bottomtab;

/**
 * Told when a tab of the bottom bar is selected, or selected again.
 */
public interface TabItemSelectedListener {

    void onSelected(int index, int old);

    void onRepeat(int index);
}
