/*
 * Offers a choice between a local image, an app icon, a VIP icon and cancel in a dimmed popup.
 * Each choice calls the matching listener method and then closes the popup. The VIP row is shown
 * only when vipEnabled is true.
 */
package com.dorsalia.module.main.view.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.module.main.R;

public class ImageSelectPopup extends BasePopup implements View.OnClickListener {
    private TextView localButton;
    private TextView appIconButton;
    private RelativeLayout vipIconLayout;
    private TextView cancelButton;
    private ImageSelectListener listener;
    //是否开启内置图标入口
    private boolean vipEnabled;

    public ImageSelectPopup(Context context, boolean vipEnabled, ImageSelectListener listener) {
        super(context);
        this.listener = listener;
        this.vipEnabled = vipEnabled;
    }

    @Override
    protected void setupPopup() {
        setLayout(R.layout.custom_image_select_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setDefaultTouchEnabled(true);
        setDimBackground(true);
    }

    @Override
    protected void initContentView(View view) {
        localButton = view.findViewById(R.id.tv_local);
        appIconButton = view.findViewById(R.id.tv_app_icon);
        vipIconLayout = view.findViewById(R.id.rl_vip_icon);
        cancelButton = view.findViewById(R.id.tv_cancel);
        localButton.setOnClickListener(this);
        appIconButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        vipIconLayout.setOnClickListener(this);
        // With the flag off, the row is removed from the layout, so it takes no space and cannot
        // be clicked.
        if (!vipEnabled) {
            vipIconLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every option calls the listener first and then dismisses, so the listener runs while the
        // popup is still showing.
        if (v == localButton) {
            listener.onLocalClick();
            dismiss();
        } else if (v == appIconButton) {
            listener.onAppIconClick();
            dismiss();
        } else if (v == vipIconLayout) {
            listener.onVipIconClick();
            dismiss();
        } else if (v == cancelButton) {
            listener.onCancel();
            dismiss();
        }
    }

    public interface ImageSelectListener {
        void onLocalClick();

        void onAppIconClick();

        void onVipIconClick();

        void onCancel();
    }


}
