/*
 * Replaces bracketed tags in widget text templates, such as [T01] or [C00-<millis>], with live
 * values. A tag is kept only if it matches a resource list of known tags, and its value can be
 * time, date, lunar calendar, countdown, weekday, music playback, battery, volume, season,
 * sunrise/sunset or weather. resolveTextPlaceholders and buildSpannableText run the same bracket
 * scan: the first builds plain text, and the second keeps the raw tag text but shows the resolved
 * value as a bitmap. resolveTag picks a resolve_ method by the tag's first letter. Most resolvers
 * call refreshTime first, because the current year, month, day, hour, minute and second are shared
 * fields that only that call updates. getProgressFraction reuses the same resolvers to turn tag
 * output into a progress fraction.
 */
package com.dorsalia.module.main.widgetv4.helper

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.BatteryManager
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.Defaults
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.utils.DateTimeUtils
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.SpanUtils
import com.dorsalia.module.main.utils.SunTimeCalculator
import com.dorsalia.module.main.widget.helper.display.CityLocator
import com.dorsalia.module.main.widget.helper.display.WeatherDisplayHelper
import com.dorsalia.module.main.widget.receiver.DynamicContentReceiver
import com.dorsalia.module.main.widget.utils.musicPlug.MusicInfo
import com.dorsalia.module.main.widget.utils.musicPlug.MusicMetadataManager
import com.dorsalia.module.main.widgetv4.helper.lunar.LunarDataHelper
import com.dorsalia.module.main.widgetv4.widget.WidgetProgressLayerProperties
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * 文本占位符解析器
 *
 *
 * 解析含占位符的文本内容，遍历字符串，用 [] 标记区分出普通文字与占位符。
 * 然后匹配当前占位符类型，返回对应的真实值。非法占位符会返回占位符本身。
 *
 *
 * '[T00]' 小时 12 小时制 + am/pm
 * '[T01]' 小时 24 小时制
 * '[T02]' 时段 + 小时 12 小时制
 * '[T03]' 时段（上午、下午等）
 * '[T04]' 小时中文
 * '[T05]' 分钟中文
 * '[T06]' 小时 两位数（24 小时制）
 * '[T07]' 分钟 两位数
 * '[T08]' 秒数 两位数
 *
 * '[D00]' 日期数字 月/日
 * '[D01]' 日期数字 月.日
 * '[D02]' 日期数字 月-日
 * '[D03]' 英文日期
 * '[D04]' 中文日期 X月X日
 * '[D05]' 中文日期 X月
 * '[D06]' 中文日期 X日
 * '[D07]' 农历日
 * '[D08]' 农历月
 * '[D09]' 干支年
 * '[D10]' 生肖年
 *
 * '[C00-时间戳]' 倒数日
 * '[C01-时间戳]' 数字倒数日
 * '[C02]' 一年已过天数
 * '[C03]' 一月已过 %
 * '[C04]' 一天已过 %
 * '[C05-时间戳]' 倒数日（天、时、分）
 * '[C06-时间戳]' 倒数日（天、时）
 *
 * '[W00]' 英文周
 * '[W01]' 英文周缩写
 * '[W02]' 中文周
 * '[W03]' 中文星期
 * '[W04]' 日文星期
 * '[W05-1]' 中文星期单字
 *
 * '[E01]' - '[E07]' 相对日期的星期
 * '[E08]' - '[E14]' 相对日期的日
 *
 * '[L00]' 歌词
 * '[L01]' 歌名
 * '[L02]' 歌手
 * '[L03]' 专辑名
 * '[L04]' 总时长
 * '[L05]' 当前时长
 * '[L06]' 播放进度
 *
 * '[A01]' 季节
 * '[A02]' 季节英文
 * '[A03]' 日出时间
 * '[A04]' 日落时间
 *
 * '[B00]' 手机电池
 * '[B01]' 解锁次数
 * '[B02]' 系统音量
 *
 * '[S00]' 城市
 * '[S01]' 天气
 * '[S02]' 温度
 */
object PlaceholderTextFormatter {
    // 当前年份
    private var currentYear = 0
    // 当前月份
    private var currentMonth = 0
    // 当前日
    private var currentDay = 0
    // 当前时, 24 小时
    private var currentHour24 = 0
    // 当前时, 12 小时
    private var currentHour12 = 0

    // 当前分
    private var currentMinute: String? = null

    // 当前秒
    private var currentSecond = 0

    // 中文小时 0 - 23
    private var chineseHourNames: Array<String>? = null
    // 中文分钟 个位
    private var chineseOnes: Array<String>? = null

    /**
     * Tens prefixes for chineseMinute2, filled lazily on first use; the index is minute / 10, so
     * only entries 0 to 5 are ever read.
     */
    private var chineseTens: Array<String>? = null // 十位
    // 音乐信息
    private var musicInfo = MusicInfo()

    /**
     * refreshTime applies every one of these formatters to one Date, so all current* fields come
     * from the same instant; dayFormat is also reused by formatDateOffset for relative days.
     */
    private val yearFormat = SimpleDateFormat("yyyy", Defaults.locale)    // 年
    private val monthFormat = SimpleDateFormat("MM", Defaults.locale)     // 月
    private val dayFormat = SimpleDateFormat("dd", Defaults.locale)       // 日
    private val minuteFormat = SimpleDateFormat("mm", Defaults.locale)    // 分
    private val hour24Format =
            SimpleDateFormat("HH", Defaults.locale)    // 时 24 小时制
    /**
     * hh yields 01 to 12, so hour 0 is stored as 12 and hour 13 as 1 in currentHour12.
     */
    private val hour12Format =
            SimpleDateFormat("hh", Defaults.locale)    // 时 12 小时制
    private val secondFormat = SimpleDateFormat("ss", Defaults.locale)    // 秒
    /**
     * Used to parse back the string that lunarMonth2 and lunarDay2 build from the refreshed
     * fields, whose month and day are not zero-padded, such as 6月5日 after the year.
     */
    private val chineseDateFormat =
            SimpleDateFormat("yyyy年MM月dd日", Defaults.locale)

