/*
 * Supplies Lottie with image assets by decoding bitmap files from one directory on disk.
 */
package com.dorsalia.module.main.card

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset
import java.io.File

class LottieImageAssetLoader(private val imageDir: String) : ImageAssetDelegate {

    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
        var bitmap: Bitmap? = null
        val options = BitmapFactory.Options()
        options.inScaled = true
        try {
            // The path is imageDir, a separator, then the asset's file name, e.g. dir/img_0.png.
            // decodeFile yields null for a missing or unreadable file, and a caught exception also
            // leaves null.
            bitmap = BitmapFactory.decodeFile(imageDir + File.separator + asset.fileName,options)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }
}
