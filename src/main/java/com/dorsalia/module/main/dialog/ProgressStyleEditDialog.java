/*
 * A full-screen, transparent bottom-dialog fragment for editing a shape sticker, with two tabs in
 * a ViewPager: a shape-style page and a text-colour page. The sticker must be handed in through
 * setStickerView before the fragment's view is created, and colour choices from the colour page
 * arrive through the two callback methods and are written straight onto the sticker. The top
 * button calls an optional close listener and dismisses. An instance recreated from saved state
 * closes itself at once.
 */
package com.dorsalia.module.main.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.callback.font.FontCallback;
import com.dorsalia.module.main.callback.font.ItemSelectCallback;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment;
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyWidgetTextColorFragment;
import com.dorsalia.module.main.widget.ui.fragment.edit.ShapeStyleFragment;
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeSticker;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ProgressStyleEditDialog extends BottomDialogFragment implements ItemSelectCallback, FontCallback {
    /**
     * Views and tab data are filled in initView and initData; they are null until onCreateView and
     * onViewCreated run.
     */
    private ImageView editButton;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Stored in onAttach and used by initData for string resources, so it is set only after the
     * fragment is attached.
     */
    private Context context;
    /**
     * The sticker being edited; it is never saved in the state bundle, so only the instance that
     * received it through setStickerView can edit it.
     */
    private ShapeSticker stickerView;
    private OnCloseListener closeListener;

    /**
     * Called from onCreateView, before initData, so the ViewPager and tab layout exist when
     * initData fills them.
     */
    private void initView(View view) {
        LinearLayout llBody = view.findViewById(R.id.llBody);
        editButton = view.findViewById(R.id.imgEditBtn);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tablayout);
        editButton.setOnClickListener(clickedView -> {
            if (closeListener != null) {
                closeListener.onClose();
            }
            dismiss();
        });
    }

    /**
     * Requires both stickerView and context to be non-null; onViewCreated returns early when the
     * sticker is missing.
     */
    private void initData(){
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        DiyWidgetTextColorFragment diyWidgetTextColorFragment = DiyWidgetTextColorFragment.newInstance();
        ShapeStyleFragment fragment = ShapeStyleFragment.newInstance();
        // The shape page gets the sticker itself and its id, and the colour page starts from the
        // sticker's current colour and reports back to this fragment.
        fragment.setShapeStyle(stickerView);
        fragment.onTimestamp(stickerView.getStickerId());
        diyWidgetTextColorFragment.setInitialColor(stickerView.getColor());
        diyWidgetTextColorFragment.setColorSelectListener(this);
        fragments.add(fragment);
        fragments.add(diyWidgetTextColorFragment);
        // Titles are added in the same order as the fragments, since the adapter pairs them by
        // position: shape style first, colour second.
        titles.add("样式");
        titles.add(context.getResources().getString(R.string.color));
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),fragments,titles));
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Passes the received string straight to the sticker's setColor, the same as onItemSelected
     * does.
     */
    @Override
    public void onFontSelected(String fontName) {
        stickerView.setColor(fontName);
    }

    public interface OnCloseListener{
        void onClose();
    }

    public ProgressStyleEditDialog setStickerView(ShapeSticker stickerView) {
        this.stickerView = stickerView;
        return this;
    }

    @Override
    public void onItemSelected(int position, String color) {
        stickerView.setColor(color);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    /**
     * On recreation from saved state the sticker is no longer set, so the dialog dismisses itself
     * at once instead of showing empty tabs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.widget_progress_style_edit_dialog, container, false);
        initView(view);
        return view;
    }

    /**
     * When no sticker is set, this returns before any tab is built and before the window is
     * styled.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (stickerView == null) {
            return;
        }
        initData();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setGravity(Gravity.TOP);
            // -1 is MATCH_PARENT for both sides; together with the transparent background and zero
            // dim, the dialog covers the screen without darkening what lies behind it.
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0);
        }
    }
}
