package com.dorsalia.module.main.card

/**
 * A card template (动画): its zip unpacks to [jsonPath] (data.json) and [imgPath] (images);
 * [finalZipUrl] is the uploaded zip the saved card names.
 */
interface BaseTemplateItem : BaseLottieItem {
  var jsonPath: String
  var imgPath: String
  var finalZipUrl: String

  var imagePath: String
    get() = imgPath
    set(value) {
      imgPath = value
    }

  override var cardId: String
    get() = jsonPath
    set(value) {
      jsonPath = value
    }

  override var source: String
    get() = imgPath
    set(value) {
      imgPath = value
    }

  var previewPath: String
    get() = finalZipUrl
    set(value) {
      finalZipUrl = value
    }
}
