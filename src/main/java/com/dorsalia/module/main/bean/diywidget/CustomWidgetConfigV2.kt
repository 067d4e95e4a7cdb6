/*
 * Holds one user-built widget's metadata and its layer tree, stored by Room and read or written as
 * JSON through the @JsonName keys. setFromJsonObject copies the flat metadata from a JsonObject.
 * The companion's getFromObject rebuilds the properties tree recursively: each container node
 * strips its "viewgroup_items" array, parses the rest into its own properties class, sets its
 * parent and internal globals, runs applyLayout, then parses its children and adds them. Fonts are
 * reference-counted by URL through addFontBean and removeFontBean, and compareTo orders configs
 * newest first.
 */
package com.dorsalia.module.main.bean.diywidget

import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.main.bean.customwallpaper.OtherAppendField
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean
import com.dorsalia.module.main.bean.selection.User
import com.dorsalia.module.main.db.OtherAppendFieldConverter
import com.dorsalia.module.main.widget.data.bean.BasePlugBean
import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import com.dorsalia.module.main.widgetv4.widget.GlobalsItem
import com.dorsalia.module.main.widgetv4.widget.WidgetKomponentLayerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetOverlapLayerContainerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetRootLayerContainerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetStackLayerContainerProperties

class CustomWidgetConfigV2 : Bean(), Comparable<CustomWidgetConfigV2> {
  @PrimaryKey
  @JsonName("id")
  var id: Long = System.currentTimeMillis()

  @JsonName("exportId")
  var exportId: Long = -1

  @JsonName("previewPath")
  var previewPath: String = ""

  @JsonName(subtypes = [ThemeFontBean::class], value = "fontBeanList")
  var fontBeanList: MutableList<ThemeFontBean> = mutableListOf<ThemeFontBean>()

  @JsonName("desc")
  var desc: String = ""

  @JsonName("coverUrl")
  var coverUrl: String = ""

  /**
   * 长布局小部件为 true
   */
  @Ignore
  @JsonName("isLongWidget")
  var isLongWidget = false

  @Ignore
  @JsonName("isWidgetPlug")
  private var isWidgetPlug = false

  @JsonName("createdTime")
  var createdTime: Long = 0

  @JsonName("version")
  var version: Int = 0

  /**
   * 是否是VIP小部件
   */
  @JsonName("forVip")
  var isForVip = false

  @JsonName("likeNumber")
  var likeNumber: Int = 0

  /**
   * 是否是精选集
   */
  @JsonName("isFromFeatured")
  var isFromFeatured = false

  @JsonName("beenLiked")
  var isBeenLiked: Boolean = false

  @JsonName("beenLikeCount")
  var beenLikeCount = 0

  /**
   * Stored in Room as a single column through OtherAppendFieldConverter.
   */
  @TypeConverters(OtherAppendFieldConverter::class)
  @JsonName(value = "otherAppendField", subtypes = [OtherAppendField::class])
  var otherAppendField: OtherAppendField? = null

  @JsonName("title")
  var title: String = ""
    get() = if (field.isEmpty()) {
      id.toString()
    } else {
      field
    }

  @Ignore
  @JsonName("zipUrl")
  var zipUrl: String? = null

  @Ignore
  @JsonName("screenshot")
  var screenshotImgPath: String? = null

  @JsonName(value = "user", subtypes = [User::class])
  @Embedded
  var user: User? = null

  @JsonName(value = "exportUser", subtypes = [User::class])
  @Embedded(prefix = "export_")
  var exportUser: User? = null

  @JsonName(value = "rootLayerContainerProperties", subtypes = [WidgetRootLayerContainerProperties::class])
  var rootLayerContainerProperties = WidgetRootLayerContainerProperties()

  @JsonName(value = "viewgroup_items", subtypes = [BasePlugBean::class])
  var viewgroup_items = mutableListOf<BasePlugBean>()

  /**
   * If a font with the same url is already listed, its counter goes up and the argument is
   * dropped; otherwise the argument's counter is set to 1 and the argument itself is stored.
   */
  fun addFontBean(fontBean: ThemeFontBean) {
    val oldFontBean = fontBeanList.find {
      it.url == fontBean.url
    }
    oldFontBean?.apply {
      counter++
    } ?: run {
      fontBean.counter = 1
      fontBeanList.add(fontBean)
    }
  }

  /**
   * Matches by url, so any bean with the same url works; an unknown url changes nothing, and the
   * entry is removed once its counter falls to 0, for example after one add and one remove.
   */
  fun removeFontBean(fontBean: ThemeFontBean) {
    val oldFontBean = fontBeanList.find {
      it.url == fontBean.url
    }
    oldFontBean?.apply {
      counter--
      if (counter == 0) {
        fontBeanList.remove(this)
      }
    }
  }

  /**
   * Returns only the sign of other.createdTime - createdTime, so the Long difference is never
   * narrowed to Int; for this=100 and other=200 the diff is 100, giving 1, so the larger
   * createdTime sorts first.
   */
  override fun compareTo(other: CustomWidgetConfigV2): Int {
    val diff = other.createdTime - createdTime
    return when {
      diff > 0 -> 1
      diff == 0L -> 0
      else -> -1
    }
  }

