/*
 * Holds an app name and a package name read from the JSON keys of the same names. The class has
 * only getters, so its private fields can be filled from outside only through reflective field
 * access.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @Description 过滤应用的名字以及包名bean，属性和Json中数据一一对应
 */
public class TopPkgFilterBean extends Bean {

    @JsonName(value = "appName")
    private String appName;

    @JsonName(value = "packageName")
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
