/*
 * Room type converter for one ThemeFontBean value, kept in a text column as JSON and parsed back
 * on read through JsonUtils.
 */
package com.dorsalia.module.main.db;

import androidx.room.TypeConverter;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;

public class ThemeFontConverter {
    @TypeConverter
    public static String toJson(ThemeFontBean fontBean) {
        return JsonUtils.toJson(fontBean);
    }

    @TypeConverter
    public static ThemeFontBean fromJson(String json) {
        // Column text that StringUtils2.isEmpty reports as empty yields a null font bean and is
        // never parsed.
        return StringUtils2.isEmpty(json) ? null : JsonUtils.readString(json, ThemeFontBean.class);
    }
}
