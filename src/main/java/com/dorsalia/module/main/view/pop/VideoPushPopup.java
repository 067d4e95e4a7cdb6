package com.dorsalia.module.main.view.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.module.main.R;

/**
 * Bottom popup for a picked local video: trim it first, or publish it as it is.
 */
public class VideoPushPopup extends BasePopup implements View.OnClickListener {
    private View trimButton;
    private View submitButton;
    private View cancelButton;
    private OnActionListener listener;

    public VideoPushPopup(Context context, OnActionListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Builds the popup window once; show it with {@link #show}. */
    public void init() {
        build();
    }

    public void show(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }

    @Override
    protected void setupPopup() {
        setLayout(R.layout.video_push_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setDefaultTouchEnabled(true);
        setDimBackground(true);
    }

    @Override
    protected void initContentView(View view) {
        trimButton = view.findViewById(R.id.tv_trim);
        submitButton = view.findViewById(R.id.tv_submit);
        cancelButton = view.findViewById(R.id.tv_cancel);
        trimButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == trimButton) {
            listener.onTrim();
        } else if (v == submitButton) {
            listener.onSubmit();
        }
    }

    public interface OnActionListener {
        void onTrim();

        void onSubmit();
    }
}
