/*
 * Shows a dialog that edits a ProgressSticker on two tabbed pages, a style picker and a color
 * picker, plus an edit button that notifies an OnEditClickListener and closes. The sticker must be
 * passed through setSticker before the view is created. onViewCreated returns early when it is
 * null, skipping the pages and the window setup. A style pick arrives through onItemSelected and
 * sets both shape and color; a color pick arrives through onFontSelected and sets the color. An
 * instance restored from saved state dismisses itself in onCreate.
 */
package com.dorsalia.module.main.widget.ui.dialog.edit;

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
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyWidgetProgressStyleFragment;
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyWidgetTextColorFragment;
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 自定义Dialog
 */
public class ProgressStyleEditDialog extends BottomDialogFragment implements ItemSelectCallback,
    FontCallback {
  /**
   * Called by the edit button without a null check, so it must be set before the button can be
   * tapped.
   */
  private OnEditClickListener listener;
  private ViewPager viewPager;
  private Context context;
  private SlidingTabLayout tabLayout;
  private List<Fragment> fragments;
  private List<String> titles;
  private ProgressSticker sticker;
  /**
   * Bound in bindViews, then made visible and given its image in onViewCreated.
   */
  private ImageView editButton;


  private void bindViews(View view) {
    LinearLayout body = view.findViewById(R.id.llBody);
    editButton = view.findViewById(R.id.imgEditBtn);

    viewPager = view.findViewById(R.id.viewpager);
    tabLayout = view.findViewById(R.id.tablayout);
    // The listener is notified before dismiss, so it runs while this dialog is still attached.
    editButton.setOnClickListener(v -> {
          listener.onEditClick();
          dismiss();
        }
    );
  }

  private void initData() {
    titles = new ArrayList<>();
    fragments = new ArrayList<>();

    //添加2个Fragment 设计、颜色
    DiyWidgetProgressStyleFragment styleFragment = DiyWidgetProgressStyleFragment.newInstance(context);
    DiyWidgetTextColorFragment colorFragment = DiyWidgetTextColorFragment.newInstance();
    // The sticker's current shape index and color seed the two pages, so each opens on the values
    // in use.
    int progressPathData = sticker.getShape();
    String progressColor = sticker.getColor();
    styleFragment.onSelectedIndexChanged(progressPathData);
    colorFragment.setInitialColor(progressColor);
    // This dialog listens to both pages: style picks come to onItemSelected and color picks come
    // to onFontSelected.
    styleFragment.setProgressSelectListener(this);
    colorFragment.setColorSelectListener(this);
    fragments.add(styleFragment);
    fragments.add(colorFragment);

    titles.add(context.getResources().getString(R.string.design));
    titles.add(context.getResources().getString(R.string.color));

    // The style page and the design title are at index 0, and the color page and the color title
    // are at index 1.
    viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));

    tabLayout.setViewPager(viewPager);
  }

  /**
   * The font callback is used for color here: the string it gets is stored as the sticker's color.
   */
  @Override
  public void onFontSelected(String font) {
    sticker.setColor(font);
  }

  /**
   * 设置ProgressSticker
   */
  public ProgressStyleEditDialog setSticker(ProgressSticker sticker) {
    this.sticker = sticker;
    return this;
  }

  /**
   * 编辑按钮点击监听器
   */
  public interface OnEditClickListener {
    /**
     * 编辑按钮点击回调
     */
    void onEditClick();
  }

  /**
   * 设计item点击事件
   */
  @Override
  public void onItemSelected(int index, String item) {
    // A style pick sets the shape to the index and also replaces the color with the item string.
    // Picking a style therefore overwrites any color chosen on the color tab.
    sticker.setShape(index);
    sticker.setColor(item);
  }


  public void setOnEditClickListener(OnEditClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The sticker and listener are not kept in saved state, so a restored instance closes itself.
    if (null != savedInstanceState) {
      this.dismiss();
    }
  }


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.widget_progress_style_edit_dialog, container, false);
    bindViews(root);
    return root;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without a sticker there is nothing to edit. The inflated layout stays, but without pages,
    // window settings or the edit button image.
    if (null == sticker) {
      return;
    }
    initData();
    Window dialogWindow = getDialog().getWindow();
    if (null != dialogWindow) {
      // These are the same window settings as the other edit dialogs: full screen at the top,
      // transparent, with no dim and the keyboard hidden at first.
      dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      dialogWindow.setGravity(Gravity.TOP);
      dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialogWindow.setDimAmount(0);
    }

    // Shows the edit button, which may start hidden in the layout, and sets its image.
    if (null != editButton) {
      editButton.setVisibility(View.VISIBLE);
      editButton.setImageResource(R.drawable.diy_widget_style_edit_time_btn);
    }

  }

}
