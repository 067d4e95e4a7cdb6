/*
 * Room type converter that stores a List of ProgressPlugBean in a single text column as JSON and
 * rebuilds the list from it on read, using JsonUtils.
 */
package com.dorsalia.module.main.db;

import androidx.room.TypeConverter;

import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.widget.data.bean.ProgressPlugBean;

import java.util.List;

public class ProgressPlugListConverter {
    @TypeConverter
    public static String toJson(List<ProgressPlugBean> list) {
        return JsonUtils.toJson(list);
    }

    @TypeConverter
    public static List<ProgressPlugBean> fromJson(String json) {
        return JsonUtils.readListFromString(json, ProgressPlugBean.class);
    }
}
