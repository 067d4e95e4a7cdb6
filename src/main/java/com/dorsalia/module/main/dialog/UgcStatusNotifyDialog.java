/*
 * A work-status notice that picks a failure or success background and a matching button from an
 * int type, and shows a message string. The button calls the detail listener and closes the
 * dialog; a separate close icon only dismisses. Outside taps do not close it.
 */
package com.dorsalia.module.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;

public class UgcStatusNotifyDialog extends BaseDialog {

  private OnDetailClickListener listener;
  private Context               context;
  private int                   type;
  private String message;

  /**
   * The Activity is kept as the context for loading drawables when the view is bound.
   */
  public UgcStatusNotifyDialog(Activity activity, int type, String message, OnDetailClickListener onDetailClickListener) {
    super(activity);
    this.listener = onDetailClickListener;
    this.type = type;
    this.message = message;
    this.context = activity;
    setDismissOnBackgroundClick(false);
  }

  public static UgcStatusNotifyDialog create(Activity activity, int type, String message, OnDetailClickListener onDetailClickListener){
    return new UgcStatusNotifyDialog(activity, type, message, onDetailClickListener);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.ugc_status_notify_dialog;
  }

  @Override
  public void bindView(ViewHolder holder, BaseDialog dialog) {
    RelativeLayout rl_content = holder.getView(R.id.rl_content);
    ImageView iv_look = holder.getView(R.id.iv_look);
    //type == 0失败 1成功
    if (type == 0) {
      rl_content.setBackground(context.getResources().getDrawable(R.drawable.ugc_work_status_fail_bg));
      iv_look.setImageResource(R.drawable.ugc_work_status_notify_look_fail_detail_btn);
    } else if (type == 1) {
      rl_content.setBackground(context.getResources().getDrawable(R.drawable.ugc_work_status_suc_bg));
      iv_look.setImageResource(R.drawable.ugc_work_status_notify_look_detail_btn);
    }
    // Dismissal here happens only together with the listener call; with a null listener, tapping
    // the detail button does nothing.
    iv_look.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onDetailClick();
          dismiss();
        }
      }
    });
    TextView tv_content = holder.getView(R.id.tv_content);
    tv_content.setText(message);
    ImageView iv_close = holder.getView(R.id.iv_close);
    // The close icon dismisses without calling the detail listener.
    iv_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  public interface OnDetailClickListener {
    void onDetailClick();
  }
}
