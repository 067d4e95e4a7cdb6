/*
 * A dialog that collects a display name and hands it to a listener. onCreate makes it
 * non-cancelable with a transparent window, then binds the views and wires the close and confirm
 * buttons. The listener should be set before confirm is pressed, because confirm does nothing
 * without it.
 */
package com.dorsalia.module.main.floatnotificationview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorsalia.module.main.R;

public class NameEditDialog extends Dialog {
    OnNameConfirmListener listener;
    ImageView closeIcon;
    TextView confirmButton;
    EditText nameEdit;

    private void bindClickListeners() {
        closeIcon.setOnClickListener(view->{
            dismiss();
        });
        // A name longer than six characters is cut, so "Alexandra" becomes "Alexan". An empty name
        // skips the listener but still closes the dialog. With no listener set, the button does
        // nothing and the dialog stays open.
        confirmButton.setOnClickListener(view -> {
            if (listener != null) {
                String name = String.valueOf(nameEdit.getText());
                if (name.length() > 6) {
                    name = name.substring(0, 6);
                }
                if (name.length() > 0) {
                    listener.onConfirm(name);
                }
                dismiss();
            }
        });
    }

    private void initViews() {
        closeIcon = findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.tv_confirm_name);
        nameEdit = findViewById(R.id.ed_name);
    }

    public NameEditDialog(@NonNull Context context) {
        super(context);
    }

    public NameEditDialog setOnNameConfirmListener(OnNameConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close it, so only the close icon or the confirm
        // button can dismiss it.
        setCancelable(false);
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_set_name);

        // Views are found only after setContentView, and before the listeners that use them are
        // attached.
        initViews();
        bindClickListeners();
    }

    public interface OnNameConfirmListener {
        void onConfirm(String name);
    }
}
