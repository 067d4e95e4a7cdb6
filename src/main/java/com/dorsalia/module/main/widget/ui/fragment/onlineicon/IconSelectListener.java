package com.dorsalia.module.main.widget.ui.fragment.onlineicon;

import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;

/**
 * This interface control view click event callback
 */
public interface IconSelectListener {
  /**
   * Receives the sticker built for a tapped system or weather icon.
   */
  void onIconSelected(StickerItem item);
}
