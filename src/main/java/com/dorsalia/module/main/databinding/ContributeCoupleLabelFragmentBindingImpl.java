package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.picture.ui.fragment.contribute.ContributeCoupleEditLabelFragment;

public class ContributeCoupleLabelFragmentBindingImpl extends ContributeCoupleLabelFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.input_label, 1);
    sViewsWithIds.put(R.id.tv_add_label, 2);
    sViewsWithIds.put(R.id.flow_layout, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ContributeCoupleLabelFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ContributeCoupleLabelFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.dorsalia.module.main.view.FlowLayout) bindings[3]
        , (android.widget.EditText) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.tvAddLabel.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.addLabelEnable == variableId) {
      setAddLabelEnable((boolean) variable);
    }
    else if (BR.handler == variableId) {
      setHandler((ContributeCoupleEditLabelFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAddLabelEnable(boolean AddLabelEnable) {
    this.mAddLabelEnable = AddLabelEnable;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.addLabelEnable);
    super.requestRebind();
  }

  @Override
  public void setHandler(@Nullable ContributeCoupleEditLabelFragment Handler) {
    this.mHandler = Handler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean addLabelEnable = mAddLabelEnable;
    ContributeCoupleEditLabelFragment handler = mHandler;

    if ((dirtyFlags & 0x5L) != 0) {
      this.tvAddLabel.setEnabled(addLabelEnable);
    }

    if ((dirtyFlags & 0x6L) != 0) {
      this.tvAddLabel.setOnClickListener(handler == null ? null : v -> handler.addLabel());
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
