/*
 * Shows the global values (text, color, bitmap) of the layer being edited, and lets the user edit,
 * delete or rename them. getGlobalsItems picks the list: the current layer if it is a
 * GlobalsManager, otherwise the nearest GlobalsManager above its parent, or the root layer when
 * nothing is current. The adapter holds (type, propertiesType) pairs that mirror that list by
 * position, and bindGlobalsItem uses the same position to fetch the GlobalsItem. Each edit writes
 * item.value.value, notifies the adapter and calls rootLayer.onTimeChanged with the item id. A
 * bitmap pick sets pendingItem before the picker opens, and onImageChosen uses it and then clears
 * it.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.dorsalia.lib.instrument.graphics.CachedColor
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.show
import com.dorsalia.module.main.view.colorPicker.ColorSelectListener
import com.dorsalia.module.main.widget.ui.dialog.edit.ColorPickerDialog
import com.dorsalia.module.main.widgetv4.WidgetEditViewModel
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.edit.dialog.WidgetGlobalsTextEditDialog
import com.dorsalia.module.main.widgetv4.helper.PlaceholderTextFormatter
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import com.dorsalia.module.main.widgetv4.ui.GridWidgetActivity
import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import com.dorsalia.module.main.widgetv4.widget.GlobalsItem
import com.dorsalia.module.main.widgetv4.widget.GlobalsManager
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

class WidgetEditGlobalsFragment : BaseBitmapChooseFragment() {
    /**
     * Used as the request code for the Matisse picker launched from a BITMAP row.
     */
    override val requestCode: Int = 35
    /**
     * Scoped to the host activity, so it holds the activity's shared editing state; the override
     * at the end of the class exposes it as viewModel.
     */
    private val viewModel2: WidgetEditViewModel by activityViewModels()
    /**
     * Holds ticked rows in the order they were ticked. Removal and rename act on these exact
     * instances, and rename uses only the first one.
     */
    private val selectedItems = mutableListOf<GlobalsItem>()

    /**
     * Refills the adapter's list in place. bindGlobalsItem indexes getGlobalsItems() by adapter
     * position, so call this after every add or remove to keep both lists the same length and
     * order.
     */
    private fun refreshAdapterData() {
        val items = adapter.items
        items.clear()
        getGlobalsItems().forEach {
            items.add(
                it.value.type to it.value.propertiesType
            )
        }
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("Range")
    private fun showColorPicker(item: GlobalsItem) {
        val dialog = ColorPickerDialog().apply {
            // The alpha comes from the parsed stored color, so a value with alpha 0x80 opens the
            // picker at alpha 128.
            color = Color.parseColor(item.value.value)
            adjustAlpha = true
            alpha = Color.alpha(color)
            colorListener = object : ColorSelectListener {
                override fun onColorSelected(color: Int) {
                    item.value.value = CachedColor.toHexString(color)
                    // The position is looked up again when the callback runs, instead of being
                    // captured when the dialog opened.
                    adapter.notifyItemChanged(getGlobalsItems().indexOf(item))
                    // Posted to the view's message queue, so the root layer's refresh runs after
                    // this callback returns; requireView throws if the fragment's view is gone.
                    this@WidgetEditGlobalsFragment.requireView().post {
                        viewModel.rootLayer.onTimeChanged(item.id, viewModel.isSelected, viewModel.isPreviewing)
                    }
                }
            }
        }
        dialog.show(childFragmentManager, "ColorPickerDialog")
    }

    // Walks up the parent chain to the nearest layer that owns globals
    private tailrec fun findKomponentLayer(properties: BaseWidgetProperties?): GlobalsManager {
        return if (properties is GlobalsManager) properties else findKomponentLayer(properties?.parent)
    }

    /**
     * The parent!! throws when a current layer that is not a GlobalsManager has no parent.
     */
    private fun getGlobalsItems(): MutableList<GlobalsItem> {
        return viewModel.current?.let {
            if (it is GlobalsManager)
                it.globalsList
            else
                findKomponentLayer(it.parent!!).globalsList
        } ?: viewModel.rootLayer.globalsList
    }

    override fun bindViews(view: View) {
        super.bindViews(view)
        // Treats globals as a one-shot event. A non-null item is added to the owning layer, then
        // the value is reset to null so it is not added a second time; the null that comes back is
        // skipped by item?.let.
        viewModel.globals.observe(viewLifecycleOwner, object : Observer<GlobalsItem?> {
            override fun onChanged(item: GlobalsItem?) {
                item?.let {
                    val current = viewModel.current
                    if (current != null) {
                        // findKomponentLayer checks current itself first, so this picks the same
                        // owner that getGlobalsItems reads from.
                        findKomponentLayer(current).addGlobal(item)
                    } else {
                        viewModel.rootLayer.addGlobal(item)
                    }

                    viewModel.globals.postValue(null)
                    refreshAdapterData()
                }
            }
        })

        // Value 2 removes every selected item, and value 4 opens rename for the first selected
        // item; any other value does nothing.
        viewModel.countLiveData.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                when(integer){
                    2 -> {
                        for (item in selectedItems) {
                            viewModel.current?.let { current ->
                                if (current is GlobalsManager) {
                                    current.globalsList.remove(item)

                                }else{
                                    findKomponentLayer(current.parent!!).globalsList.remove(item)
                                }
                            } ?: viewModel.rootLayer.globalsList.remove(item)
                            // Called for each removed id so the root layer can refresh whatever
                            // used that global.
                            viewModel.rootLayer.onTimeChanged(item.id, viewModel.isSelected, viewModel.isPreviewing)
                        }
                        selectedItems.clear()
                        refreshAdapterData()
                        // Cleared together with the selection, which was emptied just above.
                        viewModel.messages.value = false
                    }
                    4 -> {
                        if (selectedItems.isNotEmpty()) {
                            val item = selectedItems[0]
                            // The new title is limited to 9 characters. Confirm and cancel both
                            // rebind the row, which unticks its checkbox, and both empty the
                            // selection.
                            DialogHelper.showInputDialog(
                                context = context,
                                title = "重命名",
                                content = item.value.title,
                                confirmAction = { s ->
                                    item.value.title = s
                                    adapter.notifyItemChanged(getGlobalsItems().indexOf(item))
                                    selectedItems.clear()
                                },
                                editTextMaxLength = 9,
                                cancelAction = {
                                    adapter.notifyItemChanged(getGlobalsItems().indexOf(item))
                                    selectedItems.clear()
                                })
                        }
                    }
                }
            }
        })
    }

    /**
     * Uses the same mapping as refreshAdapterData, but builds a new list for the base class.
     */
    override fun getItemList(): List<Pair<String, Int>> {
        val list = mutableListOf<Pair<String, Int>>()
        getGlobalsItems().forEach {
            list.add(it.value.type to it.value.propertiesType)
        }
        return list
    }

    override fun initData() {
        super.initData()
        refreshAdapterData()
    }

    /**
     * Reads pendingItem, so it is valid only between tapping a bitmap row and onImageChosen; it
     * throws when pendingItem is null.
     */
    override val sourcePath: String
        get() = pendingItem!!.value.getValue(
            viewModel.isSelected,
            viewModel.isPreviewing
        )

    private var pendingItem: GlobalsItem? = null

    /**
     * Rows are recycled, so the old checkbox listener is removed before isChecked is reset;
     * otherwise a stale listener would fire and remove some other item from selectedItems.
     */
    override fun bindGlobalsItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        super.bindGlobalsItem(holder, pair, position)
        val globalsTitle: TextView? = holder?.getView(R.id.globals_title)
        val globalsEditText: MaterialButton? = holder?.getView(R.id.globals_value)
        val globalsPreview: ImageView? = holder?.getView(R.id.globals_preview)
        val globalsCheckbox: CheckBox? = holder?.getView(R.id.cb_global)
        val globalsDesc: TextView? = holder?.getView(R.id.globals_desc)
        val globalsIcon: ImageView? = holder?.getView(R.id.globals_icon)
        // The item is fetched by position from the live list, while pair comes from the adapter's
        // copy; the two must stay aligned.
        val item = getGlobalsItems()[position]
        globalsCheckbox?.apply {
            isChecked = false
            setOnCheckedChangeListener(null)
        }
        globalsTitle?.text = item.value.title.toString()
        globalsEditText?.text = item.value.value.toString()
        if (item.value.desc.isNotEmpty()) {
            globalsDesc?.text = item.value.desc
            globalsDesc?.show()
            // Tapping the description forwards to the value button, so it opens the same editor.
            globalsDesc?.setOnClickListener {
                globalsEditText?.performClick()
            }
        } else {
            globalsDesc?.hide()
            globalsDesc?.setOnClickListener(null)
        }
        when (pair?.first) {
            "TEXT" -> {
                globalsIcon?.setImageResource(R.drawable.widgetv3_text_icon)
                globalsPreview?.hide()
                // For TEXT rows this replaces the raw text set above with the resolved placeholder
                // text.
                globalsEditText?.text = PlaceholderTextFormatter.resolveText(item.value.value)
                globalsEditText?.setOnClickListener {
                    val globalsTextEditDialog =
                        WidgetGlobalsTextEditDialog(item.value.value) {
                            item.value.value = it
                            // Unlike the color path, this uses the position captured when the row
                            // was bound.
                            adapter.notifyItemChanged(position)
                            viewModel.rootLayer.onTimeChanged(item.id, viewModel.isSelected, viewModel.isPreviewing)
                        }
                    globalsTextEditDialog.show(
                        (context as BaseActivity).supportFragmentManager,
                        "WidgetGlobalsTextEditDialog"
                    )
                }
            }

            "COLOR" -> {
                globalsIcon?.setImageResource(R.drawable.widgetv3_color_icon)
                globalsPreview?.show()
                // Color.parseColor throws IllegalArgumentException if the stored value is not a
                // color string it can parse.
                globalsPreview?.setImageDrawable(ColorDrawable(Color.parseColor(item.value.value)))
                globalsEditText?.setOnClickListener { showColorPicker(item) }
                globalsPreview?.setOnClickListener { globalsEditText?.performClick() }
            }

            "BITMAP" -> {
                globalsEditText?.text = "位图"
                globalsIcon?.setImageResource(R.drawable.widgetv3_bitmap_icon)
                globalsPreview?.show()
                // The file path depends on the selected and previewing flags; an empty path shows
                // the bitmap icon instead of a preview.
                val valuePath = item.value.getValue(viewModel.isSelected, viewModel.isPreviewing)
                if (valuePath.isNotEmpty()) {
                    // Decodes the whole file on each bind. decodeFile returns null for an
                    // unreadable file, and setImageBitmap(null) leaves the preview blank.
                    val bitmap = BitmapFactory.decodeFile(valuePath)
                    globalsPreview?.setImageBitmap(bitmap)
                } else {
                    globalsPreview?.setImageResource(R.drawable.widgetv3_bitmap_icon)
                }
                globalsEditText?.setOnClickListener {
                    // Stored before the picker opens so that onImageChosen and sourcePath know
                    // which item to update. The picker allows one image, no camera capture, and
                    // shows 3 columns.
                    pendingItem = item
                    val selectionCreator = Matisse.from(this).choose(MimeType.ofImage())
                    selectionCreator.countable(false)
                    selectionCreator.capture(false)
                    selectionCreator.imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
                    selectionCreator.maxSelectable(1)
                    selectionCreator.spanCount(3)
                    selectionCreator.forResult(requestCode)
                }
                globalsPreview?.setOnClickListener { globalsEditText?.performClick() }
            }
        }
        // Rows with an id below 100, and every row inside GridWidgetActivity, get no checkbox, so
        // they can never be deleted or renamed here.
        if (item.id < 100 || context is GridWidgetActivity) {
            globalsCheckbox?.hide()
        } else {
            globalsCheckbox?.show()
        }
        globalsCheckbox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedItems.add(item)
            } else {
                selectedItems.remove(item)
            }
            // isDirty is true only when exactly one item is selected; ticking a second item sets
            // it back to false. messages stays true while any item is selected.
            viewModel.isDirty = selectedItems.size == 1
            viewModel.messages.value = selectedItems.isNotEmpty()
        }
    }

    /**
     * Passes the current path, the chosen source, the config title and the flags to
     * WidgetSaveManager, and stores the returned path as the new value. It then refreshes and
     * notifies the row and clears pendingItem, which must be non-null on entry.
     */
    override fun onImageChosen(source: String) {
        pendingItem!!.value.value =
            WidgetSaveManager.saveBitmapFile(
                pendingItem!!.value.getValue(
                    viewModel.isSelected,
                    viewModel.isPreviewing
                ), source, viewModel.config.title,
                viewModel.isSelected, viewModel.isPreviewing
            )
        viewModel.rootLayer.onTimeChanged(pendingItem!!.id, viewModel.isSelected, viewModel.isPreviewing)
        val items = getGlobalsItems()
        adapter.notifyItemChanged(items.indexOf(pendingItem!!))
        pendingItem = null
    }

    /**
     * Backs the base class's viewModel with the activity-scoped instance.
     */
    override val viewModel: WidgetEditViewModel
        get() = viewModel2
}
