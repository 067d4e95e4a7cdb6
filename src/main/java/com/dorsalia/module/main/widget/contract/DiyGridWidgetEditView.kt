/*
 * Pairs a CustomWidgetConfig with an IndexedMap of StickerItem: prepareConfig and loadStickers
 * return Observable and Completable for the caller to subscribe to, while the save and
 * loading-state methods return nothing.
 */
package com.dorsalia.module.main.widget.contract

import com.dorsalia.lib.collections.IndexedMap
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * 可编辑DIY格子的接口
 */
interface DiyGridWidgetEditView {
    fun prepareConfig(originConfig: CustomWidgetConfig, mStickerList: IndexedMap<StickerItem>): Observable<CustomWidgetConfig>

    fun saveConfigAsync(originConfig: CustomWidgetConfig, mStickerList: IndexedMap<StickerItem>, index: Int)

    fun saveConfigAndCover(config: CustomWidgetConfig, index: Int)

    fun saveStickers(view: StickerView, config: CustomWidgetConfig, mStickerList: IndexedMap<StickerItem>, keepExisting: Boolean)

    /**
     * Unlike saveStickers, which takes the same parameters, this returns a Completable, so
     * completion or failure reaches the caller.
     */
    fun loadStickers(view: StickerView, config: CustomWidgetConfig, mStickerList: IndexedMap<StickerItem>, keepExisting: Boolean): Completable

    fun dismissLoading()

    fun finishLoading()
}
