/*
 * Loads, stores and picks weather icon data for widgets. buildWeatherList reads a page's icon
 * config from JSON files in the home-dir Icon folder, falling back to a bundled asset for page 0,
 * and turns it into a list of per-icon strings. selectWeatherIcon parses those strings back, picks
 * the entry that matches the current weather text, and returns the icon with its list index.
 * writeFile saves config files into the same folder. downloadFile fetches a URL synchronously and
 * streams the body to disk through copyStream.
 */
package com.dorsalia.module.main.widget.helper

import android.util.Pair
import com.dorsalia.lib.instrument.AppDirectories
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.ByteArrayPool
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.IoUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.bean.SvgConfig
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean
import com.dorsalia.module.main.widget.data.bean.onlineIcon.WidgetOnlineIcon
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.lang.StringBuffer

/**
 * 小部件的图标文件夹地址
 */
private val iconDir: String = AppDirectories.getHomeDir().toString() + File.separator + "Icon"

object WeatherIconFiles {
/**
 * 下载文件
 */
@JvmStatic
fun downloadFile(url: String, filePath: String): File? {
    // file stays null unless copyStream returns, so an exception before or during the copy gives
    // null. fos is declared outside the try so the finally can close the body stream.
    var file: File? = null
    var fos: InputStream? = null
    return try {
        val newGetRequestBuilder: Request.Builder = HttpUtil.newGetRequestBuilder(url)
        val response: Response? = HttpUtil.getClient().newCall(newGetRequestBuilder.get().build()).execute()
        // A non-2xx response shows a toast, closes the response and returns null without creating
        // filePath.
        if (!response!!.isSuccessful) {
            ToastUtils.show("下载失败")
            response.close()
            return null
        }
        // copyStream closes only the output side; this body input stream is closed by the finally
        // below.
        fos = response.body()!!.byteStream()
        file = copyStream(fos, File(filePath))
        file
    } catch (e: Exception) {
        e.printStackTrace()
        file
    } finally {
        IoUtils.closeQuietly(fos)
    }
}

/**
 * 获取需要显示的天气图标
 */
@JvmStatic
fun selectWeatherIcon(weatherList: List<String>): Pair<String, Int> {
    var weatherIcon: Pair<String, Int> = Pair("", 0)
    val currentWeather: String = PlaceholderTextUtils.getStatusText("S01")
    Logger.logVerbose("test_current_weather", "weather:$currentWeather")
    // Night entries are labelled with the day text prefixed by 夜晚, for example 晴 becomes 夜晚晴, so
    // at night only those labels match.
    val currentNightWeather = "夜晚" + currentWeather
    // A four-element list, or one whose entries mention meteo.json, is resolved by
    // DrawablePlugBean instead of by label matching. If the returned string is not an SvgConfig
    // entry, it is read as a WidgetOnlineIcon and replaced by that bean's icon, keeping the index.
    if (weatherList.size == 4 || weatherList.toString().contains("meteo.json")) {
        weatherIcon = DrawablePlugBean.selectWeatherIcon(weatherList)
        if (!weatherIcon.first.contains("jsonName")) {
            JsonUtils.readString(
                weatherIcon.first,
                WidgetOnlineIcon::class.java
            )?.apply {
                weatherIcon = Pair(icon!!, weatherIcon.second)
            }
        }
    } else {
        when {
            TimeUtils.isNight() -> {
                //包含自带的svg
                for (weather in weatherList) {
                    // Entries containing jsonName are SvgConfig strings matched by name; the
                    // others are WidgetOnlineIcon strings matched by label. At night the first
                    // match wins because of break, and an entry that fails to parse is itself
                    // returned.
                    if (weather.contains("jsonName")) {
                        val bean = JsonUtils.readString(weather, SvgConfig::class.java)
                        if (currentNightWeather == bean.name) {
                            weatherIcon = Pair(weather, weatherList.indexOf(weather))
                            break
                        }
                    } else {
                        val bean: WidgetOnlineIcon? = JsonUtils.readString(weather, WidgetOnlineIcon::class.java)
                        if (bean == null) {
                            weatherIcon = Pair(weather, weatherList.indexOf(weather))
                            break
                        }
                        if (currentNightWeather == bean.label) {
                            weatherIcon = Pair(bean.icon!!, weatherList.indexOf(weather))
                            break
                        }
                    }
                }
            }
            else -> {
                //包含自带的svg
                for (weather in weatherList) {
                    // By day there is no break, so the last match wins. With labels [晴, 雨, 晴] and
                    // current text 晴, the result index is 2. indexOf reports the first equal
                    // string, so duplicate entries give the earlier index.
                    if (weather.contains("jsonName")) {
                        val bean = JsonUtils.readString(weather, SvgConfig::class.java)
                        if (currentWeather == bean.name) {
                            weatherIcon = Pair(weather, weatherList.indexOf(weather))
                        }
                    } else {
                        val bean: WidgetOnlineIcon? = JsonUtils.readString(weather, WidgetOnlineIcon::class.java)
                        // An unparsable entry is taken provisionally and the loop continues, so a
                        // later match overrides it.
                        if (bean == null) {
                            weatherIcon = Pair(weather, weatherList.indexOf(weather))
                            continue
                        }
                        if (currentWeather == bean.label) {
                            weatherIcon = Pair(bean.icon!!, weatherList.indexOf(weather))
                        }
                    }
                }
            }
        }
        // When nothing matched, the last entry is used, which requires a non-empty list; an online
        // entry contributes its icon field rather than the raw string.
        if (StringUtils2.isEmpty(weatherIcon.first)) {
            if (weatherList[(weatherList.size) - 1].contains("jsonName")) {
                weatherIcon = Pair(weatherList[(weatherList.size) - 1], weatherList.size - 1)
            } else {
                val bean = JsonUtils.readString(
                    weatherList[weatherList.size - 1],
                    WidgetOnlineIcon::class.java
                )
                weatherIcon = Pair(bean.icon!!, weatherList.size - 1)
            }
        }
    }
    return weatherIcon
}

/**
 * 构建天气列表的数据
 */
@JvmStatic
fun buildWeatherList(currentPage: Int): MutableList<String> {
    // Each entry is the bean's toString, which selectWeatherIcon later reads back with JsonUtils;
    // list order is the index it reports.
    val weatherList: MutableList<String> = ArrayList()
    if (currentPage == 0) {
        // Page 0 prefers a saved weathersvg.json and uses the bundled svg/weatherconfig.json when
        // readFile returns null or empty text. Other pages have no fallback; page 2, for example,
        // reads weatherpng2.json.
        var weatherSvgConfig: String? = readFile("$iconDir/weathersvg.json")
        if (StringUtils2.isEmpty(weatherSvgConfig)) {
            weatherSvgConfig =
                FileExUtils.readAssetText(BaseApplication.getInstance(), "svg/weatherconfig.json")
        }
        val list: List<SvgConfig> = JsonUtils.readListFromString(weatherSvgConfig, SvgConfig::class.java)
        list.forEach {
            weatherList.add(it.toString())
        }
    } else {
        val json: String? = readFile("$iconDir/weatherpng$currentPage.json")
        val onlineIcons: List<WidgetOnlineIcon> =
            JsonUtils.readListFromString(json, WidgetOnlineIcon::class.java)
        //构建天气列表的数据
        onlineIcons.forEach {
            weatherList.add(it.toString())
        }
    }
    return weatherList
}


/**
 * 读取文件
 * @param fileName 文件路径
 * @return 文件内容，读取失败时为 null
 */
@JvmStatic
fun readFile(fileName: String): String? {
    var reader: Reader? = null
    var rInSR: Reader? = null
    return try {
        val fFile = File(fileName)
        reader = FileReader(fFile)
        // Text is decoded as UTF-8 one char at a time until read returns -1. A missing or
        // unreadable file raises IOException and gives null.
        rInSR = InputStreamReader(FileInputStream(fFile), "utf-8")
        val sb = StringBuffer()
        var count = 0
        while (true) {
            count = rInSR.read()
            //返回-1表示读到了输入流的末尾
            if (count != -1) {
                sb.append(count.toChar())
            } else break
        }
        reader.close()
        rInSR.close()
        sb.toString()
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}

/**
 * 写入文件
 * @param json 文件内容
 * @param fileName 文件名
 */
@JvmStatic
fun writeFile(json: String, fileName: String) {
    // Any existing file is deleted before writing. Any IOException is printed and swallowed, so
    // the caller gets no sign of failure.
    FileExUtils.ensureDir(iconDir)
    val filePath = "$iconDir/$fileName"
    val temp = File(filePath)
    if (temp.exists()) {
        temp.delete()
    }
    try {
        temp.createNewFile()
        val fileWriter = FileWriter(temp, false)
        try {
            fileWriter.write(json)
            fileWriter.flush()
        } finally {
            try {
                fileWriter.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * Copies until read returns -1, using a pooled buffer that is returned in finally. The output is
 * flushed and closed, but the input is left for the caller to close. An IOException, including
 * failure to open destFile, gives null.
 */
@JvmStatic
fun copyStream(`is`: InputStream, destFile: File): File? {
    return try {
        val fos = FileOutputStream(destFile)
        val buffer = ByteArrayPool.obtain()
        try {
            var byteRead: Int
            while (`is`.read(buffer).also { byteRead = it } >= 0) {
                fos.write(buffer, 0, byteRead)
            }
            destFile
        } finally {
            ByteArrayPool.release(buffer)
            com.dorsalia.lib.instrument.utils.IoUtils.flushQuietly(fos)
            IoUtils.closeQuietly(fos)
        }
    } catch (e: IOException) {
        null
    }
}
}
