/*
 * Dialog that shows a RotateLoadingView from the rotate_loading_view layout, starting its spinner
 * when shown and stopping it on hide or dismiss. loadingView is found in onCreate, so it stays
 * null until the dialog is first created. Every use of it checks for null. show() and onStart both
 * start the spinner only when it is not already loading, so the second of the two calls does
 * nothing.
 */
package com.dorsalia.module.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dorsalia.module.common.R;

public class LoadingDialog extends Dialog {
    private Context context = null;
    private RotateLoadingView loadingView;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        // Kept so that show() can check whether an owning Activity is finishing.
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rotate_loading_view);

        setCancelable(true);
        // The back key can cancel the dialog, but a touch outside it cannot.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        loadingView = findViewById(R.id.loading);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (loadingView != null) {
            if (!loadingView.isLoading()) {
                loadingView.show();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        // Showing is skipped for a finishing Activity, because adding a dialog window to an
        // Activity that is going away can fail.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        super.show();
        if (loadingView != null && !loadingView.isLoading()) {
            loadingView.show();
        }
    }
}
