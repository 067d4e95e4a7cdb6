/*
 * Room type converter that stores a List of TextPlugBean in one text column as JSON and turns that
 * JSON back into the list when reading, both through JsonUtils.
 */
package com.dorsalia.module.main.db;

import androidx.room.TypeConverter;

import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;

import java.util.List;

public class TextPlugListConverter {
    @TypeConverter
    public static String toJson(List<TextPlugBean> list) {
        return JsonUtils.toJson(list);
    }

    @TypeConverter
    public static List<TextPlugBean> fromJson(String json) {
        return JsonUtils.readListFromString(json, TextPlugBean.class);
    }
}
