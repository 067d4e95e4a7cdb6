/*
 * Plain row holder shared by both icon adapters.
 */
package com.dorsalia.module.main.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
