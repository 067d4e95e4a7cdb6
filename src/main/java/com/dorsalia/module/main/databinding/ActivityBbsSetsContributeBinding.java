/*
 * Abstract data-binding class for the activity_bbs_sets_contribute layout. It holds two
 * ShapeTextViews, a ConstraintLayout, two image views and two EditTexts as public final fields,
 * and declares no binding variables. Its static bind and inflate overloads all end in
 * ViewDataBinding.bind or inflateInternal with this layout id. They use DataBindingUtil's default
 * component where none is passed.
 */
package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allen.library.CircleImageView;
import com.allen.library.shape.ShapeTextView;
import com.lihang.ShadowLayout;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.round.RCImageView;

public abstract class ActivityBbsSetsContributeBinding extends ViewDataBinding {
    @NonNull
    public final ShapeTextView btnContribute;
    @NonNull
    public final ShapeTextView btnSave;
    @NonNull
    public final ConstraintLayout containerRootView;
    @NonNull
    public final RCImageView firstImage;
    @NonNull
    public final CircleImageView circleImage;
    @NonNull
    public final EditText tvDesc;
    @NonNull
    public final EditText tvSetsName;

    /**
     * Zero observed fields. Slots from the subclass are btnContribute 10, btnSave 9,
     * containerRootView 3, firstImage 5 (img1), circleImage 8 (img2), tvDesc 7 (tv_desc) and
     * tvSetsName 6 (tv_sets_name).
     */
    protected ActivityBbsSetsContributeBinding(Object obj, View view, int i, ShapeTextView shapeTextView, ShapeTextView shapeTextView2,
            ShadowLayout shadowLayout, ConstraintLayout constraintLayout, RCImageView RCImageView, CircleImageView circleImageView,
            RCImageView RCImageView2, TitleView titleView, EditText editText, EditText editText2) {
        super(obj, view, i);
        this.btnContribute = shapeTextView;
        this.btnSave = shapeTextView2;
        this.containerRootView = constraintLayout;
        this.firstImage = RCImageView;
        this.circleImage = circleImageView;
        this.tvDesc = editText;
        this.tvSetsName = editText2;
    }

    @Deprecated
    public static ActivityBbsSetsContributeBinding bind(@NonNull View view, @Nullable Object obj) {
        // The deprecated component argument is passed straight through, and the cast assumes the
        // view was laid out from activity_bbs_sets_contribute.
        return (ActivityBbsSetsContributeBinding) ViewDataBinding.bind(obj, view, R.layout.activity_bbs_sets_contribute);
    }

    public static ActivityBbsSetsContributeBinding bind(@NonNull View view) {
        // Uses DataBindingUtil's default component, which is null unless the app has set one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBbsSetsContributeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The single-argument inflate creates the layout without a parent.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBbsSetsContributeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToParent z decides whether the root is added to viewGroup or only takes its layout
        // parameters.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBbsSetsContributeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Passes a null parent and false, so the returned root is unattached.
        return (ActivityBbsSetsContributeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_bbs_sets_contribute, null, false, obj);
    }

    @Deprecated
    @NonNull
    public static ActivityBbsSetsContributeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (ActivityBbsSetsContributeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_bbs_sets_contribute, viewGroup, z, obj);
    }
}
