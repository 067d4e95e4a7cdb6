/*
 * Holds a remotely fetched wallpaper mini-program configuration as raw JSON in a local config
 * cache, parsing it again on each read. init opens the cache and must come first. fetchConfig
 * downloads asynchronously and saves the response only if it parses and carries a newer version.
 * Reads go through readConfigBean to pick the first HD item, the version, or the item matching a
 * point, and getInstance returns one shared instance.
 */
package com.dorsalia.module.main.ad

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.dorsalia.lib.config.ConfigRegistry
import com.dorsalia.lib.config.api.facade.ConfigEditor
import com.dorsalia.lib.instrument.http.HttpRequestBuilder
import com.dorsalia.lib.instrument.http.callback.StringCallback
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.api.ApiClient
import com.dorsalia.module.main.bean.ad.MiniProgramsConfigDetailBean
import com.dorsalia.module.main.bean.ad.WallpaperMiniProgramsConfigBean

class WallpaperMiniProgramsConfigManager {

    private lateinit var fileStringConfig: ConfigEditor<String>

    private fun getList(): List<MiniProgramsConfigDetailBean>? {
        val bean = readConfigBean()
        return bean?.list
    }

    private fun getHdList(): List<MiniProgramsConfigDetailBean>? {
        val bean = readConfigBean()
        return bean?.hdList
    }

    /**
     * Null when nothing is stored or the HD list is null or empty.
     */
    val hdFirst: MiniProgramsConfigDetailBean?
        get() {
            val list = getHdList()
            if (list?.isNotEmpty() == true) {
                return list[0]
            }
            return null
        }

    fun getVersion(): Int {
        val bean = readConfigBean()
        return bean?.version ?: -1
    }

    private fun readConfigBean(): WallpaperMiniProgramsConfigBean? {
        val jsonString =
            fileStringConfig.getString(WALLPAPER_MINI_PROGRAMS_CONFIG_JSON_STRING_KEY, "")
        // An empty stored string or an empty JSON object counts as having no config.
        if (jsonString.isEmpty() || jsonString == "{}") {
            return null
        }
        return Gson().fromJson(jsonString, WallpaperMiniProgramsConfigBean::class.java)
    }

    fun fetchConfig() {
        val request = HttpRequestBuilder(ServerUrls.baseUrl)
        request.appendPath("butterfly/pure/picture-wallapper-bottom-nav-last-item.json")
        val body = ApiClient.getInstance().newRequest(request)
        body.enqueue(object : StringCallback() {
            override fun onResult(s: String?, error: Throwable?) {
                if (s != null) {
                    val bean = try {
                        Gson().fromJson(
                            s,
                            WallpaperMiniProgramsConfigBean::class.java
                        )
                    } catch (e: JsonParseException) {
                        null
                    } ?: return
                    val version = getVersion()
                    // Example: stored 5 and fetched 6 replaces the stored string, while fetched 5
                    // or lower is ignored. With nothing stored, -1 lets any parsed response
                    // through.
                    if (version == -1 || bean.version > version) {
                        fileStringConfig.putString(WALLPAPER_MINI_PROGRAMS_CONFIG_JSON_STRING_KEY,s)
                    }
                }
            }
        })
    }


    /**
     * Scans the list in order and returns the first item whose point collection contains the
     * value. While scanning, it remembers the last default item passed and returns that item when
     * nothing matches. Example: with items A(default), B(points 1,2), C(default), point 2 gives B
     * and point 9 gives C. The result is null when no list is stored or nothing matches and no
     * default was seen.
     */
    fun getItemForPoint(point: Int): MiniProgramsConfigDetailBean? {
        var answer:MiniProgramsConfigDetailBean? = null
        getList()?.forEach {
            if(it.default){
                answer = it
            }
            if(it.point.contains(point)){
                return it
            }
        }
        return answer
    }

    fun init(context: Context){
        val configRegistry = ConfigRegistry(context, WALLPAPER_MINI_PROGRAMS_CONFIG)
        fileStringConfig = configRegistry.getCache(WALLPAPER_MINI_PROGRAMS_CONFIG)
    }

    companion object {
        private var instance:WallpaperMiniProgramsConfigManager? = null

        fun getInstance():WallpaperMiniProgramsConfigManager {
            if (instance == null) {
                instance = WallpaperMiniProgramsConfigManager()
            }
            return instance!!
        }
        @JvmStatic
        private val WALLPAPER_MINI_PROGRAMS_CONFIG = "wallpaper_mini_programs_config"

        @JvmStatic
        private val WALLPAPER_MINI_PROGRAMS_CONFIG_JSON_STRING_KEY = "wallpaper_mini_programs_config_json_string"

    }
}
