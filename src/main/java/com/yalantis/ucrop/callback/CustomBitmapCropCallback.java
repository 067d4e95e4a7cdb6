/*
 * Receives a crop's outcome: the result Uri with offsets, image size and two aspect floats, or
 * else the failure Throwable.
 */
package com.yalantis.ucrop.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface CustomBitmapCropCallback {
    //裁剪结果回调
    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight, float aWidth, float aHeight);
    //错误回调
    void onCropFailure(@NonNull Throwable t);
}
