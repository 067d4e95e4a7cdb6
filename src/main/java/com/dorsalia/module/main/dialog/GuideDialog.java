package com.dorsalia.module.main.dialog;

import android.app.Activity;

/**
 * A guide picture (for example the tip that opens a guide video). Tapping the picture runs the
 * image listener and then the confirm listener; the close button runs the close listener and then
 * the cancel listener.
 */
public class GuideDialog extends BaseImageDialog {

    private OnImageClickListener imageClickListener;
    private DialogCallbacks.OnGuideConfirmListener confirmListener;
    private DialogCallbacks.OnGuideCancelListener cancelListener;

    public GuideDialog(Activity activity) {
        super(activity);
    }

    public static GuideDialog create(Activity activity) {
        return new GuideDialog(activity);
    }

    @Override
    protected void onImageClick() {
        if (imageClickListener != null) {
            imageClickListener.onImageClick();
        }
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    @Override
    protected void onClose() {
        super.onClose();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public GuideDialog setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    public GuideDialog setOnConfirmListener(DialogCallbacks.OnGuideConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public GuideDialog setOnCancelListener(DialogCallbacks.OnGuideCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public interface OnImageClickListener {
        void onImageClick();
    }
}
