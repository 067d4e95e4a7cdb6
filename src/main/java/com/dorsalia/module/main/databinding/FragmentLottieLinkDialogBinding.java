/*
 * Exposes the confirm text, the LinkTextInputEditText title field and the TitleView of
 * fragment_lottie_link_dialog as public final fields. The constructor also receives bottom,
 * llEditContent and rlConfirm but keeps only those three fields. Static inflate and bind overloads
 * supply DataBindingUtil's default component when the caller gives none. They then route to
 * inflateInternal, or to ViewDataBinding's bind, for this layout id.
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
import com.dorsalia.module.main.card.LinkTextInputEditText;
import com.dorsalia.module.main.view.round.RCRelativeLayout;

public abstract class FragmentLottieLinkDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final LinkTextInputEditText etTitle;

    @NonNull
    public final TitleView titleLayout;

    /**
     * bottom and btnConfirm are adjacent TextView parameters. The subclass must pass them in this
     * order, or btnConfirm would hold the bottom text.
     */
    protected FragmentLottieLinkDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView bottom, TextView btnConfirm, LinkTextInputEditText etTitle,
            ConstraintLayout llEditContent, RCRelativeLayout rlConfirm, TitleView titleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.etTitle = etTitle;
        this.titleLayout = titleLayout;
    }

    @NonNull
    public static FragmentLottieLinkDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is null unless one was set for the whole app.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLottieLinkDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the returned root is detached.
        return ViewDataBinding.<FragmentLottieLinkDialogBinding>inflateInternal(inflater, R.layout.fragment_lottie_link_dialog, null, false, component);
    }

    @NonNull
    public static FragmentLottieLinkDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLottieLinkDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A non-null root provides layout parameters; when attachToRoot is also true, the layout
        // is added to it.
        return ViewDataBinding.<FragmentLottieLinkDialogBinding>inflateInternal(inflater, R.layout.fragment_lottie_link_dialog, root, attachToRoot, component);
    }

    public static FragmentLottieLinkDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLottieLinkDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of fragment_lottie_link_dialog, since the result is cast to
        // this type.
        return (FragmentLottieLinkDialogBinding)bind(component, view, R.layout.fragment_lottie_link_dialog); 
    }
}
