package com.dorsalia.module.main.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.BitmapUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.ServerUrls
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.takephoto.model.TakePhotoResult
import com.dorsalia.module.main.utils.VipGuard
import com.umeng.analytics.MobclickAgent
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * State of the QQ profile card editor, shared by the screen and its bottom sheets: the chosen
 * theme, template, sticker, logo, effect and display modes; the lists come from the card config
 * (ServerUrls.QQ_CARD_CONFIG_URL), and saving uploads the card's files and its JSON to the server.
 */
class QQFriendProfileCardViewModel : ViewModel() {

  val loadingLiveData = MutableLiveData<Boolean>()

  /**
   * True asks the screen whether applying the saved card in QQ worked.
   */
  val vipStateLiveData = MutableLiveData<Boolean>()

  /**
   * Set once the user opens the saved card's link.
   */
  @set:JvmName("putBusy")
  var isBusy = false

  val cardThemeListLiveData = MutableLiveData<CardThemeList>()
  val jsonNameLiveData = MutableLiveData<CardThemeItem>()
  val templateListLiveData = MutableLiveData<TemplateList>()
  val currentTemplateItemLiveData = MutableLiveData<BaseTemplateItem>()
  val selectedTemplateLiveData = MutableLiveData<BaseTemplateItem>()
  val lottieListLiveData = MutableLiveData<LottieList>()
  val currentSelectLottieLiveData = MutableLiveData<BaseLottieItem>()
  val logoImagesLiveData = MutableLiveData<LogoImages>()
  val logoItemLiveData = MutableLiveData<LogoItem>()
  val fullScreenEffectListLiveData = MutableLiveData<FullScreenEffectList>()
  val currentEffectLiveData = MutableLiveData<FullScreenEffectItem>()

  /**
   * The praise row: PraiseStatus.
   */
  val headerTypeLiveData = MutableLiveData(PraiseStatus.SHOW)

  /**
   * The avatar: AvatarStatus.
   */
  val footerTypeLiveData = MutableLiveData(AvatarStatus.FOLLOW)

  /**
   * The saved card's JSON file, to be uploaded.
   */
  val jsonLiveData = MutableLiveData<String>()

  /**
   * A sheet asks the screen to pick a photo: the width and height it will be cropped to.
   */
  val pickImageLiveData = MutableLiveData<Pair<Int, Int>>()
  val pictureResultLiveData = MutableLiveData<TakePhotoResult>()

  var customBitmap: Bitmap? = null

  /**
   * The logo on the card: a listed logo's url, "自定义" for the drawn one, or empty.
   */
  var ossUrl = ""

  var authTitle = ""
  var authSource = ""
  var authCompany = ""

  val canvasBitmap: Bitmap by lazy { Bitmap.createBitmap(1026, 436, Bitmap.Config.ARGB_8888) }
  val canvas: Canvas by lazy { Canvas(canvasBitmap) }

  private var photoTarget: WeakReference<PhotoResultListener>? = null
  private var qrCodeUrl = ""

  fun showLoading() {
    loadingLiveData.postValue(true)
  }

  fun hideLoading() {
    loadingLiveData.postValue(false)
  }

  fun setBusy(busy: Boolean) {
    isBusy = busy
  }

  fun trackEvent(activity: Context, event: String, vararg params: Pair<String, String>) {
    MobclickAgent.onEvent(activity, event, mapOf(*params))
  }

  /**
   * The user says the card was applied in QQ.
   */
  fun onLoginSuccess() {
    ToastUtils.show("提交名片成功")
  }

  fun requireVip(activity: Activity, functionName: String, successBlock: () -> Unit, errorBlock: () -> Unit) {
    val vip = UserManager.getInstance().isVip()
    VipGuard.requireVipWithFunction(activity, functionName) { successBlock() }
    if (!vip) {
      errorBlock()
    }
  }

  fun requireVip(activity: Activity, success: () -> Unit, fail: () -> Unit = CheckVipEmptyAction2, fromWhere: String) {
    requireVip(activity, fromWhere, success, fail)
  }

  fun requireVipWithDefaults(activity: Activity, functionName: String, block: () -> Unit) {
    requireVip(activity, functionName, block, CheckVipEmptyAction1)
  }

