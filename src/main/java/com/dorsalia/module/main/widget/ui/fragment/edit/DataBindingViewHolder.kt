/*
 * Row holder that keeps a data binding and uses its root as the item view.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class DataBindingViewHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
