/*
 * Shows a text message in a BaseDialog frame that ignores background taps. The confirm image calls
 * the listener and closes, while the continue image only closes.
 */
package com.dorsalia.module.main.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;

/**
 * 提示对话框
 *
 */
public class HintDialog extends BaseDialog {

    private OnConfirmListener listener;
    private String hintText;

    public HintDialog(Activity activity, String text, OnConfirmListener listener) {
        super(activity);
        this.listener = listener;
        this.hintText = text;
        // Only the two images close this dialog; a background tap does not dismiss it.
        setDismissOnBackgroundClick(false);
    }

    public static HintDialog create(Activity activity, String text, OnConfirmListener listener) {
        return new HintDialog(activity, text, listener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.common_tips_dialog;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {
        ImageView confirm = holder.getView(R.id.iv_confirm);
        ImageView hint = holder.getView(R.id.iv_continue);

        TextView hintTv = holder.getView(R.id.tv_hint);
        hintTv.setText(hintText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the dialog is dismissed either way.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        // Dismisses without notifying the listener.
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
