package com.dorsalia.module.main.view.cnPinyin;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * An item with the pinyin of its chinese() text, ordered by that pinyin. Letters come in A-Z
 * order; items whose first character is not a letter are grouped under '#' after them.
 */
public class CNPinyin<T extends CN> implements Comparable<CNPinyin<T>> {
  public final T data;
  /**
   * Upper-case pinyin of every Chinese character, other characters kept as they are.
   */
  private final String pinyin;

  public CNPinyin(T data) {
    this.data = data;
    String text = data.chinese();
    StringBuilder sb = new StringBuilder();
    if (text != null) {
      for (int i = 0; i < text.length(); i++) {
        sb.append(Pinyin.toPinyin(text.charAt(i)));
      }
    }
    this.pinyin = sb.toString();
  }

  /**
   * First character of the pinyin in upper case; '#' for an empty text.
   */
  public char getFirstChar() {
    return pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
  }

  /**
   * The index letter: A-Z, or '#' for anything else.
   */
  public char getIndexChar() {
    char c = getFirstChar();
    return c >= 'A' && c <= 'Z' ? c : '#';
  }

  @Override
  public int compareTo(CNPinyin<T> other) {
    char a = getIndexChar();
    char b = other.getIndexChar();
    if (a != b) {
      if (a == '#') return 1;
      if (b == '#') return -1;
      return a - b;
    }
    return pinyin.compareToIgnoreCase(other.pinyin);
  }
}
