package com.dorsalia.module.main.view.cnPinyin;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What StickyHeaderDecoration asks of a list: the section of each position (RecyclerView.NO_ID for
 * none) and the header view of a section.
 */
public interface SectionCallback {
  long getSectionId(int position);

  RecyclerView.ViewHolder createHolder(ViewGroup parent);

  void bindHolder(RecyclerView.ViewHolder holder, int position);
}
