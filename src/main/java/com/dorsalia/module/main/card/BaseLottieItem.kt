package com.dorsalia.module.main.card

/**
 * An animation the card shows: a Lottie zip named by [zip] and checked by [md5], unpacked into a
 * folder whose data.json is [cardId] and whose images folder is [source].
 */
interface BaseLottieItem {
  val name: String
  var zip: String
  val cover: String
  val md5: String
  var cardId: String
  var source: String

  /**
   * The unpacked animation on this device; empty until it has been downloaded.
   */
  val localPath: String
    get() = cardId
}
