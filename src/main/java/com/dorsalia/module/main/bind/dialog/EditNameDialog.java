/*
 * Shows a dialog with a text field, a close icon and a confirm button, and passes the entered text
 * to a NameListener. Back presses and outside taps do not close it. The views are looked up and
 * wired in onCreate, after the layout is set.
 */
package com.dorsalia.module.main.bind.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorsalia.module.main.R;

public class EditNameDialog extends Dialog {
    ImageView closeView;
    TextView confirmView;
    EditText nameEdit;

    NameListener listener;

    public EditNameDialog(@NonNull Context context) {
        super(context);
    }

    private void bindClicks(){
        closeView.setOnClickListener(v -> {dismiss();});
        // Confirm does nothing while no listener is set: the dialog neither reports nor closes, so
        // the close icon is then the only way out.
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                String name = String.valueOf(nameEdit.getText());
                listener.onConfirm(name);
                dismiss();
            }
        });
    }

    private void initViews(){
        closeView = findViewById(R.id.iv_close);
        confirmView = findViewById(R.id.tv_confirm_name);
        nameEdit = findViewById(R.id.ed_name);
    }

    public EditNameDialog setListener(NameListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {window.setBackgroundDrawableResource(android.R.color.transparent);}
        setContentView(R.layout.dialog_set_link);
        initViews();
        bindClicks();
    }

    public interface NameListener {
        void onConfirm(String name);
    }
}
