/*
 * Builds the styled countdown-wallpaper text (fixed times, titles, countdowns, day counts, the
 * "remaining days" line and the date line) as SpannableStringBuilders. Each build method resolves
 * a typeface from a font-name resource array through timeFontPath or titleFontPath and FontCache.
 * It takes time values from DateTimeUtils, falls back to black when no color is given, and then
 * appends text segments to a SpanUtils builder, setting size in dp-converted pixels, typeface and
 * color after each one. padTwoDigits turns the raw countdown numbers into two-digit fields.
 */
package com.dorsalia.module.main.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.fontedit.FontCache;

import java.util.HashMap;

public class CountdownTextUtils {

  /**
   * 字体文件路径前缀
   */
  private static final String FONT_PREFIX = "font/";

  /**
   * Indexes the time-font name array with fontType and wraps the name as font/<name>.ttf, so a
   * name Bold gives font/Bold.ttf; an index outside the array throws
   * ArrayIndexOutOfBoundsException.
   */
  public static String timeFontPath(int fontType) {
    return FONT_PREFIX + timeFontNames()[fontType] + ".ttf";
  }

  /**
   * Same lookup against the title-font array; the builders below use indices 0, 1 and 2, so that
   * array needs at least three entries.
   */
  public static String titleFontPath(int fontType) {
    return FONT_PREFIX + titleFontNames()[fontType] + ".ttf";
  }

  /**
   * 用于格式化时分秒等时间
   */
  public static String padTwoDigits(String timeStr) {
    // Only single-character strings are padded: "7" becomes "07", while "12" and "123" come back
    // unchanged.
    if (timeStr != null){
      return timeStr.length() == 1 ? ("0" + timeStr):timeStr;
    }else {
      return timeStr;
    }

  }

  /**
   * 获取的时间字体名称
   */
  public static String[] timeFontNames() {
    // Read from the application's resources on every call, so each path lookup loads the array
    // again.
    return BaseApplication.getInstance().getResources()
            .getStringArray(R.array.new_countdown_wallpaper_time_font);
  }

  /**
   * 获取的标题字体名称
   */
  public static String[] titleFontNames() {
    return BaseApplication.getInstance().getResources()
            .getStringArray(R.array.new_countdown_wallpaper_title_font);
  }

  /**
   * 构建时间字体样式
   *
   * @param activity {@link Activity}
   * @param time     时间（字符串）
   * @param color    HTML RGB 颜色
   * @return 带样式的文本
   */
  public static SpannableStringBuilder buildTimeFontSpan(Activity activity, String time,
      String color) {
    // Takes its typeface from index 0 of the title-font array through titleFontPath.
    Typeface typeface = FontCache.getTypeface(titleFontPath(0), activity);
    if (TextUtils.isEmpty(time)) {
      time = "";
    }
    // Color.parseColor throws IllegalArgumentException for strings it does not recognize, so only
    // empty or null colors are defaulted here.
    if (TextUtils.isEmpty(color)) {
      color = "#000000";
    }
    SpanUtils.SpanBuilder ssb = SpanUtils.of(time);
    ssb.setAlignment(Layout.Alignment.ALIGN_CENTER);
    // 30dp is converted to whole pixels for the current screen density before being used as an
    // absolute size.
    ssb.setAbsoluteSize(DensityUtils.dpToPx(30f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));
    return ssb.build();
  }

  /**
   * 构建标题字体样式
   *
   * @param activity {@link Activity}
   * @param title    标题（字符串）
   * @param color    HTML RGB 颜色
   * @return 带样式的文本
   */
  public static SpannableStringBuilder buildTitleFontSpan(Activity activity, String title,
      String color) {
    // Title text uses index 1 of the title-font array at 29dp.
    Typeface typeface = FontCache.getTypeface(titleFontPath(1), activity);
    if (TextUtils.isEmpty(title)) {
      title = "";
    }
    if (TextUtils.isEmpty(color)) {
      color = "#000000";
    }
    SpanUtils.SpanBuilder ssb = SpanUtils.of(title);
    ssb.setAlignment(Layout.Alignment.ALIGN_CENTER);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(29f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    return ssb.build();
  }

  public static SpannableStringBuilder buildSmallFontSpan(Activity activity, String title,
      String color) {
    // Small text uses index 2 of the title-font array at 18dp.
    Typeface typeface = FontCache.getTypeface(titleFontPath(2), activity);
    if (TextUtils.isEmpty(title)) {
      title = "";
    }
    if (TextUtils.isEmpty(color)) {
      color = "#000000";
    }
    SpanUtils.SpanBuilder ssb = SpanUtils.of(title);
    ssb.setAlignment(Layout.Alignment.ALIGN_CENTER);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(18f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));
    return ssb.build();
  }