    // 获取指定选项的数据
    private fun resolveTag(s: String): String? {
        // Dispatches on the first character only; empty input, or a first letter other than T, W,
        // D, C, L, E, B, A or S, falls through to the empty string, and the chosen resolver reads
        // the rest of the tag.
        if (!TextUtils.isEmpty(s)) {
            val c = s.get(0).toString() + ""
            when (c) {
                "T" -> {    // 时间
                    return resolve_T(s)
                }
                "W" -> {     // 周
                    return resolve_W(s)
                }
                "D" -> {     // 日期
                    return resolve_D(s)
                }
                "C" -> {     // 倒数日
                    return resolve_C(s)
                }
                "L" -> {     // 音乐信息
                    return resolve_L(s)
                }
                "E" -> {     // 相对日期
                    return resolve_E(s)
                }
                "B" -> {    // 其它
                    return resolve_B(s)
                }
                "A" -> {        // 季节、日出日落
                    return resolve_A(s)
                }
                "S" -> {        // 天气
                    return resolve_S(s)
                }
            }
        }
        return ""
    }

    // 合法占位符列表
    private val specialSigns: Array<String>
        /**
         * Being a getter, this reads the string array resource on every access; isKnownTag copies
         * it into a local once per call.
         */
        private get() {
            val res = BaseApplication.getInstance().resources
            return res.getStringArray(R.array.custom_plug_special_sign)
        }

    // -----------------------------------构建SpannableStringBuilder的辅助方法----------------------------------------
    /**
     * 判断是否含有 [T0x]、[L0x]、[B0x] 或 [C00-]、[C01-] 占位符
     */
    fun containsPlaceholder(template: String): Boolean {
        // Matches [T0d], [L0d] or [B0d] for any single digit d, or the opening of a countdown tag
        // [C00- or [C01-; the pattern is compiled on every call, so "Now [T01]" matches while
        // "[C02-1]" and "[D00]" do not.
        val placeholderPattern = Pattern.compile("\\[(T|L|B)0\\d\\]|\\[C0(1|0)-")
        val placeholderMatcher = placeholderPattern.matcher(template)
        return placeholderMatcher.find()
    }

    /**
     * 判断是否含有时间占位符 [T0x] 或 [C00-]、[C01-]
     */
    fun containsTimeTag(template: String): Boolean {
        // Same test limited to time tags and the two countdown openings, so a template holding
        // only [L01] is false here but true for containsPlaceholder.
        val timePattern = Pattern.compile("\\[T0\\d\\]|\\[C0(1|0)-")
        val timeMatcher = timePattern.matcher(template)
        return timeMatcher.find()
    }

    /**
     * 解析文本
     */
    fun resolveText(template: String): String {
        // Full replacement pass: every known tag is resolved, and unknown bracketed text is copied
        // through unchanged.
        return resolveTextPlaceholders(template, false)
    }

    /**
     * 解析文本分类占位符
     *
     * 文本占位符解析策略，传入一段文字, 遍历字符串，用 [] 标记区分出普通文字与占位符。
     *
     *
     * 然后匹配当前占位符类型，返回对应的真实值。非法占位符会返回占位符本身。
     *
     * @param timeOnly 为 true 时直接返回第一个占位符的内容
     */
    fun resolveTextPlaceholders(template: String, timeOnly: Boolean): String {
        // Shortcut for non-empty text without any bracket; empty text falls through to the scan,
        // which finds nothing and returns the empty tail.
        if (!TextUtils.isEmpty(template) &&
                !template.contains("[") && !template.contains("]")) {
            return template
        }
        // 替换后的文本
        var newStr = ""
        // lastEnd is the index of the last ']' consumed and lastRight the index of the latest '[';
        // text from lastEnd + 1 up to the next tag is copied as plain text. Because lastRight
        // moves on every '[', in "[a[T01]" only T01 is taken as the tag and "[a" is copied before
        // its value.
        var lastEnd = -1
        var lastRight = -1
        for (i in 0 until template.length) {
            val c = template[i].toString() + ""
            if (c == "[") {
                lastRight = i
            }
            if (c == "]") {
                if (lastRight != -1) {
                    val word = template.substring(lastRight + 1, i)
                    // In timeOnly mode the content of the first bracket pair is returned as is,
                    // known or not, without being resolved.
                    if (timeOnly) {
                        return word
                    } else if (lastRight > lastEnd && isKnownTag(word)) {
                        // Trace for "Now [T01] ok": '[' is at 4 and ']' at 8, giving word T01;
                        // lastEnd is still -1, so newStr becomes "Now " plus the resolved time,
                        // lastEnd becomes 8, and the tail " ok" is appended after the loop.
                        if (lastEnd == -1) {
                            newStr = template.substring(0, lastRight) + resolveTag(word)
                        } else {
                            val part = template.substring(lastEnd + 1, lastRight)
                            newStr = newStr + part + resolveTag(word)
                        }
                    } else {
                        // Unknown tag: the plain text before it and the whole bracketed word,
                        // brackets included, are copied, so "[X9]" stays "[X9]".
                        if (lastEnd == -1) {
                            newStr = template.substring(0, i + 1)
                        } else {
                            val part = template.substring(lastEnd + 1, i + 1)
                            newStr = newStr + part
                        }
                    }
                }
                // Set for every ']' even when no '[' came before it, so the next copy starts just
                // after it.
                lastEnd = i
            }
        }
        // Appends whatever follows the last ']', or the whole template when no ']' was found.
        val end = template.substring(lastEnd + 1)
        return newStr + end
    }

