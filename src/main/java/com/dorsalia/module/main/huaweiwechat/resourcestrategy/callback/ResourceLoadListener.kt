/*
 * Receives either a loaded ThemeResource or an error message; it is registered through
 * ResourceStrategy.setCallback.
 */
package com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback

import com.dorsalia.module.main.bean.ThemeResource

/**
 * 资源load callback
 */
interface ResourceLoadListener {
    fun onError(error: String)

    fun onLoaded(rs: ThemeResource)
}
