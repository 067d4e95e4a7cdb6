package com.dorsalia.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;

/**
 * Binding for fragment_header_imge_dialog: the list of the bottom sheet.
 */
public abstract class FragmentHeaderImgeDialogBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView headerRecyclerView;

  protected FragmentHeaderImgeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView headerRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerRecyclerView = headerRecyclerView;
  }

  @NonNull
  public static FragmentHeaderImgeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHeaderImgeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHeaderImgeDialogBinding>inflateInternal(inflater, R.layout.fragment_header_imge_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHeaderImgeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHeaderImgeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHeaderImgeDialogBinding>inflateInternal(inflater, R.layout.fragment_header_imge_dialog, null, false, component);
  }

  public static FragmentHeaderImgeDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHeaderImgeDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHeaderImgeDialogBinding)bind(component, view, R.layout.fragment_header_imge_dialog);
  }
}
