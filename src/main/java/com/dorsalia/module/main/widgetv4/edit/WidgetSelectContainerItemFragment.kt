/*
 * Shows one container level's widgets as a list. A row can be tapped to open that widget, or
 * checked to add it to a multi-selection. Checked items live in selectedItems and are mirrored
 * into the view model: selectionLiveData holds the item a command acts on, pendingProperties marks
 * the highlighted row, and isDirty tracks whether exactly one item is checked. Commands arrive
 * through indexLiveData. After handling one, the fragment clears the selection and posts -1 so the
 * same value is not handled again.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import com.dorsalia.module.main.widgetv4.widget.IContainerLayerOperate
import com.dorsalia.module.main.widgetv4.widget.WidgetType

class WidgetSelectContainerItemFragment : BaseWidgetSettingsListFragment() {
  private lateinit var mContainerAdapter: BaseRecyclerAdapter<BaseWidgetProperties>
  /**
   * Holds the checked rows in the order they were checked.
   */
  private val selectedItems = mutableListOf<BaseWidgetProperties?>()

  override fun getItemList(): List<Pair<String, Int>> {
    return ArrayList()
  }

  override fun bindViews(view: View) {
    super.bindViews(view)
    viewModel.indexLiveData.observe(viewLifecycleOwner, {
      // Command 1 removes every checked item. Each item first calls notifyParent, then all of them
      // are dropped from the adapter data.
      if (it != null && it == 1) {
        selectedItems.forEach { it?.notifyParent() }
        mContainerAdapter.datas.removeAll(selectedItems)
        mContainerAdapter.notifyDataSetChanged()
        viewModel.selectionLiveData.value = null
        selectedItems.clear()
        viewModel.indexLiveData.postValue(-1)
      }
      else if (it != null && it == 4) {
        val selection = viewModel.selectionLiveData.value
        // Command 4 renames only the item in selectionLiveData and does nothing when that is null.
        selection?.let { widgetProperties ->
          DialogHelper.showInputDialog(context, "重命名", widgetProperties.title, { title: String ->
            widgetProperties.title = title
            // Only the renamed row is redrawn. The cancel path redraws every row, which also
            // unchecks every box because convert always binds unchecked.
            mContainerAdapter.notifyItemChanged(mContainerAdapter.datas.indexOf(widgetProperties))
            viewModel.selectionLiveData.value = null
            selectedItems.clear()
            viewModel.indexLiveData.postValue(-1)
          }, cancelAction = {
            mContainerAdapter.notifyDataSetChanged()
            viewModel.selectionLiveData.value = null
            selectedItems.clear()
            viewModel.indexLiveData.postValue(-1)
          })
        }
      }
    })
    mContainerAdapter = object :
      BaseRecyclerAdapter<BaseWidgetProperties>(context, R.layout.item_widget, ArrayList()) {
      override fun convert(
        holder: ViewHolder?,
        item: BaseWidgetProperties?,
        position: Int
      ) {
        val widgetTitle: TextView? = holder?.getView(R.id.widget_title_tv)
        val widgetDesc: TextView? = holder?.getView(R.id.widget_desc_tv)
        val checkBox: CheckBox? = holder?.getView(R.id.edit_check_box)
        val typeIcon : ImageView? = holder?.getView(R.id.widget_type_icon)
        val layer : ConstraintLayout? = holder?.getView(R.id.layer)
        widgetDesc?.text = item?.desc
        checkBox?.isChecked = false
        // The listener is detached before the check is reset, so a recycled row's old listener
        // does not fire for its previous item.
        checkBox?.setOnCheckedChangeListener(null)
        if(item?.title.isNullOrEmpty()){ widgetTitle?.text = WidgetType.getLabel(item!!.widgetType) } else {widgetTitle?.text = item?.title}
        layer?.isSelected = viewModel.pendingProperties == item
        typeIcon?.setImageResource(WidgetType.getIconResource(item!!.widgetType))
        checkBox?.setOnCheckedChangeListener { _, isChecked ->
          if (isChecked) {
            selectedItems.add(item)
            // isDirty is true only while one item is checked. Checking a first item gives size 1
            // and true; checking a second gives size 2 and false.
            viewModel.isDirty = selectedItems.size <= 1
            // The old highlighted row's index is read before pendingProperties changes, so both
            // the old and new rows are redrawn and the highlight moves.
            val currentIndex = mContainerAdapter.datas.indexOf(viewModel.pendingProperties)
            adapter.notifyItemChanged(position)
            viewModel.pendingProperties = item
            adapter.notifyItemChanged(currentIndex)
            viewModel.selectionLiveData.value = item
          } else {
            selectedItems.remove(item)
            // With two or more items still checked, the selection and isDirty stay unchanged.
            if (selectedItems.size == 1) {
              viewModel.isDirty = true
              viewModel.selectionLiveData.value = selectedItems[0]
            }
            if (selectedItems.isEmpty()) {
              viewModel.isDirty = false
              viewModel.selectionLiveData.value = null
            }
          }
        }
      }
    }
    mContainerAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
      override fun onItemClick(
        view: View?,
        holder: RecyclerView.ViewHolder?,
        position: Int
      ) {
        val properties = mContainerAdapter.datas[position]
        selectWidget(properties)
      }

      override fun onItemLongClick(
        view: View?,
        holder: RecyclerView.ViewHolder?,
        position: Int
      ): Boolean {
        // Returning false leaves long presses unconsumed.
        return false
      }
    })
    recyclerView.adapter = mContainerAdapter
    viewModel.widgetList.observe(viewLifecycleOwner, { newList ->
      selectedItems.clear()
      newList?.let {
        mContainerAdapter.datas = it
        mContainerAdapter.notifyDataSetChanged()
        val pendingProperties = viewModel.pendingProperties
        val index = it.indexOf(pendingProperties)
        if (index != -1) {
          recyclerView.smoothScrollToPosition(index)
        } else {
          // If the pending item is missing from the new list but its parent is present, the
          // highlight falls back to the parent.
          val pendingParent = viewModel.pendingProperties?.parent
          val parentIndex = it.indexOf(pendingParent)
          if (parentIndex != -1) {
            viewModel.pendingProperties = viewModel.pendingProperties?.parent
            recyclerView.smoothScrollToPosition(parentIndex)
          }
        }
      }
    })
    viewModel.propertiesUpdates.observe(viewLifecycleOwner, {
      it?.apply {
        val itemPosition = mContainerAdapter.datas.indexOf(it)
        mContainerAdapter.notifyItemInserted(itemPosition)
      }
    })
  }

  fun selectWidget(baseWidgetProperties: BaseWidgetProperties) {
    // Moves the highlight flag from the previous current widget to the tapped one and drops any
    // command selection.
    viewModel.current?.isHighlighted = false
    baseWidgetProperties.isHighlighted = true
    viewModel.current = baseWidgetProperties
    viewModel.selectionLiveData.value = null
    viewModel.pendingProperties = baseWidgetProperties
    // Only containers drill down, replacing the list with their viewgroup_items. Any other widget
    // leaves the list unchanged.
    if (viewModel.current is IContainerLayerOperate) {
      val containerProperties = viewModel.current as IContainerLayerOperate
      mContainerAdapter.datas = containerProperties.viewgroup_items
      mContainerAdapter.notifyDataSetChanged()
    }
  }
}
