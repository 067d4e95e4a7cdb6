/*
 * Holds the editor's shared state: the whole config, the root container, the selected widget and
 * the LiveData streams the screens observe. Assigning current also publishes the value to
 * currentLiveData. addProperty decides where a new widget is placed by checking what current is.
 * Most of the other fields are plain flags or values with no logic in this class.
 */
package com.dorsalia.module.main.widgetv4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfigV2
import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import com.dorsalia.module.main.widgetv4.widget.GlobalsItem
import com.dorsalia.module.main.widgetv4.widget.IContainerLayerOperate
import com.dorsalia.module.main.widgetv4.widget.WidgetRootLayerContainerProperties

class WidgetEditViewModel : ViewModel() {
    /**
     * 是否处于预览状态
     */
    var isPreviewing: Boolean = false

    /**
     * config 用来保存整个配置
     */
    var config = CustomWidgetConfigV2()

    /**
     * 根容器
     */
    var rootLayer: WidgetRootLayerContainerProperties = WidgetRootLayerContainerProperties()

    /**
     * 组件属性的全局设置
     */
    val globals: MutableLiveData<GlobalsItem> = MutableLiveData()

    /**
     * current 是当前选中组件，包括容器类组件
     */
    var current: BaseWidgetProperties = rootLayer
        set(value) {
            // The property initializer writes the backing field directly, so the starting
            // rootLayer value is never posted; only later assignments reach observers.
            field = value
            // postValue delivers the value asynchronously, so several quick assignments may merge
            // and observers then see only the latest one.
            currentLiveData.postValue(value)
        }

    /**
     * 当前选中属性改变时，更新属性界面
     */
    val currentLiveData: MutableLiveData<BaseWidgetProperties> = MutableLiveData()

    /**
     * 非容器类组件平行的列表
     */
    var widgetList: MutableLiveData<List<BaseWidgetProperties>> = MutableLiveData()

    /**
     * 组件被添加到当前选中容器时发出的更新
     */
    var propertiesUpdates: MutableLiveData<BaseWidgetProperties> = MutableLiveData()

    /**
     * 保存、加载配置等耗时操作时显示加载框
     */
    var loadingState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 搜索关键字
     */
    var keyword: String = ""

    var pendingProperties: BaseWidgetProperties? = null

    var isSelected: Boolean = false
    var selectionLiveData: MutableLiveData<BaseWidgetProperties> = MutableLiveData()

    /**
     * 选择栏hint
     */
    var hint: String? = ""
    /**
     * 用于回调选择栏
     * */
    var indexLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * 用于回调选择栏
     */
    var countLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * 用于选择栏显隐
     */
    var visibleLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 界面是否处于修改状态
     */
    var isDirty: Boolean = false

    /**
     * 是否处于动画状态
     */
    var isAnimating: Boolean = false
    var locked: Boolean = false

    /**
     * 复制的组件配置（JSON），粘贴时使用
     */
    var copiedJson: String? = null
    val messages = MutableLiveData<Boolean>()
    val messages2 = MutableLiveData<String?>()

    var zoom = 20

    /**
     * For example, when current is a container the new widget goes inside it. When current is a
     * text widget whose parent is a container, the widget goes into that parent. When current is
     * neither a container nor has a parent, the widget goes into rootLayer.
     */
    fun addProperty(properties: BaseWidgetProperties) {
        //如果当前选中组件是容器或者组合，那么放到该容器或者组合类中；否则有父容器时放到父容器中，没有时放到根容器里
        if (current is IContainerLayerOperate) {
            (current as IContainerLayerOperate).addChild(properties)
            // Only this branch posts propertiesUpdates; adding to a parent or to the root sends no
            // update from here.
            propertiesUpdates.postValue(properties)
        } else if (current.parent != null) {
            (current.parent as IContainerLayerOperate).addChild(properties)
        } else {
            // Fallback when current is not a container and has no parent.
            rootLayer.addChild(properties)
        }
    }
}
