/*
 * Binds the pendant countdown screen layout and wires its clicks to the activity. It locates the
 * root RelativeLayout, the back ImageView, a LinearLayout that hosts three included input bodies,
 * and four views found by id. setListener and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings later reads and clears those bits, attaches listeners and cascades into
 * the three included bindings. Each included binding is observed as a local field, and
 * invalidation, lifecycle owner and pending-state checks are forwarded to all three.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.countdownWallpaper.CountDownWallpaperPendantActivity;
import com.dorsalia.module.main.callback.ClickListener;

public class CountdownWallpaperPendantActivityBindingImpl extends CountdownWallpaperPendantActivityBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Bits 0x1, 0x2 and 0x4 come from the three included bindings, 0x8 from setListener and 0x10
     * from invalidateAll. The initial -1L is overwritten with 0x10 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The view in slot 2 includes two copies of the text input body and one time input body,
        // whose bindings land in slots 3, 4 and 5 of the ten-slot array.
        sIncludes.setIncludes(2, new String[]{"countdown_wallpaper_text_input_body", "countdown_wallpaper_text_input_body", "countdown_wallpaper_time_input_body"}, new int[]{3, 4, 5},
                new int[]{R.layout.countdown_wallpaper_text_input_body, R.layout.countdown_wallpaper_text_input_body, R.layout.countdown_wallpaper_time_input_body});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_countdown_bg, 6);
        sViewsWithIds.put(R.id.dragerView, 7);
        sViewsWithIds.put(R.id.common_template, 8);
        sViewsWithIds.put(R.id.title_view, 9);
    }

    public CountdownWallpaperPendantActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                        @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private CountdownWallpaperPendantActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields, matching the three included bindings that
        // onFieldChange handles as ids 0 to 2.
        super(bindingComponent, root, 3
                , (com.dorsalia.module.main.view.countdownTemplate.CountDownPendantTemplate) bindings[8]
                , (com.dorsalia.module.main.view.dragerView.DragerViewLayout) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (com.dorsalia.module.main.databinding.CountdownWallpaperTextInputBodyBinding) bindings[4]
                , (com.dorsalia.module.main.databinding.CountdownWallpaperTextInputBodyBinding) bindings[3]
                , (com.dorsalia.module.main.databinding.CountdownWallpaperTimeInputBodyBinding) bindings[5]
                , (com.dorsalia.module.common.view.TitleView) bindings[9]
        );
        // Clears the tags that mapBindings used to locate these views, so the layout tags do not
        // stay on them after binding.
        this.ivBack.setTag(null);
        this.llBody.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // Must come after mCallback1 is created, because the pass it schedules attaches that
        // listener to ivBack.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits give way to the full-refresh bit, and the
            // included bodies are invalidated so they refresh in the same pass.
            mDirtyFlags = 0x10L;
        }
        llTextBody.invalidateAll();
        llTitleBody.invalidateAll();
        llTimeBody.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (llTextBody.hasPendingBindings()) {
            return true;
        }
        if (llTitleBody.hasPendingBindings()) {
            return true;
        }
        return llTimeBody.hasPendingBindings();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llTextBody.setLifecycleOwner(lifecycleOwner);
        llTitleBody.setLifecycleOwner(lifecycleOwner);
        llTimeBody.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 1 and 2 are the three included bindings, and only a whole-binding change
        // (BR._all) sets a bit; any other field id reports false.
        switch (localFieldId) {
            case 0:
                return onChangeLlMaleNameBody((com.dorsalia.module.main.databinding.CountdownWallpaperTextInputBodyBinding) object, fieldId);
            case 1:
                return onChangeLlTimeBody((com.dorsalia.module.main.databinding.CountdownWallpaperTimeInputBodyBinding) object, fieldId);
            case 2:
                return onChangeLlFemaleNameBody((com.dorsalia.module.main.databinding.CountdownWallpaperTextInputBodyBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLlFemaleNameBody(CountdownWallpaperTextInputBodyBinding LlFemaleNameBody, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLlTimeBody(CountdownWallpaperTimeInputBodyBinding LlTimeBody, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLlMaleNameBody(CountdownWallpaperTextInputBodyBinding LlMaleNameBody, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and resets the flags under the lock, so changes made during this pass set
            // fresh bits for the next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CountDownWallpaperPendantActivity listener = mActivity;
        // The back listener is attached only on a full refresh; setListener alone need not
        // reattach it because the callback reads mActivity at click time.
        if ((dirtyFlags & 0x10L) != 0) {
            this.ivBack.setOnClickListener(mCallback1);
        }
        // 0x18 covers both setListener (0x8) and invalidateAll (0x10). After setListener only,
        // flags are 0x8, so 0x8 & 0x10 is zero and ivBack is left alone, while 0x8 & 0x18 is
        // nonzero and all three bodies receive the activity. Since those bodies take a
        // View.OnClickListener, the activity type must be one.
        if ((dirtyFlags & 0x18L) != 0) {
            this.llTitleBody.setListener(listener);
            this.llTextBody.setListener(listener);
            this.llTimeBody.setListener(listener);
        }
        // The included bodies run on every pass whatever bits are set; bits 0x1, 0x2 and 0x4 are
        // not tested here.
        executeBindingsOn(llTextBody);
        executeBindingsOn(llTitleBody);
        executeBindingsOn(llTimeBody);
    }

    /**
     * sourceId is not examined since only callback id 1 exists here, and clicks do nothing while
     * no activity is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        CountDownWallpaperPendantActivity activity = mActivity;

        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.onClick(callbackArg_0);
        }
    }

    @Override
    public void setListener(@Nullable CountDownWallpaperPendantActivity Listener) {
        this.mActivity = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for BR.listener; any other id leaves the binding unchanged and reports
        // false.
        if (BR.listener == variableId) {
            setListener((CountDownWallpaperPendantActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
