/*
 * A RecyclerView holder that only wraps the given item view.
 */
package com.dorsalia.module.main.card

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder internal constructor(
  parent: View,
  itemView: View
) : RecyclerView.ViewHolder(itemView)
