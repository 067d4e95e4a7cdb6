/*
 * Turns widget text holding bracketed keys such as [T01] or [C00-<digits>-] into live values.
 * resolvePlaceholder dispatches on a key's first letter to getters for time, date, weekday,
 * battery and volume, countdowns, sun times, weather, relative dates and music. replaceTokens,
 * buildSpannableText and replaceWithSpans share one left-to-right scan that pairs each ']' with
 * the latest '[' and copies unmatched bracket text through unchanged. Time-based getters first
 * call refreshTime, which rewrites the shared static date and time fields the helpers read. The
 * remaining methods inspect and rewrite the digit run inside countdown tags, switching between the
 * C00- and C01- prefixes by comparing the stored milliseconds with DateTimeUtils.getTodayMillis or
 * a fixed cutoff.
 */
package com.dorsalia.module.main.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;
import com.dorsalia.module.main.widget.helper.display.CityLocator;
import com.dorsalia.module.main.widget.helper.display.WeatherDisplayHelper;
import com.dorsalia.module.main.widget.receiver.DynamicContentReceiver;
import com.dorsalia.module.main.widget.utils.musicPlug.MusicInfo;
import com.dorsalia.module.main.widget.utils.musicPlug.MusicMetadataManager;
import com.dorsalia.module.main.widgetv4.helper.lunar.LunarDataHelper;
import com.dorsalia.lib.config.ConfigCenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class PlaceholderTextUtils {
  /**
   * Snapshot of the current local time, written only by refreshTime; hour is 0–23, hour12 is 1–12,
   * and minute and second stay two-character strings such as "05" so they can be appended without
   * padding.
   */
  public static int year;
  public static int month;
  public static int day;
  public static int hour;
  public static int hour12;
  public static String minute;
  public static String second;

  /**
   * Chinese numeral lookup tables, built on first use by getHourChinese and getMinuteChinese and
   * kept for the life of the process.
   */
  private static String[] hourNumerals;
  private static String[] digitNumerals;
  private static String[] tensNumerals;

  // 创建SimpleDateFormat对象
  private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Defaults.locale);
  /**
   * Shared formatters that refreshTime uses to split the current instant into fields; dayFormat is
   * also reused by shiftDate, so relative-date keys return two-digit days.
   */
  private static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM",
      Defaults.locale);
  private static final SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Defaults.locale);
  private static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH",
      Defaults.locale); // 用于获取24小时制
  private static final SimpleDateFormat hour12Format = new SimpleDateFormat("hh",
      Defaults.locale); // 用于获取12小时制
  private static final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm",
      Defaults.locale);
  private static final SimpleDateFormat secondFormat = new SimpleDateFormat("ss",
      Defaults.locale);
  /**
   * Matches the string that getLunarDayText and getLunarMonthText assemble from year, month and
   * day; parsing it gives a Date at local midnight of that day, which is then handed to
   * LunarDataHelper.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日",
      Defaults.locale);

  /**
   * First-choice source for every music getter below; a zero number or empty string in it counts
   * as not set and sends the lookup on to MusicMetadataManager and then DynamicContentReceiver.
   */
  public static MusicInfo musicInfo = new MusicInfo();

  /**
   * 处理特殊音乐信息
   */
  public static String getMusicFieldText(String type) {
    String text = "";
    // L00–L06 map to lyric, title, artist, album, total duration, elapsed time and progress ratio;
    // any other key yields an empty string.
    switch (type) {
      case "L00":
        text = getLyric();
        break;
      case "L01":
        text = getTitle();
        break;
      case "L02":
        text = getArtist();
        break;
      case "L03":
        text = getAlbum();
        break;
      case "L04":
        text = getDurationText();
        break;
      case "L05":
        text = getCurrentTimeText();
        break;
      case "L06":
        text = getProgressRatio();
        break;
      default:
        break;
    }

    return text;
  }

  /**
   * Elapsed position divided by duration as a decimal string, e.g. 30000 of 120000 ms gives
   * "0.25"; when either is zero or negative the result stays "0.0", so getFontScale can always
   * parse it.
   */
  public static String getProgressRatio() {
    long duration = getDuration();
    long current = getCurrentPosition();

    String getProgressRatio = "0.0";
    if (current > 0 && duration > 0) {
      getProgressRatio = String.valueOf(current * 1.0 / duration);
    }

    return getProgressRatio;
  }

  public static String getCurrentTimeText() {
    // Falls back to a fixed label when TimeUtils.formatDuration returns empty text.
    String text = TimeUtils.formatDuration(getCurrentPosition());
    if (TextUtils.isEmpty(text)) {
      text = "当前时长";
    }
    return text;
  }

  public static String getDurationText() {
    String text = TimeUtils.formatDuration(getDuration());
    if (TextUtils.isEmpty(text)) {
      text = "总时长";
    }
    return text;
  }

  public static long getDuration() {
    // Three-level fallback: musicInfo, then the MusicMetadataManager singleton, then
    // DynamicContentReceiver; 0 at any level counts as missing, so 0 comes back only if all three
    // report 0.
    long duration = musicInfo.getDuration() == 0 ? MusicMetadataManager.instance.getDuration() :
        musicInfo.getDuration();

    if (duration == 0) {
      duration = DynamicContentReceiver.Companion.getDuration();
    }
    return duration;
  }

  public static long getCurrentPosition() {
    // Same three-level fallback as getDuration, applied to the playback position.
    long position = musicInfo.getPos() == 0 ? MusicMetadataManager.instance.getPos() :
        musicInfo.getPos();
    if (position == 0) {
      position = DynamicContentReceiver.Companion.getPosition();
    }
    return position;
  }

  public static String getAlbum() {
    // Text fields use TextUtils.isEmpty rather than zero as the missing test, so null and "" both
    // fall through; the last source's value is returned even if it is also empty.
    String album = TextUtils.isEmpty(musicInfo.getAlbum()) ? MusicMetadataManager.instance
        .getAlbum() : musicInfo.getAlbum();
    if (TextUtils.isEmpty(album)) {
      album = DynamicContentReceiver.Companion.getAlbum();
    }
    return album;
  }

  public static String getArtist() {
    String singerName = TextUtils.isEmpty(musicInfo.getSingerName()) ? MusicMetadataManager.instance.getSingerName() : musicInfo.getSingerName();
    if (TextUtils.isEmpty(singerName)) {
      singerName = DynamicContentReceiver.Companion.getSingerName();
    }
    return singerName;
  }

  public static String getTitle() {
    String songName = TextUtils.isEmpty(musicInfo.getSongName()) ? MusicMetadataManager.instance.getSongName() : musicInfo.getSongName();
    if (TextUtils.isEmpty(songName)) {
      songName = DynamicContentReceiver.Companion.getSongName();
    }
    return songName;
  }

  public static String getLyric() {
    String currentLine = TextUtils.isEmpty(musicInfo.getLyric()) ? MusicMetadataManager.instance.getLyric() : musicInfo.getLyric();
    if (TextUtils.isEmpty(currentLine)) {
      currentLine = DynamicContentReceiver.Companion.getLyric();
    }
    Logger.logInfo("test_lrc_result:",currentLine);
    return currentLine;
  }

  /**
   * 处理时钟索引
   */
  public static String getClockText(String clockIndex) {
    // Refreshed so the season cases read the current month; the sun-time cases use CityLocator's
    // coordinates instead.
    refreshTime();
    String time = "";
    switch (clockIndex) {
      case "A01":
        time = getSeasonChinese();
        break;
      case "A02":
        time = getSeasonEnglish();
        break;
      case "A03":
        // The boolean selects which of SunTimeCalculator's two results is wanted; element 0 goes
        // before the colon and element 1 after it. This branch always puts "0" before the hour and
        // pads minutes below 10, so 6 and 5 give "06:05".
        int[] intArr = SunTimeCalculator.calculateSunTime(CityLocator.INSTANCE.getLatitude(),
            CityLocator.INSTANCE.getLongitude(), true);
        if (intArr[1] < 10) {
          time = "0" + intArr[0] + ":0" + intArr[1];
        } else {
          time = "0" + intArr[0] + ":" + intArr[1];
        }
        break;
      case "A04":
        // Same layout without the hour prefix: 18 and 7 give "18:07".
        int[] arr = SunTimeCalculator.calculateSunTime(CityLocator.INSTANCE.getLatitude(),
            CityLocator.INSTANCE.getLongitude(), false);
        if (arr[1] < 10) {
          time = arr[0] + ":0" + arr[1];
        } else {
          time = arr[0] + ":" + arr[1];
        }
        break;
      default:
        break;
    }
    return time;
  }

  private static String getLunarYear() {
    refreshTime();
    return LunarDataHelper.getLunarYearName(year);
  }

  private static String getLunarDayText() {
    refreshTime();
    String dayForString = "";

    Calendar calendar = Calendar.getInstance();
    try {
      // Rebuilds today's date from the refreshed fields in dateFormat's pattern; month and day are
      // unpadded, which the numeric pattern fields still parse. A ParseException gives a fixed
      // error text instead of the lunar value.
      Date date = dateFormat.parse(year + "年" + month + "月" + day + "日");
      calendar.setTime(date);
      // getLunarInfo returns a pair; this method takes its second element and getLunarMonthText
      // takes the first.
      dayForString = LunarDataHelper.getLunarInfo(calendar).getSecond();
    } catch (ParseException e) {
      e.printStackTrace();
      dayForString = "获取农历失败";
    }

    return dayForString;
  }

  private static String getLunarMonthText() {
    refreshTime();
    String dayForString = "";

    Calendar calendar = Calendar.getInstance();
    try {
      Date date = dateFormat.parse(year + "年" + month + "月" + day + "日");
      calendar.setTime(date);
      dayForString = LunarDataHelper.getLunarInfo(calendar).getFirst();
    } catch (ParseException e) {
      e.printStackTrace();
      dayForString = "获取农历失败";
    }

    return dayForString;
  }

  private static String getZodiac() {
    refreshTime();
    return LunarDataHelper.getZodiacName(year);
  }

  /**
   * 音量块
   */
  public static String getVolumeText(String type) {
    String volume = "";
    int batteryValue = getBatteryLevel();
    // B00 is the battery percentage, B01 a stored counter from the main config and B02 the stored
    // volume as a rounded percentage; other keys yield "". For B02, current 7 and max 15 give
    // 46.67, formatted as "47".
    switch (type) {
      case "B00":
        volume = String.valueOf(batteryValue);
        break;
      case "B01":
        volume = String.valueOf(ConfigCenter.getMainConfig().getInt("unlock_clock_count", 0));
        break;
      case "B02":
        int currentVolume = ConfigCenter.getMainConfig().getInt("key_volume_current", 30);
        int maxVolume = ConfigCenter.getMainConfig().getInt("key_volume_max", 100);
        volume = String.format("%.0f", currentVolume * 1.0F / maxVolume * 100);
        break;
      default:
        break;
    }
    return volume;
  }

  /**
   * 处理时间替换文本
   */
  public static String getTimeText(String timeIndex) {
    // Every case reads the fields refreshed here. Hours are unpadded while minutes keep two
    // digits, so 09:05 yields "9:05" for T01 and "9:05 am" for T00, and 14:05 yields "下午2:05" for
    // T02; unknown keys give "".
    refreshTime();
    StringBuilder builder = new StringBuilder();
    switch (timeIndex) {
      case "T00":
        builder.append(hour12);
        builder.append(":");
        builder.append(minute);
        builder.append(" ");
        builder.append(getAmPm());
        break;
      case "T01":
        builder.append(hour);
        builder.append(":");
        builder.append(minute);
        break;
      case "T02":
        builder.append(getDayPeriod());
        builder.append(hour12);
        builder.append(":");
        builder.append(minute);
        break;
      case "T03":
        builder.append(getDayPeriod());
        break;
      case "T04":
        builder.append(getHourChinese());
        builder.append("时");
        break;
      case "T05":
        builder.append(getMinuteChinese());
        builder.append("分");
        break;
      case "T06":
        builder.append(hour);
        break;
      case "T07":
        builder.append(minute);
        break;
      case "T08":
        builder.append(second);
        break;
    }
    return builder.toString();
  }

  /**
   * Copies targetString into a spannable, replacing each tag accepted by isTimestampTag with the
   * next entry of drawables in order. It applies the same matching rules as extractTags, so
   * drawables needs at least as many entries as that method returns for the same string, and the
   * two lists line up by index.
   */
  public static SpannableStringBuilder replaceWithSpans(String targetString, List<String> drawables) {
    SpanUtils.SpanBuilder spanUtils = SpanUtils.of("");
    SpannableStringBuilder builder = spanUtils.build();

    // nStart is the latest '[' seen and nEnd the latest ']'; text up to nEnd has already been
    // copied, so each new segment starts at nEnd + 1.
    int nStart = -1;
    int nEnd = -1;
    int index = 0;
    for (int i = 0; i < targetString.length(); i++) {
      String c = String.valueOf(targetString.charAt(i));
      if (c.equals("[")) {
        nStart = i;
      }
      if (c.equals("]")) {
        if (nStart != -1) {
          String key = "[" + targetString.substring(nStart + 1, i) + "]";
          // nStart > nEnd means the '[' opened after the previous ']', so text like "]x[" never
          // counts as a tag. The key is rebuilt with its brackets because isTimestampTag searches
          // for "[C00-"-style delimiters.
          if (nStart > nEnd && isTimestampTag(key)) {
            if (nEnd == -1) {
              builder.append(targetString.substring(0, nStart));
              SpanUtils.SpanBuilder spanBuilder = SpanUtils.of("");
              spanBuilder.append(drawables.get(index));
              builder.append(spanBuilder.build());
            } else {
              builder.append(targetString.substring(nEnd + 1, nStart));
              SpanUtils.SpanBuilder spanBuilder = SpanUtils.of("");
              spanBuilder.append(drawables.get(index));
              builder.append(spanBuilder.build());
            }
            index++;
          } else {
            // Bracketed text that is not a countdown tag is copied through with its brackets, from
            // the end of the previous segment up to and including this ']'.
            if (nEnd == -1) {
              builder.append(targetString.substring(0, i + 1));
            } else {
              builder.append(targetString.substring(nEnd + 1, i + 1));
            }
          }
        }
        nEnd = i;
      }
    }

    // Copies whatever follows the last ']', or the whole string when there is none.
    builder.append(targetString.substring(nEnd + 1));

    return builder;
  }

  /**
   * Returns the bracketed countdown tags, brackets included, in order of appearance;
   * "a[C00-123456789012-]b[T01]" gives only the first tag, since [T01] fails isTimestampTag.
   */
  public static List<String> extractTags(String targetString) {
    List<String> tags = new ArrayList<>();

    int nStart = -1;
    int nEnd = -1;
    for (int i = 0; i < targetString.length(); i++) {
      String c = String.valueOf(targetString.charAt(i));
      if (c.equals("[")) {
        nStart = i;
      }
      if (c.equals("]")) {
        if (nStart != -1) {
          String key = "[" + targetString.substring(nStart + 1, i) + "]";
          if (nStart > nEnd && isTimestampTag(key)) {
            tags.add(key);
          }
        }
        nEnd = i;
      }
    }

    return tags;
  }

  /**
   * Formats one Date once per field, so all seven values describe the same instant.
   */
  public static void refreshTime() {
    // 获取当前时间
    Date date = new Date(System.currentTimeMillis());

    // 获取时间信息并赋值给相应的字段
    year = Integer.valueOf(yearFormat.format(date));
    month = Integer.valueOf(monthFormat.format(date));
    day = Integer.valueOf(dayFormat.format(date));
    hour = Integer.valueOf(hourFormat.format(date)); // 24小时制
    // hh runs 1–12, so 00:30 gives hour12 = 12.
    hour12 = Integer.valueOf(hour12Format.format(date)); // 12小时制
    minute = minuteFormat.format(date);
    second = secondFormat.format(date);
  }

  public static String getAmPm() {
    refreshTime();
    return (0 <= hour && hour < 12) ? "am" : "pm";
  }

  private static String getHourChinese() {
    if (hourNumerals == null) {
      hourNumerals =
          new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四",
              "十五", "十六", "十七", "十八", "十九", "二十", "二十一", "二十二", "二十三",};
    }
    // Indexed by the 24-hour field, so 0–23 each map to their own numeral; the caller appends 时.
    return hourNumerals[hour];
  }

  public static String getDayPeriod() {
    refreshTime();
    String period = "上午";
    // Checks run in this order, so overlapping bounds go to the earlier branch: 13 and 17 give 下午,
    // 12 gives 中午, 18 gives 傍晚, 19–23 give 晚上, 0–4 give 凌晨, and the uncovered hours 5–11 keep the
    // default 上午.
    if (19 <= hour && hour <= 23) {
      period = "晚上";
    } else if (13 <= hour && hour <= 17) {
      period = "下午";
    } else if (0 <= hour && hour <= 4) {
      period = "凌晨";
    } else if (12 <= hour && hour <= 13) {
      period = "中午";
    } else if (17 <= hour && hour <= 19) {
      period = "傍晚";
    }
    return period;
  }

  private static String getMinuteChinese() {
    if (digitNumerals == null) {
      digitNumerals = new String[]{"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十",};
    }
    if (tensNumerals == null) {
      tensNumerals = new String[]{"", "十", "二十", "三十", "四十", "五十"};
    }

    // Splits the two-digit minute into tens and units: 35 gives 三十 plus 五, 7 gives "七", and 0
    // gives an empty string because both tables start with "".
    final int minutes = Integer.valueOf(minute);
    return tensNumerals[minutes / 10] + digitNumerals[minutes % 10];
  }

  public static String getSeasonChinese() {
    // Reads month as left by the last refreshTime call: March–May, June–August and
    // September–November, with the default covering December–February.
    String season = "冬";
    if (month >= 3 && month <= 5) {
      season = "春";
    } else if (month >= 6 && month <= 8) {
      season = "夏";
    } else if (month >= 9 && month <= 11) {
      season = "秋";
    }
    return season;
  }

  public static String getSeasonEnglish() {
    String season = "Winter";
    if (month >= 3 && month <= 5) {
      season = "Spring";
    } else if (month >= 6 && month <= 8) {
      season = "Summer";
    } else if (month >= 9 && month <= 11) {
      season = "Autumn";
    }
    return season;
  }

  /**
   * 处理倒计时功能相关文本替换
   */
  public static String getCountdownText(String countdownIndex) {
    refreshTime();
    StringBuilder builder = new StringBuilder();
    // split[1] must exist, so every key reaching here needs text after its first '-'; that is why
    // getFontScale passes "C02-1" rather than "C02".
    String[] split = countdownIndex.split("-");
    // Only a 12- or 13-digit number is taken as a target time in milliseconds; anything else, such
    // as the "1" in "C02-1", goes to the progress cases in the else branch.
    if (TextUtils.isDigitsOnly(split[1]) && (split[1].length() == 13 || split[1].length() == 12)) {
      long targetMillis = Long.valueOf(split[1]);
      String tagName = split[0];
      // A key that does not end with '-' shows the day count only
      boolean daysOnly = countdownIndex.charAt(countdownIndex.length() - 1) != '-';

      HashMap<String, String> parts;
      // These locals shadow the static day, hour, minute and second fields inside this branch; if
      // getCountdownParts throws they stay empty strings.
      String day = "";
      String hour = "";
      String minute = "";
      String second = "";
      try {
        parts = DateTimeUtils.getCountdownParts(targetMillis);
        // padZero widens one-character parts to two, e.g. "7" to "07"; longer or negative values
        // such as "-5" pass through unchanged.
        day = padZero(parts.get("day"));
        hour = padZero(parts.get("hour"));
        minute = padZero(parts.get("min"));
        second = padZero(parts.get("sec"));
      } catch (Exception e) {
        e.printStackTrace();
      }

      switch (tagName) {
        case "C00":
          if (daysOnly) {
            builder.append(day);
          } else {
            builder.append(day);
            builder.append("天");
            builder.append(hour);
            builder.append("时");
            builder.append(minute);
            builder.append("分");
            builder.append(second);
            builder.append("秒");
          }

          try {
            // C00 counts toward a target: once the target is not after
            // DateTimeUtils.getTodayMillis, the built text is discarded and replaced by zeros.
            if (targetMillis <= DateTimeUtils.getTodayMillis()) {
              builder.setLength(0);
              if (daysOnly) {
                builder.append("0");
              } else {
                builder.append("0天0时0分0秒");
              }
            }
          } catch (ParseException e) {
            e.printStackTrace();
          }
          break;
        case "C01":
          // C01 is the counterpart for targets already passed; in day-only form the absolute value
          // drops any minus sign, so a day part of "-12" shows as 12.
          if (daysOnly) {
            builder.append(Math.abs(Integer.parseInt(day)));
          } else {
            builder.append(day);
            builder.append("天");
            builder.append(hour);
            builder.append("时");
            builder.append(minute);
            builder.append("分");
            builder.append(second);
            builder.append("秒");
          }
          break;
        // C05 and C06 always use the long form, cut after minutes or hours respectively, whether
        // or not the key ends with '-'.
        case "C05":
          builder.append(day);
          builder.append("天");
          builder.append(hour);
          builder.append("时");
          builder.append(minute);
          builder.append("分");
          break;
        case "C06":
          builder.append(day);
          builder.append("天");
          builder.append(hour);
          builder.append("时");
          break;
      }
      return builder.toString();
    } else {
      switch (split[0]) {
        case "C02":
          try {
            // Days elapsed since the start of the current year; a ParseException leaves the
            // builder empty.
            builder.append(DateTimeUtils.getDaysBetween(DateTimeUtils.getYearStartMillis()));
          } catch (ParseException e) {
          }
          break;
        case "C03":
          int maxDayOfMonth = DateTimeUtils.getMaxDayOfMonth(new Date(System.currentTimeMillis()));
          // Here day is the static field from refreshTime, because the local day exists only in
          // the branch above; day 15 of a 30-day month gives "50".
          builder.append(String.format("%.0f", day * 1.0F / maxDayOfMonth * 100));
          break;
        case "C04":
          // Milliseconds in a day, 86,400,000, which fits in an int; 12 hours after the start of
          // today gives 0.5, shown as "50".
          int totalMillis = 1000 * 60 * 60 * 24;
          Long currentMillis = System.currentTimeMillis();
          Long dayStartMillis = DateTimeUtils.getTodayStartMillis();
          builder.append(String.format("%.0f", (currentMillis - dayStartMillis) * 1.0F / totalMillis * 100));
          break;
        default:
          // Unknown C keys come back re-wrapped in brackets, so the tag text stays visible.
          return "[" + countdownIndex + "]";
      }
      return builder.toString();
    }
  }

  public static String padZero(String v) {
    if (v != null && v.length() == 1) {
      return "0" + v;
    }
    return v;
  }

  /**
   * 处理日期替换文本
   */
  public static String  getDateFormatted(String dateIndex) {
    refreshTime();
    StringBuilder builder = new StringBuilder();
    // Month and day come from the refreshed int fields without padding, so month 3 appears as "3";
    // D03 formats the current instant as English abbreviated month and day, and unknown keys give
    // "".
    switch (dateIndex) {
      case "D00":
        builder.append(month);
        builder.append("/");
        builder.append(day);
        break;
      case "D01":
        builder.append(month);
        builder.append(".");
        builder.append(day);
        break;
      case "D02":
        builder.append(month);
        builder.append("-");
        builder.append(day);
        break;
      case "D03":
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d", Locale.ENGLISH);
        builder.append(sdf.format(new Date(System.currentTimeMillis())));
        break;
      case "D04":
        builder.append(month);
        builder.append("月");
        builder.append(day);
        builder.append("日");
        break;
      case "D05":
        builder.append(month);
        builder.append("月");
        break;
      case "D06":
        builder.append(day);
        builder.append("日");
        break;
      case "D07":
        builder.append(getLunarDayText());
        break;
      case "D08":
        builder.append(getLunarMonthText());
        break;
      case "D09":
        builder.append(getLunarYear());
        break;
      case "D10":
        builder.append(getZodiac());
        break;
    }
    return builder.toString();
  }

  /**
   * 间隔日期处理
   */
  public static String getRelativeDate(String relativeIndex) {
    Calendar calendar_today = Calendar.getInstance();
    Date date_today;
    try {
      date_today = new Date(System.currentTimeMillis());
      calendar_today.setTime(date_today);
    } catch (Exception e) {
      e.printStackTrace();
    }
    String text = null;
    // E08–E14 give the two-digit day of the month from 3 days before to 3 days after today, and
    // E01–E07 the weekday name at the same offsets; other keys return null, unlike the other
    // getters, which return "".
    switch (relativeIndex) {
      case "E08":
        text = shiftDate(calendar_today, -3);
        break;
      case "E09":
        text = shiftDate(calendar_today, -2);
        break;
      case "E10":
        text = shiftDate(calendar_today, -1);
        break;
      case "E11":
        text = shiftDate(calendar_today, 0);
        break;
      case "E12":
        text = shiftDate(calendar_today, 1);
        break;
      case "E13":
        text = shiftDate(calendar_today, 2);
        break;
      case "E14":
        text = shiftDate(calendar_today, 3);
        break;

      case "E01":
        text = shiftWeekday(calendar_today, -3);
        break;
      case "E02":
        text = shiftWeekday(calendar_today, -2);
        break;
      case "E03":
        text = shiftWeekday(calendar_today, -1);
        break;
      case "E04":
        text = shiftWeekday(calendar_today, 0);
        break;
      case "E05":
        text = shiftWeekday(calendar_today, 1);
        break;
      case "E06":
        text = shiftWeekday(calendar_today, 2);
        break;
      case "E07":
        text = shiftWeekday(calendar_today, 3);
        break;
      default:
        break;
    }

    return text;
  }

  private static String shiftDate(Calendar calendar_today, int amount) {
    // Changes the caller's calendar in place; getRelativeDate builds a fresh calendar per call and
    // shifts it once, so offsets never add up. Calendar.add rolls over month ends, so one day
    // after a month's last day gives "01".
    calendar_today.add(Calendar.DATE, amount);
    Date targetDate = calendar_today.getTime();
    SimpleDateFormat sdf = dayFormat;
    return sdf.format(targetDate);
  }

  private static String shiftWeekday(Calendar calendar_today, int amount) {
    String[] weekdays = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    int w = calendar_today.get(Calendar.DAY_OF_WEEK);
    // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7 whatever the first day of the week. This
    // shifts it to Monday = 1 through Sunday = 7 to match the Monday-first array; for a Sunday, 1 becomes
    // 0 and then 7, which gives index 6 and "周日".
    w = --w == 0 ? 7 : w;
    int index = w - 1;
    // amount is between -3 and 3 and index between 0 and 6, so targetIndex lies in -3..9 and one
    // wrap of 7 either way is enough: Saturday (index 5) plus 3 gives 8, wrapped to 1, "周二";
    // Monday (index 0) minus 3 gives -3, wrapped to 4, "周五".
    int targetIndex = index + amount;
    if (targetIndex < 0) {
      targetIndex = 7 - Math.abs(targetIndex);
    }
    return weekdays[targetIndex >= 7 ? targetIndex - 7 : targetIndex];
  }

  /**
   * 处理天气相关文本替换
   */
  public static String getStatusText(String statusKey) {
    String status;
    // S00–S02 read the current location and weather; every other key, unknown ones included, is
    // passed whole to getForecastText.
    switch (statusKey) {
      case "S00":
        status = CityLocator.INSTANCE.getCityAll();
        break;
      case "S01":
        status = WeatherDisplayHelper.INSTANCE.getWeather();
        break;
      case "S02":
        status = WeatherDisplayHelper.INSTANCE.getTemperature();
        break;
      default:
        status = WeatherDisplayHelper.INSTANCE.getForecastText(statusKey);
        break;
    }
    return status;
  }

  /**
   * 处理星期相关替换文本
   */
  public static String getWeekdayText(String weekdayIndex) {
    refreshTime();
    Calendar calendar_today = Calendar.getInstance();
    Date date_today;
    try {
      date_today = new Date(System.currentTimeMillis());
      calendar_today.setTime(date_today);
    } catch (Exception e) {
      e.printStackTrace();
    }
    String text = "";
    // Turns DAY_OF_WEEK (Sunday = 1) into 0 for Sunday through 6 for Saturday, matching the cases
    // below. W05 matches only as the exact key "W05-1"; other W05- keys, though isPlaceholderKey
    // accepts them, yield "".
    int w = calendar_today.get(Calendar.DAY_OF_WEEK) - 1;
    switch (w) {
      case 0:
        switch (weekdayIndex) {
          case "W00":
            text = "Sunday";
            break;
          case "W01":
            text = "SUN";
            break;
          case "W02":
            text = "周日";
            break;
          case "W03":
            text = "星期日";
            break;
          case "W04":
            text = "日曜日";
            break;
          case "W05-1":
            text = "日";
            break;
        }
        break;
      case 1:
        switch (weekdayIndex) {
          case "W00":
            text = "Monday";
            break;
          case "W01":
            text = "MON";
            break;
          case "W02":
            text = "周一";
            break;
          case "W03":
            text = "星期一";
            break;
          case "W04":
            text = "月曜日";
            break;
          case "W05-1":
            text = "一";
            break;
        }
        break;
      case 2:
        switch (weekdayIndex) {
          case "W00":
            text = "Tuesday";
            break;
          case "W01":
            text = "TUE";
            break;
          case "W02":
            text = "周二";
            break;
          case "W03":
            text = "星期二";
            break;
          case "W04":
            text = "火曜日";
            break;
          case "W05-1":
            text = "二";
            break;
        }
        break;
      case 3:
        switch (weekdayIndex) {
          case "W00":
            text = "Wednesday";
            break;
          case "W01":
            text = "WED";
            break;
          case "W02":
            text = "周三";
            break;
          case "W03":
            text = "星期三";
            break;
          case "W04":
            text = "水曜日";
            break;
          case "W05-1":
            text = "三";
            break;
        }
        break;
      case 4:
        switch (weekdayIndex) {
          case "W00":
            text = "Thursday";
            break;
          case "W01":
            text = "THUR";
            break;
          case "W02":
            text = "周四";
            break;
          case "W03":
            text = "星期四";
            break;
          case "W04":
            text = "木曜日";
            break;
          case "W05-1":
            text = "四";
            break;
        }
        break;
      case 5:
        switch (weekdayIndex) {
          case "W00":
            text = "Friday";
            break;
          case "W01":
            text = "FRI";
            break;
          case "W02":
            text = "周五";
            break;
          case "W03":
            text = "星期五";
            break;
          case "W04":
            text = "金曜日";
            break;
          case "W05-1":
            text = "五";
            break;
        }
        break;
      case 6:
        switch (weekdayIndex) {
          case "W00":
            text = "Saturday";
            break;
          case "W01":
            text = "SAT";
            break;
          case "W02":
            text = "周六";
            break;
          case "W03":
            text = "星期六";
            break;
          case "W04":
            text = "土曜日";
            break;
          case "W05-1":
            text = "六";
            break;
        }
        break;
    }
    return text;
  }

  /**
   * 获取电池电量
   */
  public static int getBatteryLevel() {
    try {
      // On API 21 and later the BatteryManager capacity property is read first; a 0 result falls
      // back to the sticky ACTION_BATTERY_CHANGED intent, which registerReceiver with a null
      // receiver returns without registering anything.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        BatteryManager batteryManager = (BatteryManager) BaseApplication.getInstance().getSystemService(Context.BATTERY_SERVICE);
        int currentLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

        if (currentLevel == 0) {
          Intent batteryIntent = new ContextWrapper(BaseApplication.getInstance()).registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
          int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
          int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

          // Scales the raw level to a percentage, e.g. level 45 of scale 50 gives 90; any
          // exception, including a missing intent, makes the method return 0.
          currentLevel = 100 * level / scale;
        }
        return currentLevel;
      } else {
        Intent batteryIntent = new ContextWrapper(BaseApplication.getInstance()).registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        return 100 * level / scale;
      }
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * 解析时间
   */
  public static long parseTimestampStrict(String timeTag) {
    // Tries the dash-terminated form first, because for "[C00-123-]" the "]" form would capture
    // "123-", which fails the digit check. Returns the digits as milliseconds, or 0 when no C00 or
    // C01 tag holds a pure digit run.
    String timestampStr = StringUtils.substringBetween(timeTag, "[C00-", "-]");
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(timeTag, "[C00-", "]");
    }
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(timeTag, "[C01-", "-]");
    }
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(timeTag, "[C01-", "]");
    }
    if (!TextUtils.isEmpty(timestampStr) && TextUtils.isDigitsOnly(timestampStr)) {
      return Long.valueOf(timestampStr);
    }
    return 0;
  }


  /**
   * Same scan as replaceWithSpans, but the test is isPlaceholderKey on the bare key, and each
   * matching tag keeps its "[key]" text while a bitmap of its resolved value is attached to it
   * through setBitmap.
   */
  public static SpannableStringBuilder buildSpannableText(String targetString, Context context) {
    SpanUtils.SpanBuilder spanUtils = SpanUtils.of("");
    SpannableStringBuilder builder = spanUtils.build();

    int nStart = -1;
    int nEnd = -1;
    for (int i = 0; i < targetString.length(); i++) {
      String c = String.valueOf(targetString.charAt(i));
      if (c.equals("[")) {
        nStart = i;
      }
      if (c.equals("]")) {
        if (nStart != -1) {
          String key = targetString.substring(nStart + 1, i);
          if (nStart > nEnd && isPlaceholderKey(key)) {
            if (nEnd == -1) {
              builder.append(targetString.substring(0, nStart));
              SpanUtils.SpanBuilder spanBuilder = SpanUtils.of("");
              spanBuilder.append("[" + key + "]");
              // Resolved when the span is built, so the bitmap shows the value at call time; a
              // later value needs a new call.
              String text = PlaceholderTextUtils.resolvePlaceholder(key);
              Bitmap bitmap = PlaceholderTextUtils.renderTagBitmap(text, context);

              spanBuilder.setBitmap(bitmap);
              builder.append(spanBuilder.build());
            } else {
              builder.append(targetString.substring(nEnd + 1, nStart));
              SpanUtils.SpanBuilder spanBuilder = SpanUtils.of("");
              spanBuilder.append("[" + key + "]");
              String text = PlaceholderTextUtils.resolvePlaceholder(key);
              Bitmap bitmap = PlaceholderTextUtils.renderTagBitmap(text, context);

              spanBuilder.setBitmap(bitmap);
              builder.append(spanBuilder.build());
            }
          } else {
            if (nEnd == -1) {
              builder.append(targetString.substring(0, i + 1));
            } else {
              builder.append(targetString.substring(nEnd + 1, i + 1));
            }
          }
        }
        nEnd = i;
      }
    }

    builder.append(targetString.substring(nEnd + 1));

    return builder;
  }

  public static Bitmap renderTagBitmap(String text, Context context) {
    // The resolved value is drawn inside brackets, so even an empty value gives a non-zero width.
    String tagString = "[" + text + "]";
    Paint paint = new Paint();
    paint.setTextSize(DensityUtils.dpToPx(14.0F));
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setColor(context.getResources().getColor(R.color.c_4A90E2));
    paint.setAntiAlias(true);

    float widthNeeded = paint.measureText(tagString);
    Paint.FontMetricsInt textFontMetricsInt = paint.getFontMetricsInt();
    // The bitmap is the measured width, truncated to int, by the ascent-to-descent height; the
    // baseline at leading - ascent puts the top of the ascent at the bitmap's top edge when
    // leading is 0.
    int heightNeeded = textFontMetricsInt.descent - textFontMetricsInt.ascent;

    Bitmap textBitmap = Bitmap.createBitmap((int) widthNeeded, heightNeeded, Bitmap.Config.ARGB_8888);

    Canvas textBitmapCanvas = new Canvas(textBitmap);
    textBitmapCanvas.drawText(tagString, 0, textFontMetricsInt.leading - textFontMetricsInt.ascent, paint);
    textBitmapCanvas.save();

    return textBitmap;
  }

  /**
   * 替换包含时间戳的指令
   */
  public static String replaceTokens(String formatTime) {
    return replaceTokens(formatTime, false);
  }

  /**
   * 替换包含时间戳的指令
   */
  public static String replaceTokens(String formatTime, boolean isBaseFontSize) {
    // Only text that is empty or holds a bracket is scanned; empty text comes back empty and
    // bracket-free text is returned untouched. "Now [T01] ok" at 09:05 becomes "Now 9:05 ok",
    // while unknown bracket text such as "[xyz]" is kept as written.
    if (TextUtils.isEmpty(formatTime) || formatTime.contains("[") || formatTime.contains("]")) {
      int nStart = -1;
      int nEnd = -1;
      String finalText = "";
      for (int i = 0; i < formatTime.length(); i++) {
        String c = String.valueOf(formatTime.charAt(i));
        if (c.equals("[")) {
          nStart = i;
        }
        if (c.equals("]")) {
          if (nStart != -1) {
            String key = formatTime.substring(nStart + 1, i);
            // With isBaseFontSize the inner text of the first complete bracket pair is returned at
            // once, without checking that it is a known key, e.g. "[T01]ab" gives "T01".
            if (isBaseFontSize) {
              return key;
            } else {
              if (nStart > nEnd && isPlaceholderKey(key)) {
                if (nEnd == -1) {
                  finalText = formatTime.substring(0, nStart);
                  String text = PlaceholderTextUtils.resolvePlaceholder(key);
                  finalText = finalText + text;
                } else {
                  finalText = finalText + formatTime.substring(nEnd + 1, nStart);
                  String text = PlaceholderTextUtils.resolvePlaceholder(key);
                  finalText = finalText + text;
                }
              } else {
                if (nEnd == -1) {
                  finalText = formatTime.substring(0, i + 1);
                } else {
                  finalText = finalText + formatTime.substring(nEnd + 1, i + 1);
                }
              }
            }
          }
          nEnd = i;
        }
      }
      finalText = finalText + formatTime.substring(nEnd + 1);
      formatTime = finalText;
    }

    return formatTime;
  }

  public static float getFontScale(int smallTextIndex) {
    // smallTextIndex selects one 0–1 progress source by a single flag value; any other value,
    // including combined flags such as 6, keeps the default 0.5.
    float ratio = 0.5F;

    if (smallTextIndex == 2) {
      String text = PlaceholderTextUtils.getMusicFieldText("L06");
      ratio = Float.parseFloat(text);
    } else if (smallTextIndex == 4) {
      String text = PlaceholderTextUtils.resolvePlaceholder("B02");
      ratio = Float.parseFloat(text) / 100;
    } else if (smallTextIndex == 8) {
      String text = PlaceholderTextUtils.resolvePlaceholder("B00");
      ratio = Float.parseFloat(text) / 100;
    } else if (smallTextIndex == 16) {
      // The "-1" suffix gives getCountdownText a split[1] that is not a 12- or 13-digit number,
      // routing these keys to its progress cases. C02's day count is divided by 365, so day 73
      // gives 0.2.
      String text = PlaceholderTextUtils.replaceTokens("[C02-1]");
      ratio = Float.parseFloat(text) / 365;
    } else if (smallTextIndex == 32) {
      String text = PlaceholderTextUtils.replaceTokens("[C03-1]");
      ratio = Float.parseFloat(text) / 100;
    } else if (smallTextIndex == 64) {
      String text = PlaceholderTextUtils.replaceTokens("[C04-1]");
      ratio = Float.parseFloat(text) / 100;
    }

    return ratio;
  }

  public static String resolvePlaceholder(String key) {
    if (TextUtils.isEmpty(key)) {
      return "";
    }

    String firstChar = String.valueOf(key.charAt(0));
    // Dispatch uses only the first character; each getter handles the rest, and an unmatched first
    // letter gives "".
    switch (firstChar) {
      case "T":
        return PlaceholderTextUtils.getTimeText(key);
      case "D":
        return getDateFormatted(key);
      case "W":
        return getWeekdayText(key);
      case "B":
        return getVolumeText(key);
      case "C":
        return getCountdownText(key);
      case "A":
        return getClockText(key);
      case "S":
        return getStatusText(key);
      case "E":
        return getRelativeDate(key);
      case "L":
        return getMusicFieldText(key);
    }

    return "";
  }

  public static boolean isPlaceholderKey(String key) {
    String[] specialSigns = getSpecialSigns();
    // The prefix test sits inside the loop, so it applies only when the resource array has at
    // least one entry; it accepts any C00–C06 or W05 key with text after the dash, while every
    // other key must equal an array entry exactly.
    for (int i = 0; i < specialSigns.length; i++) {
      if (key.length() > 3) {
        String tagName = key.substring(0, 4);
        if (tagName.equals("C00-") || tagName.equals("C01-") || tagName.equals("C02-") || tagName.equals("C03-") || tagName.equals("C04-") || tagName.equals("C05-") || tagName.equals("C06-") || tagName.equals("W05-")) {
          return true;
        }
      }
      if (specialSigns[i].equals(key)) {
        return true;
      }
    }
    return false;
  }

  public static boolean containsKnownPlaceholder(String formatTime) {
    // Unlike the replacing scans there is no nStart > nEnd test: the first ']' after any '[' whose
    // inner text passes isPlaceholderKey returns true. Empty text returns false.
    if (TextUtils.isEmpty(formatTime) || formatTime.contains("[") || formatTime.contains("]")) {
      int nStart = -1;
      for (int i = 0; i < formatTime.length(); i++) {
        String c = String.valueOf(formatTime.charAt(i));
        if (c.equals("[")) {
          nStart = i;
        }
        if (c.equals("]")) {
          if (nStart != -1) {
            String key = formatTime.substring(nStart + 1, i);
            if (isPlaceholderKey(key)) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * 获取时间戳
   */
  public static long parseTimestamp(String timeTag) {
    // Recognises only the dash-terminated C00 and C01 forms, so "[C00-123]" gives 0 here while
    // parseTimestampStrict returns 123.
    String timestampStr = StringUtils.substringBetween(timeTag, "[C00-", "-]");
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(timeTag, "[C01-", "-]");
    }
    if (!TextUtils.isEmpty(timestampStr) && TextUtils.isDigitsOnly(timestampStr)) {
      return Long.valueOf(timestampStr);
    }
    return 0;
  }

  public static boolean isTimestampTag(String timeTag) {
    // Accepts C00 and C01 with or without the trailing dash but C05 and C06 only with it; the tag
    // must carry its brackets, which is why replaceWithSpans and extractTags rebuild "[key]"
    // before calling this.
    String timestampStr = StringUtils.substringBetween(timeTag, "[C00-", "-]");
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(timeTag, "[C00-", "]");
    }
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(timeTag, "[C01-", "-]");
    }
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(timeTag, "[C01-", "]");
    }
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(timeTag, "[C05-", "-]");
    }
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(timeTag, "[C06-", "-]");
    }
    if (!TextUtils.isEmpty(timestampStr) && TextUtils.isDigitsOnly(timestampStr)) {
      return true;
    }
    return false;
  }

  public static String[] getSpecialSigns() {
    // Reads the array from application resources on every call; isPlaceholderKey calls it once per
    // bracket pair checked.
    return BaseApplication.getInstance().getResources().getStringArray(R.array.custom_plug_special_sign);
  }

  public static boolean hasTimestamp(String content) {
    if (TextUtils.isEmpty(content)) {
      return false;
    }
    // Inherits parseTimestamp's rule that only dash-terminated tags count.
    long timestamp = PlaceholderTextUtils.parseTimestamp(content);
    return timestamp != 0;
  }

  /**
   * Timestamps before the cutoff switch the tag prefix from C00- to C01-
   */
  public static String normalizeTimestampPrefix(String type) {
    // Compares with a fixed millisecond cutoff rather than the current time; only the first "C00-"
    // in the string changes.
    if (PlaceholderTextUtils.isTimestampTag(type)) {
      if (PlaceholderTextUtils.parseTimestampStrict(type) < 1560268800000L) {
        type = type.replaceFirst("C00-", "C01-");
      }
    }
    return type;
  }

  /**
   * Checks only the prefix and the final ']', not the digits, so "[C01-abc]" passes.
   */
  public static boolean isCountdownTag(String type) {
    if (TextUtils.isEmpty(type)) {
      return false;
    }
    if (StringUtils.startsWith(type, "[C00-") || StringUtils.startsWith(type,
        "[C01-")) {
      return StringUtils.endsWith(type, "]");
    }
    return false;
  }

  /**
   * Finds the digit run with the same six patterns as isTimestampTag, then String.replace swaps
   * every occurrence of that run in type, e.g. "[C00-123-]" with 456 becomes "[C00-456-]"; without
   * a match type comes back unchanged.
   */
  public static String replaceTimestamp(String type, long timestamp) {
    String timestampStr = StringUtils.substringBetween(type, "[C00-", "-]");
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(type, "[C00-", "]");
    }
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(type, "[C01-", "-]");
    }
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(type, "[C01-", "]");
    }
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(type, "[C05-", "-]");
    }

    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(type, "[C06-", "-]");
    }
    if (!TextUtils.isEmpty(timestampStr) && TextUtils.isDigitsOnly(timestampStr)) {
      Logger.logInfo("test_text_result:",timestampStr);
      type = type.replace(timestampStr, String.valueOf(timestamp));
    }
    return type;
  }

  public static String switchTimestampPrefix(String formatTime, long timestamp) {
    try {
      // Targets at or before DateTimeUtils.getTodayMillis get C01 and later ones C00, matching the
      // past and future cases in getCountdownText; on ParseException the text is returned
      // unchanged.
      if (timestamp <= DateTimeUtils.getTodayMillis()) {
        formatTime = formatTime.replaceFirst("C00-", "C01-");
      } else {
        formatTime = formatTime.replaceFirst("C01-", "C00-");
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return formatTime;
  }

  /**
   * True when neither dash-terminated C00 nor C01 tag has content; the content is not checked for
   * digits.
   */
  public static boolean isTimestampMissing(String formatTime) {
    String timestampStr = StringUtils.substringBetween(formatTime, "[C00-", "-]");
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(formatTime, "[C01-", "-]");
    }
    return TextUtils.isEmpty(timestampStr);
  }

  /**
   * Capturing up to "]" includes the trailing dash, so a pure digit run means the dash is absent.
   * "[C00-123]" with hasMinus false becomes "[C00-123-]"; "[C00-123-]" with hasMinus true loses
   * its dash. Both replace calls act on every match in formatTime.
   */
  public static String toggleNegativeMarker(String formatTime, boolean hasMinus) {
    String timestampStr = StringUtils.substringBetween(formatTime, "[C00-", "]");
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(formatTime, "[C01-", "]");
    }
    if (!TextUtils.isEmpty(timestampStr)) {
      if (TextUtils.isDigitsOnly(timestampStr)) {
        if (!hasMinus) {
          formatTime = formatTime.replace(timestampStr, timestampStr + "-");
        }
      } else {
        if (hasMinus) {
          formatTime = formatTime.replace(timestampStr, timestampStr.replace("-", ""));
        }
      }
    }
    return formatTime;
  }

  public static boolean hasTimeValue(String content) {
    Logger.logInfo("test_result:","text:"+content);
    // True only for a dash-terminated C00 or C01 tag whose inner text is all digits; the logging
    // calls do not affect the result.
    String timestampStr = StringUtils.substringBetween(content, "[C00-", "-]");
    if (TextUtils.isEmpty(timestampStr)) {
      timestampStr = StringUtils.substringBetween(content, "[C01-", "-]");
    }
    Logger.logInfo("test_result:",timestampStr);
    return !(TextUtils.isEmpty(timestampStr) || !TextUtils.isDigitsOnly(timestampStr));
  }

  public static boolean hasDynamicText(CustomWidgetConfig model) {
    // getTextPlugList must not return null, since isEmpty is called on it; the first text plug
    // holding a timed countdown tag ends the search.
    List<TextPlugBean> textPlugList = model.getTextPlugList();
    //1.判断文本是否为空
    if(!textPlugList.isEmpty()){
      //判断文本中是否有时间指令
      for(TextPlugBean textPlugBean:textPlugList){
        if(hasTimeValue(textPlugBean.getText())){
          return true;
        }
      }
    }

    return false;
  }
}
