/*
 * Abstract data-binding class for the account_bind_activity layout. It exposes the two included
 * account-item bindings and a bindable listener variable, whose setter is left to the concrete
 * subclass. The static bind and inflate overloads all end in ViewDataBinding.bind or
 * inflateInternal with this layout id. Overloads without a component fill in DataBindingUtil's
 * default.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.setting.AccountBindActivity;

public abstract class AccountBindActivityBinding extends ViewDataBinding {
    /**
     * Written through setListener; the subclass forwards it to both included item bindings when it
     * rebinds.
     */
    @Bindable
    protected AccountBindActivity listener;
    @NonNull
    public final CommonAccountBindItemBinding rlMobileBind;
    @NonNull
    public final CommonAccountBindItemBinding rlQqBind;

    protected AccountBindActivityBinding(Object obj, View view, int i, CommonAccountBindItemBinding commonAccountBindItemBinding,
            CommonAccountBindItemBinding commonAccountBindItemBinding2, TitleView titleView) {
        // i is the number of observed local fields; the subclass passes 2, one per included
        // binding.
        super(obj, view, i);
        this.rlMobileBind = commonAccountBindItemBinding;
        // Registering each included binding as contained routes its rebind requests through this
        // parent binding.
        setContainedBinding(this.rlMobileBind);
        this.rlQqBind = commonAccountBindItemBinding2;
        setContainedBinding(this.rlQqBind);
    }

    @Deprecated
    public static AccountBindActivityBinding bind(@NonNull View view, @Nullable Object obj) {
        // The deprecated component argument is passed straight through, and the cast assumes the
        // view was laid out from account_bind_activity.
        return (AccountBindActivityBinding) ViewDataBinding.bind(obj, view, R.layout.account_bind_activity);
    }

    public static AccountBindActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountBindActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public AccountBindActivity getListener() {
        return this.listener;
    }

    public abstract void setListener(@Nullable AccountBindActivity accountBindActivity);

    @NonNull
    public static AccountBindActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToParent z decides whether the root is added to viewGroup or only takes its layout
        // parameters.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AccountBindActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflates with no parent and without attaching, so the caller adds the root view itself.
        return (AccountBindActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.account_bind_activity, null, false, obj);
    }

    @Deprecated
    @NonNull
    public static AccountBindActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (AccountBindActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.account_bind_activity, viewGroup, z, obj);
    }
}
