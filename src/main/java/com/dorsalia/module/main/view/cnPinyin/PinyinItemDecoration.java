package com.dorsalia.module.main.view.cnPinyin;

/**
 * Sticky letter headers over a pinyin-sorted list; the list's adapter gives the letter sections.
 */
public class PinyinItemDecoration extends StickyHeaderDecoration {

  public PinyinItemDecoration(SectionCallback callback) {
    super(callback);
  }
}
