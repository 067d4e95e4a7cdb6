/*
 * Binds diy_theme_contribute_activity. It maps sixteen views, clears their lookup tags, and keeps
 * the theme and listener variables in step with the views through a three-bit dirty word. Each
 * setter stores its value, sets its bit, notifies observers and requests a rebind. executeBindings
 * takes and clears the bits under the lock, reloads the cover image when the theme changed, and
 * re-attaches the click listener when the listener changed. The 0x4 bit set by invalidateAll
 * forces both steps, and so does the all-ones starting value.
 */
package com.dorsalia.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.BR;
import com.dorsalia.module.main.R;

public class DiyThemeContributeActivityBindingImpl extends DiyThemeContributeActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views reached by id go to slots ten through fifteen of the mapBindings array. Slots zero
        // through nine are filled from the layout's binding tags, which the constructor clears
        // afterwards.
        sViewsWithIds.put(R.id.rl_select_preview_finish, 10);
        sViewsWithIds.put(R.id.rl_select_desc_finish, 11);
        sViewsWithIds.put(R.id.wrapper_titleView, 12);
        sViewsWithIds.put(R.id.view_main, 13);
        sViewsWithIds.put(R.id.et_title, 14);
        sViewsWithIds.put(R.id.et_desc, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;

    public DiyThemeContributeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots, indices 0 to 15, cover every view the constructor reads back.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DiyThemeContributeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (com.dorsalia.module.main.view.round.RCImageView) bindings[4]
            , (com.dorsalia.module.main.view.round.RCImageView) bindings[6]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[12]
            );
        // Resets the tags that mapBindings used to find these views, leaving each tag null.
        this.chooseStatusImage.setTag(null);
        this.coverImage.setTag(null);
        this.previewImage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.descLabel.setTag(null);
        this.submitButton.setTag(null);
        this.titleLabel.setTag(null);
        this.previewLayout.setTag(null);
        // Runs after the tags are cleared, so that the root keeps a reference to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit beyond theme and listener. executeBindings tests it through the
                // masks 0x5 and 0x6, so one call refreshes both.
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
        // A value of the wrong type for a matching id throws ClassCastException. An unknown id
        // leaves both variables untouched and returns false, which tells the caller this layout
        // lacks that variable.
        if (BR.theme == variableId) {
            setTheme((com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DIYDynamicWallpaperContributeActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTheme(@Nullable com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig Theme) {
        // The field is written before the flag so that the pass the flag triggers reads the new
        // theme. notifyPropertyChanged then informs observers of BR.theme, and requestRebind
        // schedules the pass.
        this.theme = Theme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.theme);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DIYDynamicWallpaperContributeActivity Listener) {
        this.listener = Listener;
        synchronized(this) {
            // Bit 0x2 marks only the listener, leaving the theme work untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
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
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // its bit again and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String themeCoverUrl = null;
        com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DIYDynamicWallpaperContributeActivity listener = this.listener;
        com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig theme = this.theme;

        // 0x5 means theme or full refresh. For example, after setTheme alone the word is 0x1: 0x1
        // & 0x5 is 1, so the cover reloads, while 0x1 & 0x6 is 0, so the click listeners are left
        // as they are.
        if ((dirtyFlags & 0x5L) != 0) {
                if (theme != null) {
                    // read theme.coverUrl
                    themeCoverUrl = theme.getCoverUrl();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null listener is passed straight through, replacing any click listener on these
            // seven views.
            this.chooseStatusImage.setOnClickListener(listener);
            this.coverImage.setOnClickListener(listener);
            this.previewImage.setOnClickListener(listener);
            this.descLabel.setOnClickListener(listener);
            this.submitButton.setOnClickListener(listener);
            this.titleLabel.setOnClickListener(listener);
            this.previewLayout.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Also runs for a null theme, in which case loadImage receives a null URL.
            com.dorsalia.module.main.utils.ImageBindingAdapters.loadImage(this.coverImage, themeCoverUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): theme
        flag 1 (0x2L): listener
    flag mapping end*/
}