    /**
     * 得到对应的进度数
     *
     * @param progressSource 进度类型
     */
    fun getProgressFraction(progressSource: String): Float {
        // Music progress is the ratio string from L06, for example "0.25".
        return if (progressSource == WidgetProgressLayerProperties.BindSource.MUSIC_PROGRESS) { // 音乐进度
            val p = resolve_L("L06").toFloat()
            p
        } else if (progressSource == WidgetProgressLayerProperties.BindSource.VOLUME) { // 音量
            // Volume and battery tags produce whole percentages as text, so dividing by 100 maps
            // "45" to 0.45.
            val b = resolveTag("B02")?.toFloat() ?: 0f
            return b / 100
        } else if (progressSource == WidgetProgressLayerProperties.BindSource.BATTERY) { // 电量
            val p = resolveTag("B00")?.toFloat() ?: 0f
            return p / 100
        } else if (progressSource == WidgetProgressLayerProperties.BindSource.YEAR_PASSED) { // 一年已过天数
            // The -1 suffix gives resolve_C the second split element it reads; "1" is not a 12 or
            // 13 digit value, so the C02 branch runs, and a day count of 73 becomes 73 / 365 =
            // 0.2.
            val p = resolveText("[C02-1]").toFloat() / 365f
            p
        } else if (progressSource == WidgetProgressLayerProperties.BindSource.MONTH_PASSED) { // 一月已过 %
            // C03 returns the month percentage, so day 15 of a 30-day month gives "50" and 0.5
            // here; C04 below does the same for the current day.
            val p = resolveText("[C03-1]").toFloat() / 100f
            p
        } else if (progressSource == WidgetProgressLayerProperties.BindSource.TODAY_PASSED) { // 一天已过 %
            val p = resolveText("[C04-1]").toFloat() / 100f
            p
        } else {
            // Any other bind source falls back to a half-filled bar.
            0.5f
        }
    }

    /**
     * 构建SpannableStringBuilder
     *
     *
     *
     * 文本占位符解析策略，传入一段文字, 遍历字符串，用 [] 标记区分出普通文字与占位符。
     *
     *
     * 合法占位符以图片形式显示，非法占位符保留原文。
     *
     */
    fun buildSpannableText(template: String, mContext: Context): SpannableStringBuilder {
        // Same scan as resolveTextPlaceholders without the timeOnly shortcut, but the output goes
        // into a span builder: plain text is appended as is, and each known tag becomes a span
        // whose text is the raw "[word]" and whose bitmap shows the resolved value.
        var builder = SpanUtils.of("").build()
        var lastEnd = -1
        var lastRight = -1
        for (i in 0 until template.length) {
            val c = template[i].toString() + ""
            if (c == "[") {
                lastRight = i
            }
            if (c == "]") {
                if (lastRight != -1) {
                    val word = template.substring(lastRight + 1, i)
                    if (lastRight > lastEnd && isKnownTag(word)) {
                        if (lastEnd == -1) {
                            val part: String = template.substring(0, lastRight)
                            builder.append(part)
                            // 添加占位内容为图片
                            val spendSb = SpanUtils.of("")
                            spendSb.append("[" + word + "]")
                            // The value is resolved with resolveTag at build time and drawn in
                            // brackets by createTagBitmap; the !! relies on createTagBitmap
                            // returning a bitmap, which its code always does.
                            val holderBm: Bitmap = createTagBitmap(resolveTag(word), mContext)!!
                            spendSb.setBitmap(holderBm)
                            builder.append(spendSb.build())
                        } else {
                            val part: String = template.substring(lastEnd + 1, lastRight)
                            builder.append(part)
                            // 添加占位内容为图片
                            val spendSb = SpanUtils.of("")
                            spendSb.append("[" + word + "]")
                            val holderBm: Bitmap = createTagBitmap(resolveTag(word), mContext)!!
                            spendSb.setBitmap(holderBm)
                            builder.append(spendSb.build())
                        }
                    } else {
                        // Unknown tags are appended as literal text with their brackets, as in the
                        // plain text path.
                        if (lastEnd == -1) {
                            val part: String = template.substring(0, i + 1)
                            builder.append(part)
                        } else {
                            val part: String = template.substring(lastEnd + 1, i + 1)
                            builder.append(part)
                        }
                    }
                }
                lastEnd = i
            }
        }
        // Tail after the last ']', or the whole template if no ']' was found.
        val end = template.substring(lastEnd + 1)
        builder.append(end)
        return builder
    }

    // 创建占位文本的 Bitmap
    private fun createTagBitmap(tag: String?, mContext: Context): Bitmap? {
        // Draws the value inside brackets as 14dp anti-aliased text in the color resource
        // R.color.c_4A90E2; the bitmap is exactly as wide as the measured text and as tall as
        // descent minus ascent.
        val tagTxt = "[$tag]"
        val paint = Paint()
        paint.textSize = DensityUtils.dpToPx(14f).toFloat()
        paint.textAlign = Paint.Align.LEFT
        paint.color = mContext.resources.getColor(R.color.c_4A90E2)
        paint.isAntiAlias = true
        val fm = paint.fontMetricsInt
        val w = paint.measureText(tagTxt).toInt()
        // ascent is negative, so descent - ascent is the full line height; for example ascent -30
        // and descent 8 give a 38 px tall bitmap, and the baseline at leading - ascent puts the
        // glyph tops at the top edge.
        val h = fm.descent - fm.ascent
        val bitmap = Bitmap.createBitmap(
                w,  //位图的宽
                h,  //位图的高
                Bitmap.Config.ARGB_8888 //创建的位图色彩模式
        )
        //创建画布
        val canvas = Canvas(bitmap)
        //绘制的文字居左对齐，左边正好是矩形的左边
        val baseY = fm.leading - fm.ascent.toFloat()
        //绘制文字
        canvas.drawText(tagTxt, 0f, baseY, paint)
        canvas.save()
        return bitmap
    }

    /**
     * 获取默认专辑图片及其路径
     *
     * @param width 图片宽度，高度按原图比例计算
     */
    fun getDefaultAlbumBitmap(width: Int): Pair<Bitmap?, String> {
        // Fixed file name under the widgetMusicImg folder of the app home directory; the returned
        // pair also carries this path.
        val path = File(AppDirectories.getHomeDir(), "widgetMusicImg").absolutePath + File.separator +
                "widget_album_default.jpg"
        val size = BitmapUtils.getImageSize(path)
        // The height keeps the stored image's aspect ratio, width / (imageWidth / imageHeight), so
        // a 600x400 image requested at width 300 decodes at 300x200.
        return BitmapUtils.decodeBitmap(path, width, (width / (size.width * 1.0f / size.height)).toInt()) to path
    }

