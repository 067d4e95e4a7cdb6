/*
 * Date and countdown arithmetic on millisecond timestamps for the countdown UI. The countdown
 * helpers take the absolute gap between the current time and a target and split it into days plus
 * hour, minute and second remainders, using the lib TimeUnits conversions and then subtracting the
 * larger units already taken. The other methods format or parse with SimpleDateFormat and Calendar
 * in the default time zone to get day counts, weekday names, midnight, and year boundaries. A new
 * SimpleDateFormat is created for every call.
 */
package com.dorsalia.module.main.utils;

import com.dorsalia.lib.instrument.Defaults;
import com.dorsalia.lib.instrument.clock.TimeUnits;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {

  /**
   * 获取今天0点的毫秒数
   *
   * @return 今天0点的毫秒数
   */
  public static long getTodayMillis() throws ParseException {
    // Formatting the current time as yyyy-MM-dd and parsing that text back drops the time of day,
    // leaving local midnight of today.
    long currentTime = System.currentTimeMillis();
    Date date = new Date(currentTime);
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    String dateString = formatter.format(date);
    return formatter.parse(dateString).getTime();
  }

  /**
   * 获取月中的最大一天
   *
   * @param date {@link Date} 输入的时间
   * @return 月中的最大一天
   */
  public static int getMaxDayOfMonth(Date date) {
    int max = 0;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // The actual maximum depends on the month and year of date, so a February in a leap year gives
    // 29.
    max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    return max;
  }

  /**
   * 倒计时天数格式化
   *
   * @param dateTime 目标时间戳
   * @return format
   */
  public static String formatDays(long dateTime) {
    // Because of Math.abs, a target three days ahead and one three days behind both give "3".
    return "" + TimeUnits.millisToDays(Math.abs(com.dorsalia.lib.instrument.clock.TimeUtils.currentTimeMillis() - dateTime));
  }

  /**
   * 倒计时小时数格式化
   *
   * @param dateTime 目标时间戳
   * @return format
   */
  public static String formatHours(long dateTime) {
    long time = Math.abs(com.dorsalia.lib.instrument.clock.TimeUtils.currentTimeMillis() - dateTime);
    long timeD = TimeUnits.millisToDays(time);
    // Subtracting whole days leaves hours 0 to 23: a 90,061,000 ms gap is 1 day, 25 hours, 25 − 24
    // = 1, giving "01".
    long timeH = TimeUnits.millisToHours(time) - TimeUnit.DAYS.toHours(timeD);
    return padZero(timeH);
  }

  /**
   * 倒计时分钟数格式化
   *
   * @param dateTime 目标时间戳
   * @return format
   */
  public static String formatMinutes(long dateTime) {
    long time = Math.abs(com.dorsalia.lib.instrument.clock.TimeUtils.currentTimeMillis() - dateTime);
    long timeD = TimeUnits.millisToDays(time);
    long timeH = TimeUnits.millisToHours(time) - TimeUnit.DAYS.toHours(timeD);
    // Minutes are what is left after taking the day and hour parts; for the 90,061,000 ms example
    // this gives 1501 − 1440 − 60 = 1.
    long timeMin = TimeUnits.millisToMinutes(time)
        - TimeUnit.DAYS.toMinutes(timeD)
        - TimeUnit.HOURS.toMinutes(timeH);
    return padZero(timeMin);
  }

  /**
   * 倒计时秒数格式化
   *
   * @param dateTime 目标时间戳
   * @return format
   */
  public static String formatSeconds(long dateTime) {
    long time = Math.abs(com.dorsalia.lib.instrument.clock.TimeUtils.currentTimeMillis() - dateTime);
    long timeD = TimeUnits.millisToDays(time);
    long timeH = TimeUnits.millisToHours(time) - TimeUnit.DAYS.toHours(timeD);
    long timeMin = TimeUnits.millisToMinutes(time)
        - TimeUnit.DAYS.toMinutes(timeD)
        - TimeUnit.HOURS.toMinutes(timeH);
    // Seconds follow the same subtraction, giving 90061 − 86400 − 3600 − 60 = 1 for the 90,061,000
    // ms example.
    long timeS = TimeUnits.millisToSeconds(time)
        - TimeUnit.DAYS.toSeconds(timeD)
        - TimeUnit.HOURS.toSeconds(timeH)
        - TimeUnit.MINUTES.toSeconds(timeMin);
    return padZero(timeS);
  }

  /**
   * 补 0
   *
   * @param val 数值
   * @return 格式化后的时间字符串
   */
  private static String padZero(long val) {
    String valString = val + "";
    // The gap is always non-negative after Math.abs, so only values 0 to 9 get a leading zero; a
    // day count of 123 stays "123".
    return val < 10 ? ("0" + valString) : valString;
  }

  /**
   * 获取倒计时时间
   *
   * @param dateTime 时间戳
   * @return hashmap
   */
  public static HashMap<String, String> getCountdownParts(long dateTime) {
    // Reads System.currentTimeMillis directly, while the format* methods above read
    // TimeUtils.currentTimeMillis.
    long time = Math.abs(System.currentTimeMillis() - dateTime);
    long timeD = TimeUnits.millisToDays(time);
    long timeH = TimeUnits.millisToHours(time) - TimeUnit.DAYS.toHours(timeD);
    long timeMin = TimeUnits.millisToMinutes(time)
            - TimeUnit.DAYS.toMinutes(timeD)
            - TimeUnit.HOURS.toMinutes(timeH);
    long timeS = TimeUnits.millisToSeconds(time)
            - TimeUnit.DAYS.toSeconds(timeD)
            - TimeUnit.HOURS.toSeconds(timeH)
            - TimeUnit.MINUTES.toSeconds(timeMin);

    HashMap<String, String> countdownParts = new HashMap<>();
    // Values are stored unpadded, so a 5-minute remainder is "5"; callers pad it with
    // CountdownTextUtils.padTwoDigits.
    countdownParts.put("day", String.valueOf(timeD));
    countdownParts.put("hour", String.valueOf(timeH));
    countdownParts.put("min", String.valueOf(timeMin));
    countdownParts.put("sec", String.valueOf(timeS));

    return countdownParts;
  }

  /**
   * 格式化日期（时间戳）
   *
   * @param pattern  待格式化的样本（"yyyy-MM-dd HH:mm:ss"）
   * @param dateTime 带格式化的时间戳
   * @return 格式化后的时间字符串
   */
  public static String formatDate(String pattern, long dateTime) {
    SimpleDateFormat formatter = new SimpleDateFormat(pattern);
    return formatter.format(new Date(dateTime));
  }


  /**
   * 获取日期与今天的天数
   *
   * @param time 目标时间戳
   * @return 天数字符串
   * @throws ParseException
   */
  public static String getDaysBetween(long time) throws ParseException {
    Date current = new Date(time);
    // 最终数据
    String data = "";
    Date today = new Date(com.dorsalia.lib.instrument.clock.TimeUtils.currentTimeMillis());
    // With a seconds-precision pattern, the format-and-parse round trip only drops milliseconds;
    // both timestamps keep their time of day.
    SimpleDateFormat todaySdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String todayStr = todaySdf.format(current);
    Date todayStart = todaySdf.parse(todayStr);
    String afterDayStr = todaySdf.format(today);
    Date afterDayStart = todaySdf.parse(afterDayStr);
    // todayStart holds the target time and afterDayStart holds now, so a positive difference means
    // the target is in the future.
    long diffMillis = todayStart.getTime() - afterDayStart.getTime();
    //间隔天数
    int day = (int) ((diffMillis) / (24 * 60 * 60 * 1000));

    // Every branch makes the result at least 1: 0 becomes 1, −3 becomes 4, and 1 becomes 2.
    if (day == 0) {  //今天
      day = 1;
    } else if (day < 0) {  //已经过去了
      day = Math.abs(day) + 1;
    } else {
      day += 1;
    }
    data = day + "";
    return data;
  }

  /**
   * 获取星期名称
   *
   * @param dateText 日期（yyyy-MM-dd）
   * @return 星期
   */
  public static String getWeekdayName(String dateText) {

    // If parsing fails, the Calendar keeps its current time, so the weekday of today is returned
    // instead of an empty string.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Defaults.locale);
    Calendar c = Calendar.getInstance();
    Date date = null;
    try {
      date = format.parse(dateText);
      c.setTime(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    String yearMd = "";
    int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
    // Calendar.DAY_OF_WEEK is always one of the seven constants, so exactly one of these branches
    // appends a name.
    if (dayOfWeek == Calendar.SUNDAY) {
      yearMd = yearMd + "日曜日";
    }
    if (dayOfWeek == Calendar.MONDAY) {
      yearMd = yearMd + "月曜日";
    }
    if (dayOfWeek == Calendar.TUESDAY) {
      yearMd = yearMd + "火曜日";
    }
    if (dayOfWeek == Calendar.WEDNESDAY) {
      yearMd = yearMd + "水曜日";
    }
    if (dayOfWeek == Calendar.THURSDAY) {
      yearMd = yearMd + "木曜日";
    }
    if (dayOfWeek == Calendar.FRIDAY) {
      yearMd = yearMd + "金曜日";
    }
    if (dayOfWeek == Calendar.SATURDAY) {
      yearMd = yearMd + "土曜日";
    }
    return yearMd;
  }

  /**
   * 获取当天0点的时间
   *
   * @return 时间戳
   */
  public static long getTodayStartMillis() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    // Zeroing hour, minute, second and millisecond in the default time zone gives local midnight
    // of the current day.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTime().getTime();
  }


  /**
   * 获取当年结束时间
   *
   * @return time
   */
  public static long getYearEndMillis() {

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    int year = calendar.get(Calendar.YEAR);

    // clear() resets every field, so setting only YEAR leaves the calendar at 00:00:00.000 on the
    // first day of that year.
    calendar.clear();
    calendar.set(Calendar.YEAR, year);
    // roll changes DAY_OF_YEAR without carrying into YEAR, so stepping back from day 1 wraps to
    // the last day of the same year at 00:00, not at the end of that day.
    calendar.roll(Calendar.DAY_OF_YEAR, -1);
    return calendar.getTimeInMillis();
  }


  /**
   * 获取当年开始时间
   *
   * @return time
   */
  public static long getYearStartMillis() {

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    int year = calendar.get(Calendar.YEAR);

    calendar.clear();
    // After clear(), the year alone yields 00:00:00.000 on the first day of the current year,
    // local time.
    calendar.set(Calendar.YEAR, year);
    return calendar.getTimeInMillis();
  }

}
