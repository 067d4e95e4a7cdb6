/*
 * Interns colors: obtain returns one shared CachedColor per ARGB int, kept in a SparseArray under
 * its own lock, so equal colors are the same object. The static setup prefills the platform's
 * named colors, and static helpers format a color as hex and estimate its brightness.
 */
package com.dorsalia.lib.instrument.graphics;

import android.graphics.Color;
import android.util.SparseArray;

import androidx.annotation.IntRange;

public class CachedColor extends Color {

  /**
   * Must stay declared above BLACK: static fields initialize in order, and obtain would otherwise
   * find this map still null.
   */
  private static final SparseArray<CachedColor> cache = new SparseArray<>();

  public static final CachedColor BLACK = obtain(Color.BLACK);
  public static final CachedColor WHITE;

  public final int color;

  static {
    obtain(Color.DKGRAY);
    obtain(Color.GRAY);
    obtain(Color.LTGRAY);
    WHITE = obtain(Color.WHITE);
    obtain(Color.RED);
    obtain(Color.GREEN);
    obtain(Color.BLUE);
    obtain(Color.YELLOW);
    obtain(Color.CYAN);
    obtain(Color.MAGENTA);
    obtain(Color.TRANSPARENT);
  }

  private CachedColor(int color) {
    super();
    this.color = color;
  }

  public static CachedColor obtain(int color) {
    synchronized (cache) {
      CachedColor cachedColor = cache.get(color);
      if (cachedColor == null) {
        cachedColor = new CachedColor(color);
        cache.put(color, cachedColor);
      }
      return cachedColor;
    }
  }

  @Override
  public String toString() {
    return toHexString(color);
  }

  /**
   * Maps 0-9 to '0'-'9' and 10-15 to lowercase 'a'-'f'; anything else throws.
   */
  public static char hexDigit(int k) {
    if (k < 0 || k > 15) {
      throw new IllegalArgumentException(k + " is a wrong value. value must in 0 - 15");
    }

    if (k < 10) {
      return (char) ('0' + k);
    } else {
      return (char) ('a' + k - 10);
    }
  }

  public static String toHexString(int color) {
    StringBuilder sb = new StringBuilder();
    sb.append('#');
    // Takes the top nibble and then shifts left, so the result always has eight digits: Color.RED
    // becomes "#ffff0000".
    for (int i = 8; i > 0; i--) {
      sb.append(hexDigit((color & 0xf0000000) >>> 28));
      color <<= 4;
    }
    return sb.toString();
  }

  @IntRange(from = 0, to = 255)
  public static int perceivedBrightness(int color) {
    int r = (color >> 16) & 0xFF;
    int g = (color >> 8) & 0xFF;
    int b = color & 0xFF;
    // The weights sum to 128, so the shift divides by 128 and white gives 255; pure red gives 9690
    // >> 7 = 75. Alpha is ignored.
    return ((38 * r + 75 * g + 15 * b) >> 7);
  }
}