    /**
     * 解析A - 季节、日出日落
     */
    private fun resolve_A(sign: String?): String {
        // Refresh first, because season and seasonEnglish read currentMonth without refreshing it
        // themselves.
        refreshTime()
        return when (sign) {
            "A01" -> {// 季节名
                season
            }
            "A02" -> {  // 季节名英文 Spring
                seasonEnglish
            }
            "A03" -> {   // 日出时间
                // Index 0 is used as the hour and index 1 as the minutes for the located city;
                // minutes under 10 get a leading zero, so 6 and 5 give "6:05", while the hour is
                // not padded.
                val sunriseTime = SunTimeCalculator.calculateSunTime(CityLocator.getLatitude(), CityLocator.getLongitude(), true)
                val minutes = sunriseTime[1]
                if (minutes < 10) sunriseTime[0].toString() + ":0" + minutes else sunriseTime[0].toString() + ":" + minutes
            }
            "A04" -> {  // 日落时间
                val sunsetTime = SunTimeCalculator.calculateSunTime(CityLocator.getLatitude(), CityLocator.getLongitude(), false)
                val minutes = sunsetTime[1]
                if (minutes < 10) sunsetTime[0].toString() + ":0" + minutes else sunsetTime[0].toString() + ":" + minutes
            }
            else -> ""
        }
    }
    // region日期

    /**
     * 获取农历月份 中文版
     *
     * @return
     */
    val lunarMonth2: String
        get() {
            // Rebuilds today's date from the refreshed fields and parses it with
            // chineseDateFormat; the first element of getLunarInfo is the month name, and if
            // parsing or the lookup throws, the fixed text 获取农历失败 is returned.
            refreshTime()
            var monthName: String = "获取农历失败"
            try {
                val calendar = Calendar.getInstance()
                calendar.time = chineseDateFormat.parse(currentYear.toString() + "年" + currentMonth + "月" + currentDay + "日")
                monthName = LunarDataHelper.getLunarInfo(calendar).first
            } catch (e: Exception) {
            }
            return monthName
        }

    /**
     * 获取农历日 中文版
     *
     * @return
     */
    val lunarDay2: String
        get() {// 农历日
            // Same path as lunarMonth2, but it takes the second element of getLunarInfo, the day
            // name, with the same fallback text.
            refreshTime()
            var dayName: String = "获取农历失败"
            try {
                val calendar = Calendar.getInstance()
                calendar.time = chineseDateFormat.parse(currentYear.toString() + "年" + currentMonth + "月" + currentDay + "日")
                dayName = LunarDataHelper.getLunarInfo(calendar).second
            } catch (e: Exception) {
            }
            return dayName
        }

    /**
     * 获取当前小时 24 小时制
     *
     * @return
     */
    val hour24: Int
        get() {
            // Public accessors refresh before reading, so callers outside the resolvers get the
            // current time and not the last refreshed value.
            refreshTime()
            return currentHour24
        }

    fun getSecond() : Int{
        refreshTime()
        return currentSecond
    }

    fun getMinute() : Int{
        refreshTime()
        // currentMinute is kept as a two-digit string, so "05" is parsed here to 5.
        return currentMinute?.toInt()?: 0
    }

    /**
     * 获取当前时间，刷新时间变量
     */
    private fun refreshTime() {
        // One timestamp is formatted through each field formatter, so all fields agree; minutes
        // stay a string to keep the leading zero that T00, T01, T02 and T07 print directly.
        val date = Date(System.currentTimeMillis())
        currentYear = yearFormat.format(date).toInt()
        currentMonth = monthFormat.format(date).toInt()
        currentDay = dayFormat.format(date).toInt()
        currentHour24 = hour24Format.format(date).toInt()
        currentHour12 = hour12Format.format(date).toInt()
        currentMinute = minuteFormat.format(date)
        currentSecond = secondFormat.format(date).toInt()

    }

