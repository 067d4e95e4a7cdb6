/*
 * A tabbed edit panel that holds four child fragments (animation, stencil, color and style) and
 * relays their choices to an EditListener. Values passed to configure are kept in fields and
 * copied into the child fragments, whether those already exist or are created later in initView.
 * These fields are saved and restored across instance state. The edit and hide buttons forward
 * straight to the listener. The hide button appears only if showHideButton was called before the
 * view was built.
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
import com.dorsalia.module.main.callback.ToggleCallback;
import com.dorsalia.module.main.callback.font.FontCallback;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyWidgetTextColorFragment;

import java.util.ArrayList;
import java.util.List;

public class FingerEffectImgEditFragment extends BaseLazyFragment implements View.OnClickListener,
        FontCallback, ToggleCallback, FingerStencilImgEditFragment.StencilSelectListener,
        FingerAnimationSelectFragment.AnimationSelectListener {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<String> titles;
    private List<Fragment> fragments;
    private DiyWidgetTextColorFragment colorFragment;
    private FingerImgStyleEditFragment styleFragment;
    private FingerStencilImgEditFragment stencilFragment;
    private FingerAnimationSelectFragment animationFragment;
    private int imgStyle;
    private String color;
    private boolean stroke;

    private int stencilStyle;
    private int animation;
    private ImageView editButton;
    private ImageView hideButton;
    private EditListener listener;


    public static FingerEffectImgEditFragment newInstance() {
        return new FingerEffectImgEditFragment();
    }

    /**
     * Forwards the index as onAnimationChanged without storing it, so it is not saved;
     * onAnimationSelected stores the animation field.
     */
    @Override
    public void onIndexChanged(int animationType) {
        if (listener != null) listener.onAnimationChanged(animationType);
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
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEditClick();
                }
            }
        });

        hideButton = (ImageView) findViewSafe(R.id.iv_edit_hide);
        // Read only here, so showHideButton after the view exists does not reveal the button.
        if (hideVisible) hideButton.setVisibility(View.VISIBLE);
        hideButton.setOnClickListener(view -> {
            if (listener != null) listener.onEditHide();
        });
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // New child fragments are built on each view creation and loaded with the current field
        // values, so values from configure or onCreate take effect.
        styleFragment = FingerImgStyleEditFragment.newInstance();
        colorFragment = DiyWidgetTextColorFragment.newInstance();
        stencilFragment = FingerStencilImgEditFragment.Companion.newInstance();
        animationFragment = FingerAnimationSelectFragment.Companion.create();
        styleFragment.setInitialStyle(imgStyle);
        styleFragment.setSwitchChecked(stroke);
        colorFragment.setInitialColor(color);
        styleFragment.setListener(this);
        colorFragment.setColorSelectListener(this);
        stencilFragment.setStencilStyle(stencilStyle);
        animationFragment.setAnimationType(animation);
        stencilFragment.setListener(this);
        animationFragment.setCallback(this);

        // Titles are added in the same order as the fragments, so each tab's title matches the
        // page at that index.
        fragments.add(animationFragment);
        fragments.add(stencilFragment);
        fragments.add(colorFragment);
        fragments.add(styleFragment);
        titles.add("动画");
        titles.add("模版");
        titles.add("描边");
        titles.add("形状");
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Stores the values and pushes them into any child fragments that already exist; before
     * initView only the fields change. Returns this so calls can be chained after newInstance.
     */
    public FingerEffectImgEditFragment configure(int imgStyle, String color, boolean stroke, int stencilStyle, int animation) {
        this.imgStyle = imgStyle;
        this.color = color;
        this.stroke = stroke;
        this.stencilStyle = stencilStyle;
        this.animation = animation;
        if (styleFragment != null) {
            styleFragment.setInitialStyle(this.imgStyle);
            styleFragment.setSwitchChecked(this.stroke);
        }
        if (colorFragment != null) colorFragment.setInitialColor(this.color);
        if (stencilFragment != null) stencilFragment.setStencilStyle(this.stencilStyle);
        if (animationFragment != null) animationFragment.setAnimationType(this.animation);
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same keys onSaveInstanceState writes; the stencil style is stored under
        // "stencilImgStyle".
        if (savedInstanceState != null) {
            this.imgStyle = savedInstanceState.getInt("imgStyle");
            this.color = savedInstanceState.getString("color");
            this.stroke = savedInstanceState.getBoolean("stroke");
            this.stencilStyle = savedInstanceState.getInt("stencilImgStyle");
            this.animation = savedInstanceState.getInt("animation");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("imgStyle", imgStyle);
        savedInstanceState.putString("color", color);
        savedInstanceState.putBoolean("stroke", stroke);
        savedInstanceState.putInt("stencilImgStyle", stencilStyle);
        savedInstanceState.putInt("animation", animation);
    }

    @Override
    public void onFontSelected(String format) {
        // Storing the color keeps it for the saved state and for child fragments rebuilt later.
        this.color = format;
        if (listener != null) {
            listener.onColorChanged(color);
        }
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    private boolean hideVisible = false;

    public void showHideButton() {
        hideVisible = true;
    }

    public interface EditListener {
        void onEditHide();

        void onEditClick();

        void onColorChanged(String format);

        void onAnimationTypeChanged(int type);

        void onAnimationChanged(int index);

        void onStencilChanged(int style, String fileName, String imgName);

        void onStrokeChanged(boolean checked);
    }

    /**
     * The animation tab's choice is forwarded as the animation type. Shape-style changes arrive
     * through onIndexChanged instead.
     */
    @Override
    public void onAnimationSelected(int animationIndex) {
        this.animation = animationIndex;
        if (listener != null) {
            listener.onAnimationTypeChanged(animationIndex);
        }
    }

    /**
     * Changes only the style tab's switch; the stroke field, which is what gets saved, stays as it
     * was.
     */
    public void setStroke(boolean flag) {
        if (styleFragment != null) {
            styleFragment.setSwitchChecked(flag);
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // Forwards the switch state without updating the stroke field.
        if (listener != null) {
            listener.onStrokeChanged(enabled);
        }
    }

    @Override
    public void onStencilSelected(int shapeType, String shapeName, String svgRawName) {
        // Storing the stencil style keeps it for the saved state and for rebuilt child fragments.
        this.stencilStyle = shapeType;
        if (listener != null) {
            listener.onStencilChanged(shapeType, shapeName, svgRawName);
        }
    }
}
