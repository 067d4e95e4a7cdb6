/*
 * A permission prompt made of two images: a background drawable on the outer layout and a content
 * drawable inside it. A single tap anywhere on the background calls the confirm listener and
 * closes the dialog. Taps outside it do not close it, so confirming is the only way out shown
 * here.
 */
package com.dorsalia.module.main.dialog;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;

public class PermissionDialog extends BaseDialog {
    private OnConfirmListener listener;
    @DrawableRes
    private int backgroundRes;
    @DrawableRes
    private int contentRes;
    private Activity activity;

    /**
     * Private, so instances come only from the two factories; it turns off dismissal on outside
     * taps so the prompt cannot be skipped that way.
     */
    private PermissionDialog(Activity activity, @DrawableRes int backgroundRes, @DrawableRes int contentRes, OnConfirmListener listener) {
        super(activity);
        this.activity = activity;
        this.backgroundRes = backgroundRes;
        this.contentRes = contentRes;
        this.listener = listener;
        setDismissOnBackgroundClick(false);
    }

    public static PermissionDialog createWithBackground(Activity activity, @DrawableRes int backgroundRes, int contentRes, OnConfirmListener listener) {
        return new PermissionDialog(activity, backgroundRes,contentRes,listener);
    }

    /**
     * Same as createWithBackground but always uses the theme's standard permission background.
     */
    public static PermissionDialog createWithDefaultBackground(Activity activity,@DrawableRes int contentRes, OnConfirmListener listener){
        return new PermissionDialog(activity, R.drawable.theme_beautify_permission_dialog_bg,contentRes, listener);
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {
        RelativeLayout bgLayout = holder.getView(R.id.rlThemeBeautifyPermissionDialogBg);
        // The drawable is resolved against the Activity kept from construction, so that Activity
        // must still be valid when the view is bound.
        bgLayout.setBackground(ContextCompat.getDrawable(activity, backgroundRes));
        ImageView imageView = holder.getView(R.id.imgThemeBeautifyPermissionContent);
        imageView.setImageResource(contentRes);
        // The background layout, not a button, is the tap target; the listener is optional, but
        // dismissal happens either way.
        bgLayout.setOnClickListener((view)->{
            if (this.listener != null) {
                this.listener.onConfirm();
            }
            dismiss();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.simple_permission_dialog;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
