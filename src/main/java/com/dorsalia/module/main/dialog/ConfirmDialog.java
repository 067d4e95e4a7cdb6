package com.dorsalia.module.main.dialog;

import android.app.Activity;

/**
 * The yes/no {@link HintDialog} under the name the older screens use: the text, a confirm button that
 * calls back and closes, and one that only closes.
 */
public class ConfirmDialog extends HintDialog {

    public ConfirmDialog(Activity activity, String text, ConfirmCallback callback) {
        super(activity, text, callback);
    }

    public static ConfirmDialog create(Activity activity, String text, ConfirmCallback callback) {
        return new ConfirmDialog(activity, text, callback);
    }

    /** Builds the dialog; its caller shows it with {@link #show()}. */
    public static ConfirmDialog show(Activity activity, String text, ConfirmCallback callback) {
        return new ConfirmDialog(activity, text, callback);
    }

    public ConfirmDialog showDialog() {
        show();
        return this;
    }

    public interface ConfirmCallback extends OnConfirmListener {
    }
}
