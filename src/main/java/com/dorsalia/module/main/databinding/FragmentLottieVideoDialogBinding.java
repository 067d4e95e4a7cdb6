/*
 * Exposes the confirm text and the TitleView of fragment_lottie_video_dialog as public final
 * fields. The constructor also receives bottom, llEditContent and rlConfirm without keeping them.
 * Static inflate overloads take the component from DataBindingUtil when none is given and end in
 * inflateInternal with this layout id, with or without a parent. The bind overloads do the same
 * for an existing view and cast the result.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.round.RCRelativeLayout;

public abstract class FragmentLottieVideoDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TitleView titleLayout;

    /**
     * bottom and btnConfirm are both TextViews and sit next to each other, so the subclass's
     * argument order decides which one becomes the confirm field.
     */
    protected FragmentLottieVideoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView bottom, TextView btnConfirm, ConstraintLayout llEditContent,
            RCRelativeLayout rlConfirm, TitleView titleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.titleLayout = titleLayout;
    }

    @NonNull
    public static FragmentLottieVideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is null unless one was set for the whole app.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLottieVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent and attachToRoot false, the root comes back detached.
        return ViewDataBinding.<FragmentLottieVideoDialogBinding>inflateInternal(inflater, R.layout.fragment_lottie_video_dialog, null, false, component);
    }

    @NonNull
    public static FragmentLottieVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLottieVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the layout joins root; otherwise a non-null root only shapes
        // the layout parameters.
        return ViewDataBinding.<FragmentLottieVideoDialogBinding>inflateInternal(inflater, R.layout.fragment_lottie_video_dialog, root, attachToRoot, component);
    }

    public static FragmentLottieVideoDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLottieVideoDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of fragment_lottie_video_dialog, since the result is cast to
        // this type.
        return (FragmentLottieVideoDialogBinding)bind(component, view, R.layout.fragment_lottie_video_dialog); 
    }
}
