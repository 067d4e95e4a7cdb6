/*
 * Lists the SVG icons described in a JSON asset whose path comes from the fragment arguments, and
 * returns the tapped icon to the hosting activity as its result. onReadArguments stores the path,
 * then initData parses the asset on the IO dispatcher, builds the adapter back on the main thread
 * and attaches it to the RecyclerView set in bindViews. bindViews must therefore have run before
 * the coroutine reaches the adapter assignment. A tap packs the row position, icon name, code and
 * asset path into an SvgConfig and finishes the activity with RESULT_OK.
 */
package com.dorsalia.module.main.widgetv4.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.SvgBeanItem
import com.dorsalia.module.main.bean.SvgConfig
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.view.CustomSVGView
import com.dorsalia.module.main.widgetv4.NewAppWidgetConfigureActivity
import com.dorsalia.module.main.widgetv4.WidgetNameViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.fragment_svg_content.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SvgContentFragment : BaseFragment() {
  private lateinit var mRecyclerView: RecyclerView
  private val nameViewModel: WidgetNameViewModel by activityViewModels()
  private lateinit var mAdapter: BaseRecyclerAdapter<SvgBeanItem>
  /**
   * lateinit, so reading it before onReadArguments has run throws.
   */
  private lateinit var mSvgFileName: String
  override fun getLayoutId(): Int = R.layout.fragment_svg_content

  override fun initViews() {

  }

  override fun onReadArguments(bundle: Bundle) {
    // The key must match the one newInstance writes.
    mSvgFileName = bundle.getString(KEY_FILE_NAME).toString()
  }

  override fun initData() {
    // Exceptions thrown in the launched block reach this handler, which only logs. When the load
    // fails, stopLoading and the adapter setup below are skipped.
    lifecycleScope.launch(Dispatchers.Main + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
      CoroutineExceptionHandler {
      override fun handleException(context: CoroutineContext, exception: Throwable) {
        logMessage("加载出错")
      }
    }) {
      showLoading()
      // The coroutine suspends here while the asset is read and parsed off the main thread, then
      // resumes on Main with the resulting list.
      val svgList = withContext(Dispatchers.IO + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
          exception.printStackTrace()
        }
      }) {
        JsonUtils.readListFromString(FileExUtils.readAssetText(context, mSvgFileName), SvgBeanItem::class.java)
      }
      stopLoading()
      // The adapter is created only once the parsed list exists, so it is never bound with partial
      // data.
      mAdapter = object : BaseRecyclerAdapter<SvgBeanItem>(context, R.layout.item_svg_icon, svgList) {
        override fun convert(holder: ViewHolder?, item: SvgBeanItem?, position: Int) {
          // With a null holder the nullable cast yields null, and the safe call below then skips
          // binding instead of throwing.
          val svgView = holder?.getView(R.id.svg_view) as CustomSVGView?
          svgView?.svgBeanItem = item
        }
      }
      mAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
        override fun onItemClick(v: View?, holder: RecyclerView.ViewHolder?, position: Int) {
          // The clicked position indexes the adapter's data list.
          val item = mAdapter.datas[position]
          val newConfig = SvgConfig()
          // Pairs the row with its asset file. For example, tapping the third icon of the list
          // loaded from jsonName stores index 2 together with that path.
          newConfig.index = position
          newConfig.name = item.properties.name
          newConfig.code = item.properties.code
          newConfig.jsonName = mSvgFileName
          val intent = Intent(context, NewAppWidgetConfigureActivity::class.java)
          // The config is sent back as a JSON string under "newConfig". The following lines cast
          // context to BaseActivity, so any other host type throws there.
          intent.putExtra("newConfig", newConfig.toJSONString())
          (context as BaseActivity).setResult(Activity.RESULT_OK, intent)
          (context as BaseActivity).finish()
        }

        override fun onItemLongClick(v: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
          // Returning false leaves long presses unconsumed.
          return false
        }
      })
      mRecyclerView.adapter = mAdapter
    }
  }

  override fun bindViews(view: View) {
    mRecyclerView = svg_content_rv
  }


  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    private const val KEY_FILE_NAME = "svg_file_name"

    /**
     * The path goes into the arguments Bundle, which the framework restores when the fragment is
     * recreated.
     */
    fun newInstance(fileName: String): SvgContentFragment {
      return SvgContentFragment().also {
        it.arguments = Bundle().apply {
          putString(KEY_FILE_NAME, fileName)
        }
      }
    }
  }


}
