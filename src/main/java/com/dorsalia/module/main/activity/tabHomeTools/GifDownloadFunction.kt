package com.dorsalia.module.main.activity.tabHomeTools

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File
import java.net.URL

/**
 * Downloads an effect GIF's url into gifFile; emits whether it succeeded. A failed download deletes the partial file so
 * the next try downloads again.
 */
internal class GifDownloadFunction(private val gifFile: File) : Function<String, ObservableSource<Boolean>> {
    override fun apply(url: String): ObservableSource<Boolean> {
        return try {
            URL(url).openStream().use { input -> gifFile.outputStream().use { input.copyTo(it) } }
            Observable.just(true)
        } catch (e: Exception) {
            gifFile.delete()
            Observable.just(false)
        }
    }
}
