// Stand-in for Matisse com.zhihu.matisse.internal.entity.IncapableCause (library not served).
package com.zhihu.matisse.internal.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/** Why an item cannot be picked, and how to tell the user. */
public class IncapableCause {
    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;
    public static final int NONE = 0x02;

    private final int form;
    private final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null) {
            return;
        }
        if (cause.form == DIALOG) {
            new AlertDialog.Builder(context).setMessage(cause.message).setPositiveButton(android.R.string.ok, null).show();
        } else if (cause.form == TOAST) {
            Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
        }
    }
}
