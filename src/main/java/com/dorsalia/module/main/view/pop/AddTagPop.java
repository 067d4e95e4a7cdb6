/*
 * Declares a full-width, content-height popup from the add-tag layout, with default touch handling
 * and a dimmed background; its content view needs no further setup.
 */
package com.dorsalia.module.main.view.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.module.main.R;

public class AddTagPop extends BasePopup {

  public AddTagPop(Context context) {
    super(context);
  }

  @Override
  protected void setupPopup() {
    setLayout(R.layout.add_tag_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    setDefaultTouchEnabled(true);
    setDimBackground(true);
  }

  @Override
  protected void initContentView(View root) {
  }

}