  /**
   * Every scalar key must be present, because Gson's get returns null for a missing key and the
   * as* call then throws. The title goes through its getter fallback, and the fonts are appended
   * to the current list with their JSON counters rather than through addFontBean.
   */
  fun setFromJsonObject(jsonObject: JsonObject) {
    this.id = jsonObject.get("id").asLong
    this.coverUrl = jsonObject.get("coverUrl").asString
    this.title = jsonObject.get("title").asString
    this.desc = jsonObject.get("desc").asString
    this.exportId = jsonObject.get("exportId").asLong
    this.isForVip = jsonObject.get("forVip").asBoolean
    this.likeNumber = jsonObject.get("likeNumber").asInt
    this.createdTime = jsonObject.get("createdTime").asLong
    this.version = jsonObject.get("version").asInt
    this.isFromFeatured = jsonObject.get("isFromFeatured").asBoolean
    this.isBeenLiked = jsonObject.get("beenLiked").asBoolean
    this.isLongWidget = jsonObject.get("isLongWidget").asBoolean
    this.isWidgetPlug = jsonObject.get("isWidgetPlug").asBoolean
    this.beenLikeCount = jsonObject.get("beenLikeCount").asInt
    jsonObject.get("fontBeanList")?.asJsonArray?.forEach {
      fontBeanList.add(JsonUtils.readString(it.toString(), ThemeFontBean::class.java))
    }
  }

  companion object {

    /**
     * Copies each entry of an "internal_globals" object into properties.globals as a Long,
     * replacing existing keys; if the key is missing or not an object, nothing happens.
     */
    private fun initInternalGlobals(jsonObject: JsonObject, properties: BaseWidgetProperties) {
      val internalGlobalsObj = jsonObject["internal_globals"] as? JsonObject
      internalGlobalsObj?.entrySet()?.forEach {
        properties.globals[it.key] = it.value.asLong
      }
    }

    /**
     * Every element must be a JsonObject or the cast throws; results keep the array order and all
     * share the given parent.
     */
    fun getFromJsonArray(ja: JsonArray, parent: BaseWidgetProperties): MutableList<BaseWidgetProperties> {
      val out = mutableListOf<BaseWidgetProperties>()
      ja.forEach {
        getFromObject((it as JsonObject), parent)?.apply {
          out.add(this)
        }
      }
      return out
    }

    /**
     * 递归地去序列化所有节点小部件
     */
    fun getFromObject(jsonObject: JsonObject, parent: BaseWidgetProperties? = null): BaseWidgetProperties {
      // A missing "widgetType" makes this throw. The container branches remove keys from the
      // caller's jsonObject, so the object is left changed after parsing.
      val widgetType = jsonObject["widgetType"].asString
      when (widgetType) {
        "RootLayerContainer" -> {
          // The child and globals arrays are removed before serializing, so the bean parser never
          // sees them; they are then handled separately below.
          val viewGroupItems = jsonObject.remove("viewgroup_items") as JsonArray
          val globalsList = jsonObject.remove("globals_list").toString()

          val json = jsonObject.toString()
          return JsonUtils.readString(json, WidgetRootLayerContainerProperties::class.java).apply {
            this.globalsList.addAll(JsonUtils.readListFromString(globalsList, GlobalsItem::class.java))
            this.parent = parent
            initInternalGlobals(jsonObject, this)
            // Layout is applied to the container before any child is parsed or added.
            applyLayout()
            getFromJsonArray(viewGroupItems, this)?.forEach {
              addChild(it)
            }
          }
        }
        "StackLayerContainer" -> {
          val viewGroupItems = jsonObject.remove("viewgroup_items") as JsonArray

          val json = jsonObject.toString()
          return JsonUtils.readString(json, WidgetStackLayerContainerProperties::class.java).apply {
            this.parent = parent
            initInternalGlobals(jsonObject, this)
            applyLayout()
            getFromJsonArray(viewGroupItems, this)?.forEach {
              addChild(it)
            }
          }
        }
        "OverlapLayerContainer" -> {
          val viewGroupItems = jsonObject.remove("viewgroup_items") as JsonArray

          val json = jsonObject.toString()
          return JsonUtils.readString(json, WidgetOverlapLayerContainerProperties::class.java).apply {
            this.parent = parent
            initInternalGlobals(jsonObject, this)
            applyLayout()
            getFromJsonArray(viewGroupItems, this)?.forEach {
              addChild(it)
            }
          }
        }
        "KomponentLayer" -> {
          val viewGroupItems = jsonObject.remove("viewgroup_items") as JsonArray

          val json = jsonObject.toString()
          return JsonUtils.readString(json, WidgetKomponentLayerProperties::class.java).apply {
            this.parent = parent
            initInternalGlobals(jsonObject, this)
            applyLayout()
            getFromJsonArray(viewGroupItems, this)?.forEach {
              addChild(it)
            }
          }
        }
        else -> {
          // Any other type is a leaf: resolveLayerClasses picks the properties class from the
          // second element of its result, and no layout or child parsing happens.
          val (_, propertiesClazz) = BaseWidgetProperties.resolveLayerClasses(widgetType)
          return (JsonUtils.readString(jsonObject.toString(), propertiesClazz) as BaseWidgetProperties).apply {
            this.parent = parent
            initInternalGlobals(jsonObject, this)
          }
        }
      }
    }
  }
}