  /**
   * 构建普通文字
   *
   * @param activity {@link Activity}
   * @param title    标题
   * @param color    HTML RGB 颜色
   * @return 带样式的文本
   */
  public static SpannableStringBuilder buildNormalSpan(Activity activity, String title,
      String color) {
    if (TextUtils.isEmpty(title)) {
      title = "";
    }
    if (TextUtils.isEmpty(color)) {
      color = "#000000";
    }
    SpanUtils.SpanBuilder ssb = SpanUtils.of(title);
    ssb.setAlignment(Layout.Alignment.ALIGN_NORMAL);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(10f));
    // A null typeface is set, and the text is left-aligned instead of centered, unlike the three
    // builders above.
    ssb.setTypeface(null);
    ssb.setForegroundColor(Color.parseColor(color));
    return ssb.build();
  }

  public static SpannableStringBuilder buildCountdownSpan(Activity activity,
      String color, long dateTime) {
    // Countdown digits use index 0 of the time-font array.
    Typeface typeface = FontCache.getTypeface(timeFontPath(0), activity);
    // The parts are the absolute distance between now and dateTime, so a past timestamp counts up
    // just as a future one counts down; days are not capped and can run to three or more digits.
    HashMap<String, String> countdownParts = DateTimeUtils.getCountdownParts(dateTime);
    String day = padTwoDigits(countdownParts.get("day"));
    String hour = padTwoDigits(countdownParts.get("hour"));
    String min = padTwoDigits(countdownParts.get("min"));
    String sec = padTwoDigits(countdownParts.get("sec"));

    if (TextUtils.isEmpty(color)) {
      color = "#000000";
    }
    // The result reads day, gap, symbol, gap, hour, gap, symbol, gap, minute, gap, symbol, gap,
    // second, with each number styled at 21dp in the chosen color.
    SpanUtils.SpanBuilder ssb = SpanUtils.of("");
    ssb.append(day);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(21f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));
    ssb.append("  ");
    // The text 图片 is appended and setImageRes is applied right after it, and the same drawable is
    // placed between each pair of fields.
    ssb.append("图片");
    ssb.setImageRes(R.drawable.time_wallpaper_template_6_day_end_symbol);
    ssb.append("  ");

    ssb.append(hour);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(21f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));
    ssb.append("  ");
    ssb.append("图片");
    ssb.setImageRes(R.drawable.time_wallpaper_template_6_day_end_symbol);
    ssb.append("  ");

    ssb.append(min);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(21f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));
    ssb.append("  ");
    ssb.append("图片");
    ssb.setImageRes(R.drawable.time_wallpaper_template_6_day_end_symbol);
    ssb.append("  ");

    ssb.append(sec);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(21f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    return ssb.build();
  }

  /**
   * 构建天数文本
   *
   * @param activity {@link Activity}
   * @param color    HTML RGB 颜色
   * @param dateTime 时间值
   * @return 带样式的文本
   */
  public static SpannableStringBuilder buildDaysSpan(Activity activity,
      String color, long dateTime) {
    Typeface typeface = FontCache.getTypeface(timeFontPath(1), activity);
    String day = "";
    try {
      // getDaysBetween never returns less than "1", so this check does not change its output; if
      // it throws, day stays empty and only "天" is shown.
      day = DateTimeUtils.getDaysBetween(dateTime);
      if (Long.valueOf(day) < 0) {
        day = "0";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (TextUtils.isEmpty(color)) {
      color = "#000000";
    }
    SpanUtils.SpanBuilder ssb = SpanUtils.of("");

    ssb.append(day);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(60f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    ssb.append("天");
    ssb.setAbsoluteSize(DensityUtils.dpToPx(60f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    return ssb.build();
  }


  /**
   * 构建天时分秒文本
   *
   * @param activity {@link Activity}
   * @param color    HTML RGB 颜色
   * @return 带样式的文本
   */
  public static SpannableStringBuilder buildHoursSpan(Activity activity,
      String color, long dateTime) {
    // Each number and its unit are styled alike at 18dp, so 1 day 2 h 3 min 4 s renders as
    // 01天02小时03分04秒.
    Typeface typeface = FontCache.getTypeface(timeFontPath(2), activity);

    HashMap<String, String> countdownParts = DateTimeUtils.getCountdownParts(dateTime);
    String day = padTwoDigits(countdownParts.get("day"));
    String hour = padTwoDigits(countdownParts.get("hour"));
    String min = padTwoDigits(countdownParts.get("min"));
    String sec = padTwoDigits(countdownParts.get("sec"));

    if (TextUtils.isEmpty(color)) {
      color = "#000000";
    }
    SpanUtils.SpanBuilder ssb = SpanUtils.of("");
    ssb.append(day);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(18f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    ssb.append("天");
    ssb.setAbsoluteSize(DensityUtils.dpToPx(18f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    ssb.append(hour);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(18f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    ssb.append("小时");
    ssb.setAbsoluteSize(DensityUtils.dpToPx(18f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    ssb.append(min);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(18f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    ssb.append("分");
    ssb.setAbsoluteSize(DensityUtils.dpToPx(18f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    ssb.append(sec);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(18f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    ssb.append("秒");
    ssb.setAbsoluteSize(DensityUtils.dpToPx(18f));
    ssb.setTypeface(typeface);
    ssb.setForegroundColor(Color.parseColor(color));

    return ssb.build();
  }

  public static SpannableStringBuilder buildRemainingSpan(Activity activity,
      String color, String data, long time) {
    String daysBetween = "";
    try {
      // If the day count fails, daysBetween stays empty and the line reads 还有天 followed by data.
      daysBetween = DateTimeUtils.getDaysBetween(time);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (TextUtils.isEmpty(color)) {
      color = "#000000";
    }

    SpanUtils.SpanBuilder ssb = SpanUtils.of("");
    ssb.append("还有");
    ssb.setAbsoluteSize(DensityUtils.dpToPx(10f));
    ssb.setTypeface(null);
    ssb.setForegroundColor(Color.parseColor(color));
    ssb.append(daysBetween);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(10f));
    ssb.setTypeface(null);
    ssb.setForegroundColor(Color.parseColor(color));
    ssb.append("天");
    ssb.setAbsoluteSize(DensityUtils.dpToPx(10f));
    ssb.setTypeface(null);
    ssb.setForegroundColor(Color.parseColor(color));
    // A null data is appended as an empty string, so the line ends at 天.
    ssb.append(data != null ? data : "");
    ssb.setAbsoluteSize(DensityUtils.dpToPx(10f));
    ssb.setTypeface(null);
    ssb.setForegroundColor(Color.parseColor(color));
    return ssb.build();
  }

  public static SpannableStringBuilder buildDateSpan(Activity activity,
      String color) {
    String week = "";
    String month = "";
    try {
      // The month/day text and the weekday both come from TimeUtils.currentTimeMillis; the weekday
      // is found by formatting today as yyyy-MM-dd and handing that string to getWeekdayName to
      // parse.
      month = DateTimeUtils.formatDate("MM/dd", TimeUtils.currentTimeMillis());
      week = DateTimeUtils.getWeekdayName(
              DateTimeUtils.formatDate("yyyy-MM-dd", TimeUtils.currentTimeMillis()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (TextUtils.isEmpty(color)) {
      color = "#000000";
    }
    SpanUtils.SpanBuilder ssb = SpanUtils.of("");
    // When the lookup above throws, week is still empty, so the line begins with the middle dot.
    ssb.append(week + "·");
    ssb.setAbsoluteSize(DensityUtils.dpToPx(10f));
    ssb.setTypeface(null);
    ssb.setForegroundColor(Color.parseColor(color));
    ssb.append(month);
    ssb.setAbsoluteSize(DensityUtils.dpToPx(10f));
    ssb.setTypeface(null);
    ssb.setForegroundColor(Color.parseColor(color));
    return ssb.build();
  }
}
