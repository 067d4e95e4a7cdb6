// Stand-in for IndicatorSeekBar com.warkiz.widget.OnSeekChangeListener (library not served).
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
