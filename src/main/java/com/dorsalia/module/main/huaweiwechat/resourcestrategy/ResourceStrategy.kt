/*
 * Defines a pluggable resource module with three calls. loadResource reads resources from a path
 * that has already been decompressed and reports plain success or an error. applyResource applies
 * a ThemeResourceBean and reports status, possibly with file paths. setCallback registers a
 * listener that receives loaded ThemeResource objects or errors.
 */
package com.dorsalia.module.main.huaweiwechat.resourcestrategy

import com.dorsalia.module.main.bean.ThemeResourceBean
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback.ResourceLoadListener
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback.ResourceResultCallback
import com.dorsalia.module.main.huaweiwechat.resourcestrategy.callback.ResourceStatusListener

/**
 * 资源模块接口
 */
interface ResourceStrategy {
    /**
     * 加载资源
     * @param decompressPath 资源档案已经解压后的 文件路径
     */
    fun loadResource(decompressPath: String, theme: ThemeResourceBean?, callback: ResourceResultCallback?)

    /**
     * 应用资源到 华为主题
     * @param callback 应用状态 回调
     */
    fun applyResource(bean: ThemeResourceBean, callback: ResourceStatusListener)

    /**
     * Registers a ResourceLoadListener that is kept apart from the per-call callbacks passed to
     * loadResource and applyResource.
     */
    fun setCallback(callback: ResourceLoadListener)
}
