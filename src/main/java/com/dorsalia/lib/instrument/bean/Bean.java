package com.dorsalia.lib.instrument.bean;

import android.annotation.TargetApi;
import android.os.Build;

import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.json.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有JSON bean 的根类。
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class Bean extends JsonBean {
    /**
     * 从{@code reader}JSON数据列表中创建Bean，并返回Bean列表。
     *
     * @param creator 用来创建Bean的类
     * @param <T>     创建的Bean类型
     * @param reader  读取器
     * @return Bean列表
     */
    public static <T extends Bean> List<T> listFromJSON(JsonReader reader, Class<T> creator) throws IOException {
        return listFromJSON(reader, creator, null);
    }

    /**
     * 从{@code reader}JSON数据列表中创建Bean，并返回Bean列表。
     *
     * @param creator 用来创建Bean的类
     * @param <T>     创建的Bean类型
     * @param reader  读取器
     * @param filter  用来过滤Bean的{@link BeanFilter}。如果{@code filter}返回真，将包含在最后的返回值中，否则不包含。
     * @return Bean列表
     */
    public static <T extends Bean> List<T> listFromJSON(JsonReader reader, Class<T> creator, BeanFilter<T> filter) throws IOException {
        // An empty JSON array yields an empty list, never null.
        List<T> beanList = new ArrayList<>();
        // The reader must be positioned at a JSON array. The whole array is consumed, so the
        // reader ends just past it.
        reader.beginArray();
        while (reader.hasNext()) {
            // Every element is parsed before filtering, so rejected beans still advance the reader
            // and it stays aligned.
            T bean = fromJSON(reader, creator);
            if (filter != null) {
                if (!filter.accept(bean)) {
                    continue;
                }
            }
            beanList.add(bean);
        }
        reader.endArray();
        return beanList;
    }
}
