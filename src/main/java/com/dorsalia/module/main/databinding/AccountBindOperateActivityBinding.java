/*
 * Abstract data-binding class for the account_bind_operate_activity layout. It keeps two buttons,
 * two edit texts, two relative layouts and two text views as public final fields, and declares no
 * binding variables. Its static bind and inflate overloads end in ViewDataBinding.bind or
 * inflateInternal with this layout id. They use DataBindingUtil's default component when none is
 * given.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;

public abstract class AccountBindOperateActivityBinding extends ViewDataBinding {
    @NonNull
    public final Button btnGetCode;
    @NonNull
    public final Button button;
    @NonNull
    public final EditText etEditCode;
    @NonNull
    public final EditText etEditMobile;
    @NonNull
    public final RelativeLayout rlCodeEdit;
    @NonNull
    public final RelativeLayout rlMobileEdit;
    @NonNull
    public final TextView tvTips;
    @NonNull
    public final TextView tvTitle;

    /**
     * Parameters arrive from the subclass's slots: btnGetCode 9, button 11, etEditCode 10,
     * etEditMobile 7, rlCodeEdit 8, tvTips 3 and tvTitle 2. rlMobileEdit takes the third
     * RelativeLayout (slot 5, rl_mobile_edit), not the second (slot 4, rl_edit_content).
     */
    protected AccountBindOperateActivityBinding(Object obj, View view, int i, Button button, Button button2, EditText editText,
            EditText editText2, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3,
            TitleView titleView, TextView textView, TextView textView2, TextView textView3) {
        // i is the count of observed fields, 0 here since the layout binds no variables.
        super(obj, view, i);
        this.btnGetCode = button;
        this.button = button2;
        this.etEditCode = editText;
        this.etEditMobile = editText2;
        this.rlCodeEdit = relativeLayout;
        this.rlMobileEdit = relativeLayout3;
        this.tvTips = textView2;
        this.tvTitle = textView3;
    }

    @Deprecated
    public static AccountBindOperateActivityBinding bind(@NonNull View view, @Nullable Object obj) {
        // The deprecated component argument is passed straight through, and the cast assumes the
        // view was laid out from account_bind_operate_activity.
        return (AccountBindOperateActivityBinding) ViewDataBinding.bind(obj, view, R.layout.account_bind_operate_activity);
    }

    public static AccountBindOperateActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountBindOperateActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountBindOperateActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToParent z decides whether the root is added to viewGroup or only takes its layout
        // parameters.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AccountBindOperateActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflates with no parent and no attachment, leaving the caller to add the root view.
        return (AccountBindOperateActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.account_bind_operate_activity, null, false, obj);
    }

    @Deprecated
    @NonNull
    public static AccountBindOperateActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (AccountBindOperateActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.account_bind_operate_activity, viewGroup, z, obj);
    }
}