  fun launchCoroutine(error: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(Dispatchers.IO + LaunchCoroutineExceptionHandler(CoroutineExceptionHandler, this) {
      launchExceptionHandler(it, error)
    }, block = block)

  fun launch(block: suspend CoroutineScope.() -> Unit): Job = launchCoroutine({
    hideLoading()
    ToastUtils.show(it.message.toString())
  }, block)

  // region lists
  private fun loadConfig(): QQFriendCardConfig {
    val text = HttpUtil.getString(ServerUrls.QQ_CARD_CONFIG_URL) ?: throw Exception("网络异常,请重试")
    return JsonUtils.readString(text, QQFriendCardConfig::class.java) ?: throw Exception("名片配置解析失败")
  }

  fun loadCardThemeList() {
    showLoading()
    viewModelScope.launch(Dispatchers.IO + CardThemeErrorHandler(CoroutineExceptionHandler, this)) {
      cardThemeListLiveData.postValue(CardThemeList(loadConfig().cardList, code = 0))
      hideLoading()
    }
  }

  fun loadTemplateList() {
    showLoading()
    viewModelScope.launch(Dispatchers.IO + TemplateListErrorHandler(CoroutineExceptionHandler, this)) {
      val list = loadConfig().templateList
      list.totalList.add(NoneTemplateItem())
      list.totalList.add(SelfDefineTemplateItem())
      list.totalList.add(OfficialTemplateItem())
      list.totalList.addAll(list.templateAvatarItemList)
      list.totalList.addAll(list.templateLoopItemList)
      list.totalList.addAll(list.templateFixedItemList)
      list.code = 0
      templateListLiveData.postValue(list)
      hideLoading()
    }
  }

  fun loadLottieList() {
    showLoading()
    viewModelScope.launch(Dispatchers.IO + LottieListErrorHandler(CoroutineExceptionHandler, this)) {
      val list = LottieList(code = 0)
      list.lottieList.add(NoneLottieItem())
      list.lottieList.add(SelfDefineLottieItem())
      list.lottieList.addAll(loadConfig().lottieList)
      lottieListLiveData.postValue(list)
      hideLoading()
    }
  }

  fun loadLogoImages() {
    showLoading()
    viewModelScope.launch(Dispatchers.IO + LogoImagesErrorHandler(CoroutineExceptionHandler, this)) {
      val list = LogoImages(code = 0)
      list.logoList.add(LogoItem(name = "无"))
      list.logoList.add(LogoItem(name = "自定义认证"))
      list.logoList.addAll(loadConfig().logoList)
      logoImagesLiveData.postValue(list)
      hideLoading()
    }
  }

  fun loadFullScreenEffectList() {
    showLoading()
    viewModelScope.launch(Dispatchers.IO + FullScreenEffectErrorHandler(CoroutineExceptionHandler, this)) {
      val list = FullScreenEffectList(code = 0)
      list.fullScreenEffectsList.add(FullScreenEffectItem(name = "无"))
      list.fullScreenEffectsList.addAll(loadConfig().fullScreenEffectsList)
      fullScreenEffectListLiveData.postValue(list)
      hideLoading()
    }
  }
  // endregion

  fun downloadLottieZip(item: BaseLottieItem, block: suspend (BaseLottieItem) -> Unit) {
    showLoading()
    viewModelScope.launch(Dispatchers.IO + AnimationDownloadErrorHandler(CoroutineExceptionHandler, this)) {
      this.downloadLottieZip(item, block)
    }
  }

  fun downloadTemplateZip(item: BaseTemplateItem, block: suspend (BaseTemplateItem) -> Unit) {
    showLoading()
    viewModelScope.launch(Dispatchers.IO + TemplateDownloadErrorHandler(CoroutineExceptionHandler, this)) {
      this.downloadTemplateZip(item, block)
    }
  }

  // region photos
  fun openImagePicker(activity: Activity) {
    Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(1).forResult(122)
  }

  /**
   * The sheet gets the next picked photo and its crop.
   */
  fun setCallbackTarget(target: PhotoResultListener) {
    photoTarget = WeakReference(target)
    pickImageLiveData.postValue(Pair(1, 1))
  }

  fun onPickResult(result: TakePhotoResult) {
    pickImageLiveData.value = null
    photoTarget?.get()?.onPhotoPicked(result)
  }

  fun dispatchIntent(data: Intent) {
    photoTarget?.get()?.onIntentResult(data)
  }
  // endregion

  // region save
  private fun upload(file: File): String {
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
      .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
      .build()
    return HttpUtil.post(ServerUrls.QQ_CARD_UPLOAD_URL, body)?.use { response ->
      val result = JSONObject(response.body()?.string() ?: "{}")
      if (result.optInt("code", 1) != 0) throw Exception(result.optString("msg", "上传失败"))
      result.getJSONObject("data").getString("url")
    } ?: throw Exception("上传失败")
  }

  private fun zip(dir: File, to: File): File {
    ZipOutputStream(FileOutputStream(to)).use { out ->
      dir.walkTopDown().filter { it.isFile }.forEach {
        out.putNextEntry(ZipEntry(it.relativeTo(dir).path))
        it.inputStream().use { input -> input.copyTo(out) }
        out.closeEntry()
      }
    }
    return to
  }

  /**
   * Writes the drawn certification to [file] and uploads it as the card's logo.
   */
  fun uploadOss(file: File) {
    file.parentFile?.mkdirs()
    BitmapUtils.saveAsPng(customBitmap, file)
    ossUrl = upload(file)
  }

  fun uploadLottieZipFile() {
    val item = currentSelectLottieLiveData.value ?: return
    val dir = File(item.cardId).parentFile ?: return
    item.zip = upload(zip(dir, File(dir.parentFile, "${dir.name}.upload.zip")))
  }

  fun uploadTemplateZipFile() {
    val item = currentTemplateItemLiveData.value ?: return
    val dir = File(item.cardId).parentFile ?: return
    item.previewPath = upload(zip(dir, File(dir.parentFile, "${dir.name}.upload.zip")))
  }

  /**
   * Writes the card: its background image is uploaded, the chosen parts are named in card.json,
   * which goes to [jsonLiveData] for upload.
   */
  fun replaceJsonWithDefaults(background: Bitmap) {
    val dir = File(BaseApplication.getInstance().filesDir, "qqdiy/card").apply { mkdirs() }
    val image = File(dir, "background.png")
    BitmapUtils.saveAsPng(background, image)
    val template = currentTemplateItemLiveData.value?.takeIf { it !is NoneTemplateItem }
    val lottie = currentSelectLottieLiveData.value?.takeIf { it !is NoneLottieItem }
    val json = JSONObject()
      .put("background", upload(image))
      .put("theme", jsonNameLiveData.value?.name ?: "默认")
      .put("logo", ossUrl)
      .put("authTitle", authTitle)
      .put("authSource", authSource)
      .put("authCompany", authCompany)
      .put("template", template?.previewPath?.ifEmpty { template.zip } ?: "")
      .put("lottie", lottie?.zip ?: "")
      .put("effect", currentEffectLiveData.value?.lottie_id ?: "")
      .put("praise", headerTypeLiveData.value ?: PraiseStatus.SHOW)
      .put("avatar", footerTypeLiveData.value ?: AvatarStatus.FOLLOW)
      .put("watermark", !UserManager.getInstance().isVip())
    val file = File(dir, "card.json")
    file.writeText(json.toString())
    Logger.logDebug("QQFriendProfileCardViewModel", "card:$json")
    jsonLiveData.postValue(file.absolutePath)
  }

  /**
   * Saves the card JSON at [path] on the server; its link is then [getQrCodeUrl].
   */
  fun uploadLottieJson(path: String): Boolean {
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
      .addFormDataPart("card", File(path).readText())
      .build()
    HttpUtil.post(ServerUrls.QQ_CARD_SAVE_URL, body)?.use { response ->
      val result = JSONObject(response.body()?.string() ?: "{}")
      if (result.optInt("code", 1) != 0) throw Exception(result.optString("msg", "保存失败"))
      qrCodeUrl = result.getJSONObject("data").getString("url")
      return true
    }
    throw Exception("保存失败")
  }

  fun getQrCodeUrl() = qrCodeUrl
  // endregion
}
