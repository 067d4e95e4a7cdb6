/*
 * Hosts a three-tab pager of child fragments for picking an animation, a font and a color, and
 * forwards each pick to the host through EditListener. The current font path, color string and
 * animation index live in this fragment. They are seeded into the child fragments when the view is
 * built, pushed into them again by updateStyle, updated by the child callbacks, and saved and
 * restored across recreation. updateStyle and showHideButton may be called before the view exists,
 * because initView reads the stored values and the hide flag when it builds the children.
 */
package com.dorsalia.module.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.callback.font.FontCallback;
import com.dorsalia.module.main.callback.font.ThemeFontCallback;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyWidgetTextColorFragment;
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyWidgetTextFontFragment;

import java.util.ArrayList;
import java.util.List;

public class FingerEffectTextEditFragment extends BaseLazyFragment implements FontCallback, ThemeFontCallback, FingerAnimationSelectFragment.AnimationSelectListener {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ImageView editButton;
    private ImageView hideButton;
    /**
     * Read only in initView, so it affects the hide button only if set before the view is built.
     */
    private boolean hideVisible = false;
    private List<Fragment> fragments;
    private List<String> titles;
    private EditListener listener;
    /**
     * The font path, color and animation index are kept here so they survive until the child
     * fragments exist and can be written to the saved-state Bundle.
     */
    private String fontPath;
    private String colorValue;
    private int animationIndex;
    private DiyWidgetTextFontFragment fontFragment;
    private DiyWidgetTextColorFragment colorFragment;
    private FingerAnimationSelectFragment animationFragment;

    public FingerEffectTextEditFragment() {
    }

    public static FingerEffectTextEditFragment newInstance() {
        return new FingerEffectTextEditFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.finger_effect_text_edit_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewSafe(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewSafe(R.id.tablayout);
        editButton = (ImageView) findViewSafe(R.id.iv_edit_btn);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick();
                }
            }
        });
        hideButton = (ImageView) findViewSafe(R.id.iv_edit_hide);
        if (hideVisible) {
            hideButton.setVisibility(View.VISIBLE);
        }
        hideButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHideClick();
            }
        });
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // The children are created and then seeded with the stored values before being paged.
        // Values given to updateStyle or restored in onCreate before the view existed take effect
        // at this point.
        fontFragment = DiyWidgetTextFontFragment.newInstance();
        colorFragment = DiyWidgetTextColorFragment.newInstance();
        animationFragment = FingerAnimationSelectFragment.Companion.create();
        fontFragment.loadFonts(fontPath);
        colorFragment.setInitialColor(colorValue);
        animationFragment.setAnimationType(animationIndex);
        fontFragment.setListener(this);
        colorFragment.setColorSelectListener(this);
        animationFragment.setCallback(this);
        // Fragments and titles are added in the same order, so each title sits at the same index
        // as its page: animation first, then font, then color.
        fragments.add(animationFragment);
        fragments.add(fontFragment);
        fragments.add(colorFragment);
        titles.add("动画");
        titles.add("样式");
        titles.add("颜色");
        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    /**
     * Always stores the values. Each child fragment, which stays null until initView runs,
     * receives them only if it already exists. Returns this so it can be chained after
     * newInstance.
     */
    public FingerEffectTextEditFragment updateStyle(String font, String color, int animationType) {
        fontPath = font;
        colorValue = color;
        animationIndex = animationType;
        if (fontFragment != null) {
            fontFragment.loadFonts(fontPath);
        }
        if (colorFragment != null) {
            colorFragment.setInitialColor(colorValue);
        }
        if (animationFragment != null) {
            animationFragment.setAnimationType(animationIndex);
        }
        return this;
    }

    @Override
    public void onFontSelected(String color) {
        colorValue = color;
        if (listener != null) {
            listener.onColorChanged(colorValue);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before initView, so the values restored here are the ones seeded into the
        // recreated child fragments. The keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            fontPath = savedInstanceState.getString("font");
            colorValue = savedInstanceState.getString("color");
            animationIndex = savedInstanceState.getInt("animation");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("font", fontPath);
        outState.putString("color", colorValue);
        outState.putInt("animation", animationIndex);
    }

    public void setEditListener(EditListener listener) {
        this.listener = listener;
    }

    public void showHideButton() {
        // Only sets the flag. Calling it after initView has run does not show the button.
        hideVisible = true;
    }

    @Override
    public void onAnimationSelected(int index) {
        // The index is stored before the listener is told, so a later save or rebuild keeps the
        // new selection.
        animationIndex = index;
        if (listener != null) {
            listener.onAnimationChanged(index);
        }
    }

    @Override
    public void onThemeFontChosen(ThemeFontBean themeFontBean) {
        // Keeps the chosen font path so that a rebuilt font page loads it again.
        fontPath = themeFontBean.getFontPath();
        if (listener != null) {
            listener.onFontChanged(themeFontBean.getFontPath());
        }
    }

    /**
     * Implemented by the host to react to the two buttons and to each style change made in the
     * pages.
     */
    public interface EditListener {
        void onHideClick();

        void onEditClick();

        void onColorChanged(String color);

        void onAnimationChanged(int index);

        void onFontChanged(String fonts);
    }
}
