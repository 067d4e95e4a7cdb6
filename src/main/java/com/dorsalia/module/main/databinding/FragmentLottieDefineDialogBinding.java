/*
 * Exposes three image views of the fragment_lottie_define_dialog layout as typed public fields,
 * and offers static entry points that either inflate that layout or attach to a view already
 * inflated from it. Each overload without a component fills in DataBindingUtil's default component
 * and forwards to the overload that calls inflateInternal or ViewDataBinding's bind. The fields
 * are filled only through the protected constructor, which the subclass calls with views it looked
 * up by id.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;

public abstract class FragmentLottieDefineDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageView gifImage;

    @NonNull
    public final ImageView linkImage;

    @NonNull
    public final ImageView videoImage;

    /**
     * The subclass passes gifImage, linkImage and videoImage in this order, and all three are
     * ImageViews, so swapping two arguments still compiles but points a field at the wrong view.
     */
    protected FragmentLottieDefineDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView gifImage, ImageView linkImage, ImageView videoImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gifImage = gifImage;
        this.linkImage = linkImage;
        this.videoImage = videoImage;
    }

    @NonNull
    public static FragmentLottieDefineDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is null unless one was set for the whole app.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLottieDefineDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent and attachToRoot false, the root comes back detached and without parent
        // layout params, so the caller must add getRoot() to a hierarchy itself.
        return ViewDataBinding.<FragmentLottieDefineDialogBinding>inflateInternal(inflater, R.layout.fragment_lottie_define_dialog, null, false, component);
    }

    @NonNull
    public static FragmentLottieDefineDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated layout is added to root; when false, a non-null
        // root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLottieDefineDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLottieDefineDialogBinding>inflateInternal(inflater, R.layout.fragment_lottie_define_dialog, root, attachToRoot, component);
    }

    public static FragmentLottieDefineDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLottieDefineDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of fragment_lottie_define_dialog, because the result is cast
        // to this binding type.
        return (FragmentLottieDefineDialogBinding)bind(component, view, R.layout.fragment_lottie_define_dialog); 
    }
}
