package com.dorsalia.module.main.dialog;

import android.app.Activity;

/**
 * A picture telling that the work was saved; tapping it confirms. Every way it goes away (the
 * tap, or the scrim once it is cancelable) reports the dismissal.
 */
public class ShareTipDialog extends BaseImageDialog {

    private ShareTipDialogListener listener;
    private BaseDialog.OnDismissListener dismissListener;

    public interface ShareTipDialogListener {
        void onConfirm();
    }

    public ShareTipDialog(Activity activity) {
        super(activity);
    }

    public static ShareTipDialog create(Activity activity) {
        return new ShareTipDialog(activity);
    }

    public void setListener(ShareTipDialogListener listener) {
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        setDismissOnBackgroundClick(cancelable);
    }

    public void setOnDismissListener(BaseDialog.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onImageClick() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
