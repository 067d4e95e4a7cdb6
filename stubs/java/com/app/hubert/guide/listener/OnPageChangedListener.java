// Stand-in for NewbieGuide com.app.hubert.guide.listener.OnPageChangedListener (library not served).
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
