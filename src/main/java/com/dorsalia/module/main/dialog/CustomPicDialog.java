/*
 * Shows a picture dialog with an optional title, description, close icon and one or two buttons,
 * and reports taps to a DialogListener. Callers chain the setters before the dialog is first
 * shown. onCreate then inflates the layout, wires the views and applies the stored settings once
 * through updateViews, so setter calls made after that have no visible effect.
 */
package com.dorsalia.module.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.module.main.R;

public class CustomPicDialog extends Dialog {
    private String picUrl = "";
    private int picResId = -1;
    private String title = "";
    private String desc = "";
    private String button1Text = "";
    private String button2Text = "";

    private ImageView picView;
    private TextView titleView;
    private TextView descView;
    private ImageView closeView;
    private TextView button1View;
    private TextView button2View;

    private int minWidth;
    private int minHeight;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private boolean cancelable = false;

    /**
     * 显示关闭按钮
     */
    private boolean closeButtonVisible = true;

    /**
     * 回退是否自动dismiss对话框
     */
    private boolean backPressDismiss = true;

    private DialogListener listener;

    public CustomPicDialog(@NonNull Context context) {
        super(context);
    }


    private void updateViews() {
        if (minWidth > 0) {picView.setMinimumWidth(minWidth);}
        if (minHeight > 0) {picView.setMinimumHeight(minHeight);}
        // The cast requires im_pic's parent in dialog_custom_pic to be a ConstraintLayout; the
        // margins go into its params before the first layout pass.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) picView.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        layoutParams.rightMargin = marginRight;
        layoutParams.bottomMargin = marginBottom;

        // A URL and a resource id can both be set; both loads are started, and the resource load
        // is issued second.
        if (!picUrl.equals("")) {GlideImageLoader.loadUrl(getContext(), picUrl, picView);}
        if (picResId != -1) {GlideImageLoader.loadResource(getContext(), picResId, picView);}
        // A null or empty title hides its view instead of leaving a blank line; the description
        // below follows the same rule.
        boolean hasTitle = !(title == null || title.length() < 1);
        if (hasTitle) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        boolean hasDesc = !(desc == null || desc.length() < 1);
        if (hasDesc) {
            descView.setText(desc);
        } else {
            descView.setVisibility(View.GONE);
        }
        closeView.setVisibility(closeButtonVisible ? View.VISIBLE : View.GONE);
        // buttonVisibility 1 shows only the first button and 2 shows both; anything below 1 hides
        // both. An empty button text keeps the text from the layout.
        button1View.setVisibility(buttonVisibility >= 1 ? View.VISIBLE : View.GONE);
        button2View.setVisibility(buttonVisibility >= 2 ? View.VISIBLE : View.GONE);
        if (!button1Text.equals("")) {button1View.setText(button1Text);}
        if (!button2Text.equals("")) {button2View.setText(button2Text);}
    }
    private void initViews() {
        picView = findViewById(R.id.im_pic);
        titleView = findViewById((R.id.tv_title));
        descView = findViewById(R.id.tv_desc);
        closeView = findViewById(R.id.im_close);
        button1View = findViewById(R.id.tv_btn1);
        button2View = findViewById(R.id.tv_btn2);
        // Close always dismisses and then notifies the listener if there is one, whereas the two
        // buttons react only when a listener is set, notifying first and then dismissing.
        closeView.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {listener.onClose();}
        });
        button1View.setOnClickListener(view -> {
            if (listener != null) {
                listener.onButton1Click();
                dismiss();
            }
        });
        button2View.setOnClickListener(view -> {
            if (listener != null) {
                listener.onButton2Click();
                dismiss();
            }
        });
    }

    public CustomPicDialog setButton1Text(String text){
        this.button1Text = text;
        return this;
    }

    public CustomPicDialog setButton2Text(String text){
        this.button2Text = text;
        return this;
    }

    public CustomPicDialog setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public CustomPicDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public CustomPicDialog setPicResId(int picResId) {
        this.picResId = picResId;
        return this;
    }

    /**
     * This overload takes a String, so it only stores the text for tv_title and leaves the window
     * title untouched.
     */
    public CustomPicDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomPicDialog setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }
    /**
     * Replaces the default back handling: back dismisses while backPressDismiss is true and is
     * otherwise ignored, whatever the cancelable flag says.
     */
    @Override
    public void onBackPressed() {
        if (backPressDismiss) {dismiss();}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cancelable defaults to false, so touches outside the dialog do not close it.
        setCancelable(cancelable);
        Window window = getWindow();
        if (window != null) {window.setBackgroundDrawableResource(android.R.color.transparent);}
        setContentView(R.layout.dialog_custom_pic);
        // initViews must follow setContentView, since findViewById needs the inflated layout, and
        // updateViews needs the views that it finds.
        initViews();
        updateViews();
    }

    public interface DialogListener {
        void onClose();
        void onButton1Click();
        void onButton2Click();
    }

    /**
     * 1-1个按钮
     * 2-2个按钮
     */
    private int buttonVisibility = 2;
}
