package com.dorsalia.module.main.dialog;

/**
 * Listeners of the guide dialogs: confirm is the user taking the guide (tapping its picture),
 * cancel is closing it.
 */
public final class DialogCallbacks {

    private DialogCallbacks() {
    }

    public interface OnGuideConfirmListener {
        void onConfirm();
    }

    public interface OnGuideCancelListener {
        void onCancel();
    }
}
