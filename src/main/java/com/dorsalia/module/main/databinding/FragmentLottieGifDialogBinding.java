/*
 * Gives typed access to the views of fragment_lottie_gif_dialog: a confirm text, a back image, a
 * choose-gif text, a gif image, a row of nine location images, a BubbleSeekBar and a debug text.
 * The protected constructor receives twenty views in a fixed parameter order and keeps fifteen of
 * them as public final fields. Static inflate overloads fill in DataBindingUtil's default
 * component when none is given and end in inflateInternal for this layout id. The bind overloads
 * do the same for a view already inflated from that layout and cast the result.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.bubbleseekbar.BubbleSeekBar;
import com.dorsalia.module.main.view.round.RCRelativeLayout;

public abstract class FragmentLottieGifDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView ivChooseGif;

    @NonNull
    public final ImageView ivGif;

    @NonNull
    public final ImageView ivLocation1;

    @NonNull
    public final ImageView ivLocation2;

    @NonNull
    public final ImageView ivLocation3;

    @NonNull
    public final ImageView ivLocation4;

    @NonNull
    public final ImageView ivLocation5;

    @NonNull
    public final ImageView ivLocation6;

    @NonNull
    public final ImageView ivLocation7;

    @NonNull
    public final ImageView ivLocation8;

    @NonNull
    public final ImageView ivLocation9;

    @NonNull
    public final BubbleSeekBar seekBar;

    @NonNull
    public final TextView tvDebug;

    /**
     * The parameter order must match the arguments the subclass passes, since most parameters
     * share a type: swapping ivLocation3 and ivLocation4 would still compile but store the wrong
     * image in each field.
     */
    protected FragmentLottieGifDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView btnConfirm, ImageView ivBack, ImageView ivBg, TextView ivChooseGif, ImageView ivGif,
            ImageView ivLocation1, ImageView ivLocation2, ImageView ivLocation3, ImageView ivLocation4,
            ImageView ivLocation5, ImageView ivLocation6, ImageView ivLocation7, ImageView ivLocation8,
            ImageView ivLocation9, RelativeLayout llBottom, ConstraintLayout llEditContent,
            RCRelativeLayout rlConfirm, BubbleSeekBar seekBar, TextView tvDebug, TextView tvLabel) {
        // localFieldCount tells the base class how many observed fields to track; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.ivBack = ivBack;
        this.ivChooseGif = ivChooseGif;
        this.ivGif = ivGif;
        // The nine location images are kept in numeric order, from ivLocation1 through
        // ivLocation9.
        this.ivLocation1 = ivLocation1;
        this.ivLocation2 = ivLocation2;
        this.ivLocation3 = ivLocation3;
        this.ivLocation4 = ivLocation4;
        this.ivLocation5 = ivLocation5;
        this.ivLocation6 = ivLocation6;
        this.ivLocation7 = ivLocation7;
        this.ivLocation8 = ivLocation8;
        this.ivLocation9 = ivLocation9;
        this.seekBar = seekBar;
        this.tvDebug = tvDebug;
    }

    @NonNull
    public static FragmentLottieGifDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is null unless one was set for the whole app.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLottieGifDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent and attachToRoot false, the root comes back detached, and the caller must
        // place getRoot() in a hierarchy.
        return ViewDataBinding.<FragmentLottieGifDialogBinding>inflateInternal(inflater, R.layout.fragment_lottie_gif_dialog, null, false, component);
    }

    @NonNull
    public static FragmentLottieGifDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is true the layout is added to root; otherwise a non-null root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLottieGifDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLottieGifDialogBinding>inflateInternal(inflater, R.layout.fragment_lottie_gif_dialog, root, attachToRoot, component);
    }

    public static FragmentLottieGifDialogBinding bind(@NonNull View view) {
        // Passes the default component to the overload that looks up the binding for this layout
        // id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLottieGifDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of fragment_lottie_gif_dialog for the cast to this type to
        // hold.
        return (FragmentLottieGifDialogBinding)bind(component, view, R.layout.fragment_lottie_gif_dialog); 
    }
}
