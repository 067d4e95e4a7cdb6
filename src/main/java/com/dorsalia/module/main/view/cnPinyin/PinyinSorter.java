package com.dorsalia.module.main.view.cnPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps items in CNPinyin and sorts them by pinyin for the A-Z app lists.
 */
public class PinyinSorter {

  public static <T extends CN> List<CNPinyin<T>> sortByPinyin(List<T> list) {
    List<CNPinyin<T>> result = new ArrayList<>();
    if (list == null) return result;
    for (T item : list) {
      result.add(new CNPinyin<>(item));
    }
    Collections.sort(result);
    return result;
  }
}
