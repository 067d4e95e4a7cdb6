/*
 * A guide dialog that only inflates its layout; bindView adds no data, listeners or behaviour to
 * it.
 */
package com.dorsalia.module.main.dialog;

import android.app.Activity;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;

public class PreviewGuideDialog extends BaseDialog {

  public PreviewGuideDialog(Activity activity) {
    super(activity);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.preview_guide_dialog;
  }

  @Override
  public void bindView(ViewHolder holder, BaseDialog dialog) {
  }
}
