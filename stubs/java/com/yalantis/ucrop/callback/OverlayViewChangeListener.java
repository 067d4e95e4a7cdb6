// Stand-in for uCrop com.yalantis.ucrop.callback.OverlayViewChangeListener (library not served).
package com.yalantis.ucrop.callback;

import android.graphics.RectF;

public interface OverlayViewChangeListener {
    void onCropRectUpdated(RectF cropRect);
}
