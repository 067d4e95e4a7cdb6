// Stand-in for uCrop com.yalantis.ucrop.callback.CropBoundsChangeListener (library not served).
package com.yalantis.ucrop.callback;

public interface CropBoundsChangeListener {
    void onCropAspectRatioChanged(float cropRatio);
}
