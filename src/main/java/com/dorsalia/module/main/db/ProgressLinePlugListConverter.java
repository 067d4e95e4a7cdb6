/*
 * Room type converter that turns a List of ProgressLinePlugBean into one JSON text column and
 * parses that JSON back into the list on read, both through JsonUtils.
 */
package com.dorsalia.module.main.db;

import androidx.room.TypeConverter;

import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.widget.data.bean.ProgressLinePlugBean;

import java.util.List;

public class ProgressLinePlugListConverter {
    @TypeConverter
    public static String toJson(List<ProgressLinePlugBean> list) {
        return JsonUtils.toJson(list);
    }

    @TypeConverter
    public static List<ProgressLinePlugBean> fromJson(String json) {
        return JsonUtils.readListFromString(json, ProgressLinePlugBean.class);
    }
}
