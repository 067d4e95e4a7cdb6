/*
 * Room type converter that stores a List of DrawablePlugBean in one text column as JSON and
 * rebuilds the list from that JSON on read, both through JsonUtils.
 */
package com.dorsalia.module.main.db;

import androidx.room.TypeConverter;

import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;

import java.util.List;

public class DrawablePlugListConverter {
    @TypeConverter
    public static String toJson(List<DrawablePlugBean> list) {
        return JsonUtils.toJson(list);
    }

    @TypeConverter
    public static List<DrawablePlugBean> fromJson(String json) {
        return JsonUtils.readListFromString(json, DrawablePlugBean.class);
    }
}