    // region 电池
    // 电池电量
    private val batteryLevel: Int
        /**
         * Returns a whole percentage, or 0 if anything throws. On API 21 and later the
         * BatteryManager capacity property is read; a reading of 0 is treated as unavailable and
         * replaced by the sticky battery broadcast, where level * 100 / scale gives, for example,
         * 45 * 100 / 100 = 45.
         */
        private get() = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val manager =
                        BaseApplication.getInstance().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                var battery =
                        manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                if (battery == 0) {
                    // Registering a null receiver only returns the last sticky
                    // ACTION_BATTERY_CHANGED intent and subscribes to nothing; a null result
                    // yields 0.
                    val batteryBroadcast = ContextWrapper(BaseApplication.getInstance()).registerReceiver(
                            null,
                            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                    )
                    battery = if (batteryBroadcast != null) {
                        batteryBroadcast.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / batteryBroadcast.getIntExtra(
                                BatteryManager.EXTRA_SCALE,
                                -1
                        )
                    } else {
                        0
                    }
                }
                battery
            } else {
                // Before API 21 only the sticky broadcast is used, with the same level * 100 /
                // scale arithmetic and the same 0 fallback.
                val batteryBroadcast = ContextWrapper(BaseApplication.getInstance()).registerReceiver(
                        null,
                        IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                )
                if (batteryBroadcast != null) {
                    batteryBroadcast.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / batteryBroadcast.getIntExtra(
                            BatteryManager.EXTRA_SCALE,
                            -1
                    )
                } else {
                    0
                }
            }
        } catch (ex: Exception) {
            0
        }

    // region关键词检测
    private fun isKnownTag(tagStr: String): Boolean {
        // A tag is known if it starts with C00- to C06- or W05-, whatever follows, or else equals
        // an entry of the resource list exactly. The prefix test does not depend on the loop
        // index, so it succeeds on the first pass when the list is non-empty: "C02-1" is accepted,
        // while "T01" needs a matching entry.
        val signs = specialSigns
        for (i in signs.indices) {
            var isExtendWeekTag = false
            if (tagStr.length > 3) {
                val signHead = tagStr.substring(0, 4)
                isExtendWeekTag = signHead == "C00-" || signHead == "C01-"
                        || signHead == "C02-" || signHead == "C03-"
                        || signHead == "C04-" || signHead == "C05-"
                        || signHead == "C06-" || signHead == "W05-"
            }
            if (isExtendWeekTag || signs[i] == tagStr) {
                return true
            }
        }
        return false
    }

    // 个位数补零
    private fun padTwoDigits(value: String?): String? {
        // Only one-character values are padded: "5" becomes "05", while "12" and null pass through
        // unchanged.
        return if (value != null && value.length == 1) "0$value" else value
    }

    /**
     * 解析音乐相关数据
     */
    private fun resolve_L(sign: String?): String {
        // Each music tag maps to a getter that tries several sources in turn; an unknown L tag
        // gives an empty string.
        when (sign) {
            "L00" -> return lyricText
            "L01" -> return titleText
            "L02" -> return artistText
            "L03" -> return albumName
            "L04" -> return durationText
            "L05" -> return positionText
            "L06" -> return progressRatio
        }
        return ""
    }

    // region 音乐相关数据
    // 获取歌词  先由外部音乐插件获取lrc文本，没有获取到再取原生代码里的lrc文本
    private val lyricText: String
        /**
         * Lyric sources are tried in order: the local MusicInfo, then MusicMetadataManager, then
         * DynamicContentReceiver, and a null or empty value at one step moves to the next; the
         * chosen text is logged before it is returned.
         */
        private get() {
            var lrc: String?
            lrc = if (musicInfo.getLyric() == null
                            || musicInfo.getLyric()!!.isEmpty()) { // 获取歌词
                MusicMetadataManager.instance.lyric
            } else {
                musicInfo.getLyric()
            }
            if (lrc == null || lrc.isEmpty()) {
                lrc = DynamicContentReceiver.lyric
            }
            val TAGGGG = "test_lrc_result:"
            Logger.logInfo(TAGGGG, lrc)
            return lrc
        }
    // 先由外部音乐插件获取文本，没有获取到再取原生代码里的文本
    /**
     * 获取歌手
     */
    private val artistText: String
        /**
         * Same three-step fallback as lyricText, for the singer name, without logging.
         */
        private get() {
            var str: String?
            str = if (musicInfo.getSingerName() == null
                            || musicInfo.getSingerName()!!.isEmpty()) {
                MusicMetadataManager.instance.singerName
            } else {
                musicInfo.getSingerName()
            }
            if (str == null || str.isEmpty()) {
                str = DynamicContentReceiver.singerName
            }
            return str
        }// 先由外部音乐插件获取文本，没有获取到再取原生代码里的文本

    /**
     * 获取歌曲名
     */
    private val titleText: String
        /**
         * Same three-step fallback, for the song title.
         */
        private get() {
            var str: String?
            str = if (musicInfo.getSongName() == null
                            || musicInfo.getSongName()!!.isEmpty()) {
                MusicMetadataManager.instance.songName
            } else {
                musicInfo.getSongName()
            }
            if (str == null || str.isEmpty()) {
                str = DynamicContentReceiver.songName
            }
            return str
        }// 先由外部音乐插件获取文本，没有获取到再取原生代码里的文本

    /**
     * 获取专辑名
     */
    private val albumName: String
        /**
         * Uses TextUtils.isEmpty at each step, so null and empty album names are handled alike
         * across the same three sources.
         */
        private get() {
            val str: String = if (TextUtils.isEmpty(musicInfo.getAlbum())) {
                MusicMetadataManager.instance.album
            } else {
                musicInfo.getAlbum()
            }
            return if (TextUtils.isEmpty(str)) DynamicContentReceiver.album else str
        }

    // 当前季节
    private val season: String
        private get() {
            // Seasons by month number 1 to 12: 3 to 5 spring, 6 to 8 summer, 9 to 11 autumn, and
            // everything else (12, 1, 2) winter; currentMonth is read without a refresh, so
            // callers must refresh first.
            val month = currentMonth
            // 0-2 3-5 6-8 9-11  12
            return if (month in 3..5) {
                "春"
            } else if (month in 6..8) {
                "夏"
            } else if (month in 9..11) {
                "秋"
            } else {
                "冬"
            }
        }

    // 当前季节
    private val seasonEnglish: String
        private get() {
            // Same month ranges as season, with English names.
            val month = currentMonth
            // 0-2 3-5 6-8 9-11  12
            return if (month in 3..5) {
                "Spring"
            } else if (month in 6..8) {
                "Summer"
            } else if (month in 9..11) {
                "Autumn"
            } else {
                "Winter"
            }
        }// 歌曲当前播放位置

    /**
     * 获取当前播放的位置
     */
    private val positionText: String
        private get() {
            // Formats position2 with TimeUtils.formatDuration; an empty result shows the literal
            // label 当前时长 instead.
            var position = TimeUtils.formatDuration(position2)
            if (TextUtils.isEmpty(position)) {
                position = "当前时长"
            }
            return position
        }

    /**
     * 获取总时长
     */
    private val durationText: String
        private get() {
            // An empty formatted duration is replaced by the literal label 总时长.
            val duration = TimeUtils.formatDuration(duration2)
            return if (TextUtils.isEmpty(duration)) "总时长" else duration
        }
    // 先由外部音乐插件获取文本，没有获取到再取原生代码里的数据
    /**
     * 获取歌曲总长度
     */
    val duration2: Long
        get() {
            // Zero counts as missing: the MusicInfo duration is used if it is non-zero, otherwise
            // the MusicMetadataManager one, and otherwise the DynamicContentReceiver one, which
            // may itself be 0.
            var duration =
                    if (musicInfo.getDuration() == 0L) MusicMetadataManager.instance.duration else musicInfo.getDuration()
            if (duration == 0L) {
                duration = DynamicContentReceiver.duration
            }
            return duration
        }
    // 先由外部音乐插件获取文本，没有获取到再取原生代码里的数据
    /**
     * 获取当前播放的位置
     */
    private val position2: Long
        private get() { // 歌曲当前播放位置
            // Same zero-as-missing fallback chain as duration2, for the playback position.
            var pos = if (musicInfo.getPos() == 0L) MusicMetadataManager.instance.pos else musicInfo.getPos()
            if (pos == 0L) {
                pos = DynamicContentReceiver.position
            }
            return pos
        }
    // 获取歌曲当前进度（0.0 - 1.0）
    private val progressRatio: String
        private get() {
            // Stays "0.0" unless both position and duration are positive, which avoids dividing by
            // zero; a position of 60000 in 240000 gives "0.25".
            var ratio = "0.0"
            val dur = duration2.toDouble()
            val pos = position2.toDouble()
            if (pos > 0 && dur > 0) {
                ratio = (pos * 1.0 / dur).toString() + ""
            }
            return ratio
        }

    /**
     * 相对日期（前后 3 天）
     */
    private fun resolve_E(sign: String?): String? {
        // Each call gets a fresh Calendar because formatDateOffset moves it with add. E01 to E07
        // give the weekday from 3 days back to 3 days ahead, E08 to E14 give the two-digit day of
        // month for the same offsets, and other E tags return null.
        val calendar = Calendar.getInstance()
        try {
            calendar.time = Date(System.currentTimeMillis())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when (sign) {
            "E01" -> return getWeekdayOffset(calendar, -3)
            "E02" -> return getWeekdayOffset(calendar, -2)
            "E03" -> return getWeekdayOffset(calendar, -1)
            "E04" -> return getWeekdayOffset(calendar, 0)
            "E05" -> return getWeekdayOffset(calendar, 1)
            "E06" -> return getWeekdayOffset(calendar, 2)
            "E07" -> return getWeekdayOffset(calendar, 3)
            "E08" -> return formatDateOffset(calendar, -3)
            "E09" -> return formatDateOffset(calendar, -2)
            "E10" -> return formatDateOffset(calendar, -1)
            "E11" -> return formatDateOffset(calendar, 0)
            "E12" -> return formatDateOffset(calendar, 1)
            "E13" -> return formatDateOffset(calendar, 2)
            "E14" -> return formatDateOffset(calendar, 3)
        }
        return null
    }

    /**
     * 相对日期的日
     */
    private fun formatDateOffset(calendar: Calendar, offset: Int): String {
        // add rolls the month and year as needed, so offset -3 from the 2nd of a month that
        // follows a 31-day month gives "30".
        calendar.add(Calendar.DAY_OF_MONTH, offset)
        val date = calendar.time
        return dayFormat.format(date)
    }

    /**
     * 相对日期的星期
     */
    private fun getWeekdayOffset(calendar: Calendar, offset: Int): String {
        val weekdays = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        // DAY_OF_WEEK (Sunday 1 to Saturday 7, whatever the first day of the week) is shifted so
        // Monday is 1 and Sunday is 7, then made 0-based. For example, Wednesday (4) becomes 3,
        // which is index 2. Adding offset -3 gives -1, which wraps to 6, "周日".
        var weekday = calendar[Calendar.DAY_OF_WEEK]
        weekday = weekday - 1
        if (weekday == 0) {
            weekday = 7
        }
        weekday = weekday - 1 + offset
        if (weekday < 0) {
            weekday = 7 - Math.abs(weekday)
        }
        // The offsets passed stay within -3 to 3, so one wrap by 7 keeps the index in 0 to 6;
        // Saturday is index 5, plus 3 gives 8, wrapped to 1, 周二.
        if (weekday >= 7) {
            weekday -= 7
        }
        return weekdays[weekday]
    }

    /**
     * 电量、解锁次数、音量
     */
    private fun resolve_B(sign: String?): String? {
        // Battery is read for every B tag, even when only the unlock count or the volume is
        // requested.
        val batteryLevel = batteryLevel
        when (sign) {
            "B00" -> return batteryLevel.toString()
            "B01" -> return ConfigCenter.getMainConfig().getInt("unlock_clock_count", 0).toString()
            "B02" -> {
                // Volume percentage from the stored current and maximum values, with defaults of
                // 30 and 100; 7 of 15 gives 46.67, rounded by %.0f to "47".
                val volumeCurrent =
                        ConfigCenter.getMainConfig().getInt("key_volume_current", 30)
                val volumeMax =
                        ConfigCenter.getMainConfig().getInt("key_volume_max", 100)
                return String.format("%.0f", volumeCurrent * 1.0f / volumeMax * 100f)
            }
        }
        return ""
    }

    /**
     * 天气相关数据
     */
    private fun resolve_S(sign: String?): String? {
        // S00 to S02 give city, weather and temperature; any other S tag is passed whole to
        // getForecastText.
        when (sign) {
            "S00" -> return CityLocator.cityAll
            "S01" -> return WeatherDisplayHelper.getWeather()
            "S02" -> return WeatherDisplayHelper.getTemperature()
        }
        return WeatherDisplayHelper.getForecastText(sign!!)
    }

    /**
     * 解析星期相关数据
     */
    private fun resolve_W(sign: String?): String {
        // refreshTime runs, but the weekday itself comes from a separate Calendar set to now.
        refreshTime()
        val calendar = Calendar.getInstance()
        try {
            calendar.time = Date(System.currentTimeMillis())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val weekList: Array<String>
        // Each weekday row holds six forms in a fixed order: English name, English abbreviation, 周
        // form, 星期 form, Japanese form and single character; the tag selects the column.
        val curDay = calendar[Calendar.DAY_OF_WEEK]
        // 周日	周一	周二	周三	周四	周五	周六
        when (curDay) {
            Calendar.SUNDAY -> weekList = arrayOf("Sunday", "SUN", "周日", "星期日", "日曜日", "日")
            Calendar.MONDAY -> weekList = arrayOf("Monday", "MON", "周一", "星期一", "月曜日", "一")
            Calendar.TUESDAY -> weekList =
                    arrayOf("Tuesday", "TUE", "周二", "星期二", "火曜日", "二")
            Calendar.WEDNESDAY -> weekList =
                    arrayOf("Wednesday", "WED", "周三", "星期三", "水曜日", "三")
            Calendar.THURSDAY -> weekList =
                    arrayOf("Thursday", "THUR", "周四", "星期四", "木曜日", "四")
            Calendar.FRIDAY -> weekList = arrayOf("Friday", "FRI", "周五", "星期五", "金曜日", "五")
            Calendar.SATURDAY -> weekList =
                    arrayOf("Saturday", "SAT", "周六", "星期六", "土曜日", "六")
            else -> return ""
        }
        // Only the exact tag W05-1 gives the single character; other W05- tags pass isKnownTag but
        // end with the empty string here.
        when (sign) {
            "W00" -> return weekList[0]  // Monday
            "W01" -> return weekList[1]  // MON
            "W02" -> return weekList[2]  // 周一
            "W03" -> return weekList[3]  // 星期一
            "W04" -> return weekList[4]  // 月曜日
            "W05-1" -> return weekList[5]  // 一
        }
        return ""
    }

    /**
     * 解析倒数日相关
     * @param sign C00-时间戳：普通倒数日
     * C01-时间戳：数字倒数日
     * C02：一年已过天数
     * C03：一月已过%
     * C04：一天已过%
     * C05-时间戳：倒数日（天、时、分）
     * C06-时间戳：倒数日（天、时）
     * @return 不合法时返回占位符本身
     */
    private fun resolve_C(sign: String): String {
        refreshTime()

        // 全文
        var totalStr = ""

        // The sign must contain '-' so that signData has an element at index 1; a value of 12 or
        // 13 digits is treated as a target time in milliseconds.
        val signData = sign.split("-".toRegex()).toTypedArray()
        val hasTimestamp = TextUtils.isDigitsOnly(signData[1])
                && (signData[1].length == 13 || signData[1].length == 12)
        if (hasTimestamp) {
            // 目标时间戳
            val toDate: Long = java.lang.Long.valueOf(signData[1])
            val mSign = signData[0]
            // 末尾不是 '-' 时只输出天数
            val isNumberCountDown = sign[sign.length - 1] != '-'
            var dStr: String? = ""
            var hStr: String? = ""
            var mStr: String? = ""
            var sStr: String? = ""
            try {
                // getCountdownParts supplies day, hour, min and sec entries, each padded to two
                // digits, so 5 days 3 hours reads 05天03时; if the call throws, the parts stay empty
                // strings.
                val parts = DateTimeUtils.getCountdownParts(toDate)
                dStr = padTwoDigits(parts["day"])
                hStr = padTwoDigits(parts["hour"])
                mStr = padTwoDigits(parts["min"])
                sStr = padTwoDigits(parts["sec"])
            } catch (e: Exception) {
                e.printStackTrace()
            }
            when (mSign) {
                "C00" -> {
                    if (isNumberCountDown) {
                        totalStr += dStr
                    } else {
                        totalStr += dStr + "天" + hStr + "时" + mStr + "分" + sStr + "秒"
                    }
                    try {
                        // A target at or before getTodayMillis() replaces what C00 built with zero
                        // in the selected format, "0" or 0天0时0分0秒.
                        if (toDate <= DateTimeUtils.getTodayMillis()) {
                            if (isNumberCountDown) {
                                totalStr = "0"
                            } else {
                                totalStr = "0天0时0分0秒"
                            }
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
                "C01" -> if (isNumberCountDown) {
                    // Number-mode C01 shows the absolute day count, so "-12" is shown as "12".
                    totalStr += Math.abs(dStr!!.toInt()).toString()
                } else {
                    totalStr += dStr + "天" + hStr + "时" + mStr + "分" + sStr + "秒"
                }
                "C05" -> {
                    // C05 and C06 ignore the trailing '-' and always use their fixed formats.
                    totalStr += dStr + "天" + hStr + "时" + mStr + "分"
                }
                "C06" -> {
                    totalStr += dStr + "天" + hStr + "时"
                }
            }
            // Any other prefix with a valid timestamp returns the empty string.
            return totalStr
        }
        // Without a valid timestamp only the prefix is matched, so C02-1, C03-1 and C04-1 all
        // work; anything else is returned unchanged in brackets.
        when (signData[0]) {
            "C02" -> {
                try {
                    totalStr += DateTimeUtils.getDaysBetween(DateTimeUtils.getYearStartMillis())
                } catch (e: ParseException) {
                }
                return totalStr
            }
            "C03" -> {
                val monthDayMax = DateTimeUtils.getMaxDayOfMonth(Date(System.currentTimeMillis()))
                // Day 10 of a 31-day month gives 32.26, printed as "32".
                val monthProgress = currentDay * 1.0f / monthDayMax * 100
                totalStr += String.format("%.0f", monthProgress)
                return totalStr
            }
            "C04" -> {
                // Day progress is milliseconds since getTodayStartMillis over 86,400,000; at 18:00
                // that is 64,800,000 / 86,400,000 = 75%, printed as "75".
                val dayProgress = (System.currentTimeMillis()
                        - DateTimeUtils.getTodayStartMillis()) * 1.0f / (24 * 60 * 60 * 1000) * 100
                totalStr += String.format("%.0f", dayProgress)
                return totalStr
            }
        }
        // 不合法则原样返回
        return "[$sign]"
    }

    /**
     * 时间占位符构建，根据右方括号 ] 前的占位符，返回对应的值
     */
    private fun resolve_T(sign: String?): String {
        // 刷新时间
        refreshTime()
        // 全文
        val totalStr = StringBuilder()
        // At 14:05 with T00, currentHour12 is 2, printed as "02", then ":05 pm", giving "02:05
        // pm"; T02 gives "下午02:05" and T01 "14:05", while unknown T tags give an empty string.
        when (sign) {
            "T00" -> { // 小时 12 小时制 + am/pm
                totalStr.append(String.format("%02d", currentHour12))
                totalStr.append(":")
                totalStr.append(currentMinute)
                totalStr.append(" ")
                totalStr.append(amPm)
            }
            "T01" -> { // 小时 24 小时制
                totalStr.append(String.format("%02d", currentHour24))
                totalStr.append(":")
                totalStr.append(currentMinute)
            }
            "T02" -> { // 时段 + 小时 12 小时制
                totalStr.append(dayPeriod)
                totalStr.append(String.format("%02d", currentHour12))
                totalStr.append(":")
                totalStr.append(currentMinute)
            }
            "T03" -> { // 时段
                totalStr.append(dayPeriod)
            }
            "T04" -> { // 小时中文
                totalStr.append(chineseHour2)
                totalStr.append("时")
            }
            "T05" -> { // 分钟中文
                totalStr.append(chineseMinute2)
                totalStr.append("分")
            }
            "T06" -> { // 小时两位数
                totalStr.append(String.format("%02d", currentHour24))
            }
            "T07" -> { // 分钟两位数
                totalStr.append(currentMinute)
            }
            "T08" -> { // 秒两位数
                totalStr.append(String.format("%02d", currentSecond))
            }
        }
        return totalStr.toString()
    }

    /**
     * 日期
     * 构建字符
     */
    private fun resolve_D(sign: String?): String {
        // 刷新时间
        refreshTime()

        // 全文
        val totalStr = StringBuilder()

        // Month and day are unpadded integers here, so D00 on the 5th of June is "6/5"; D03
        // formats a fresh Date in English as "Jun 5".
        when (sign) {
            "D00" -> { // 日期数字 / [6/20]
                totalStr.append(currentMonth)
                totalStr.append("/")
                totalStr.append(currentDay)
            }
            "D01" -> { // 日期数字 . [6.20]
                totalStr.append(currentMonth)
                totalStr.append(".")
                totalStr.append(currentDay)
            }
            "D02" -> { // 日期数字 - [6-20]
                totalStr.append(currentMonth)
                totalStr.append("-")
                totalStr.append(currentDay)
            }
            "D03" -> { // 英文日期 [Jun 20]
                val englishDaySdf = SimpleDateFormat("MMM d", Locale.ENGLISH)
                totalStr.append(englishDaySdf.format(Date(System.currentTimeMillis())))
            }
            "D04" -> { // 动态中文日期 [6月20日]
                totalStr.append(currentMonth)
                totalStr.append("月")
                totalStr.append(currentDay)
                totalStr.append("日")
            }
            "D05" -> { // 动态中文日期 [6月]
                totalStr.append(currentMonth)
                totalStr.append("月")
            }
            "D06" -> { // 动态中文日期 [20日]
                totalStr.append(currentDay)
                totalStr.append("日")
            }
            "D07" -> { // 农历日
                totalStr.append(lunarDay2)
            }
            "D08" -> { // 农历月
                totalStr.append(lunarMonth2)
            }
            "D09" -> { // 干支年
                totalStr.append(heavenlyStem)
            }
            "D10" -> { // 生肖年
                totalStr.append(zodiac2)
            }
        }
        return totalStr.toString()
    }

    // 十二生肖
    val zodiac2: String
        get() {
            refreshTime()
            // The zodiac name is looked up from the Gregorian year number in currentYear.
            return LunarDataHelper.getZodiacName(currentYear)
        }// 干支

    // 天干地支
    val heavenlyStem: String
        get() {
            refreshTime()
            // The stem-branch year name is likewise looked up from the Gregorian year number in
            // currentYear.
            return LunarDataHelper.getLunarYearName(currentYear)
        }

    /**
     * 获取中文小时 二十四小时制  (零 - 二十三)
     */
    private val chineseHour2: String
        private get() {
            if (chineseHourNames == null) {
                chineseHourNames = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九",
                        "十", "十一", "十二", "十三", "十四", "十五", "十六", "十七",
                        "十八", "十九", "二十", "二十一", "二十二", "二十三")
            }
            // Indexed by currentHour24, 0 to 23, which matches the 24 entries; resolve_T refreshes
            // the time before T04 reaches this getter.
            return chineseHourNames!![currentHour24]
        }

    /**
     * 获取中文分钟 (零 - 五十九)
     */
    private val chineseMinute2: String
        private get() {
            // 个位
            if (chineseOnes == null) {
                chineseOnes = arrayOf("", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
            }
            // 十位
            if (chineseTens == null) {
                chineseTens = arrayOf("", "十", "二十", "三十", "四十", "五十")
            }
            // Minute 25 gives 二十 plus 五, 二十五; minute 10 gives 十 plus the empty ones entry; minute
            // 0 gives an empty string, so T05 shows only 分.
            val minutes = (currentMinute ?: "0").toInt()
            return chineseTens!![minutes / 10] + chineseOnes!![minutes % 10]
        }

    /**
     * 动态上下午时间段，自动判断
     */
    private val dayPeriod: String
        /**
         * The checks run in this order, so hours 13 and 17 give 下午, 12 gives 中午, 18 gives 傍晚, 19
         * to 23 give 晚上, 0 to 4 give 凌晨 and 5 to 11 give 上午.
         */
        private get() {
            refreshTime()
            val hour = currentHour24
            if (hour in 19..23) {
                return "晚上"
            }
            if (hour in 13..17) {
                return "下午"
            }
            return if (hour in 0..4) {
                "凌晨"
            } else if (hour in 12..13) {
                "中午"
            } else if (hour in 17..19) {
                "傍晚"
            } else "上午"
        }

    // region 12 小时制
    private val amPm: String
        private get() {
            refreshTime()
            val hour = currentHour24
            // Hours 0 to 11 are am and 12 to 23 pm, so noon reads "12:00 pm" with T00.
            return if (hour in 0..11) "am" else "pm"
        }
}
