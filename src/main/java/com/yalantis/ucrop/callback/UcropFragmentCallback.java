/*
 * Crop controls for a host: ask for the cropped image through a callback, change the aspect ratio,
 * or swap the source and save Uris.
 */
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface UcropFragmentCallback {
    //获取裁剪后的图片，结果通过回调返回
    void getCropImage(CustomBitmapCropCallback cropCallback);

    //更新切割的比例
    void updateAspectRatio(float aspectRatio);

    //设置新的图片
    void onNewImage(Uri cropUri,Uri saveUri);
}
