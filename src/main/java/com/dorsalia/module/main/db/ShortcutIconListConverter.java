/*
 * Room type converter that saves a List of ShortcutIconBean as a single JSON text column and
 * parses the JSON back into the list on read, using JsonUtils.
 */
package com.dorsalia.module.main.db;

import androidx.room.TypeConverter;

import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.bean.customwallpaper.ShortcutIconBean;

import java.util.List;

public class ShortcutIconListConverter {
    @TypeConverter
    public static String toJson(List<ShortcutIconBean> list) {
        return JsonUtils.toJson(list);
    }

    @TypeConverter
    public static List<ShortcutIconBean> fromJson(String json) {
        return JsonUtils.readListFromString(json, ShortcutIconBean.class);
    }
}
