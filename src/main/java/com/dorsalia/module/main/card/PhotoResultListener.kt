package com.dorsalia.module.main.card

import android.content.Intent
import com.dorsalia.module.main.takephoto.model.TakePhotoResult

/**
 * A sheet that asked the card screen for a photo: it gets the picked photo, then the crop result.
 */
interface PhotoResultListener {
  fun onPhotoPicked(result: TakePhotoResult)

  fun onIntentResult(data: Intent?)
}
