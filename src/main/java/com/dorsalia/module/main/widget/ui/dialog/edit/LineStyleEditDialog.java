/*
 * Shows a dialog that edits a LineSticker on two tabbed pages: a line style picker and a color
 * editor. The caller must pass the sticker through setLineSticker before the view is created,
 * because initData reads its color and line style without a null check. onAttach keeps the
 * context, onCreateView inflates the layout and binds the pager and tab strip, and onViewCreated
 * builds the pages and then sets up the window. A style pick arrives through onSizeChanged and a
 * color edit through the color page's listener, and both write straight into the sticker. An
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.callback.font.SizeCallback;
import com.dorsalia.module.main.utils.ColorUtils2;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment;
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyWidgetLineStyleFragment;
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerColorEditFragment;
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 自定义Dialog
 */


public class LineStyleEditDialog extends BottomDialogFragment implements SizeCallback {
  private ViewPager viewPager;
  /**
   * Set in onAttach; initData uses it for string resources and to create the style page.
   */
  private Context context;
  private SlidingTabLayout tabLayout;
  private List<Fragment> fragments;
  private List<String> titles;
  /**
   * The sticker being edited. It must be non-null by onViewCreated, since initData and both
   * callbacks use it without a check.
   */
  private LineSticker lineSticker;


  /**
   * Must run before initData, which sets the adapter on viewPager and links tabLayout to it.
   */
  private void bindViews(View view) {
    viewPager = view.findViewById(R.id.viewpager);
    tabLayout = view.findViewById(R.id.tablayout);
  }

  private void initData() {
    titles = new ArrayList<>();
    fragments = new ArrayList<>();

    // The style page goes in at index 0 and the color page at index 1, matching the order of the
    // titles added below.
    DiyWidgetLineStyleFragment lineStyleFragment = DiyWidgetLineStyleFragment.newInstance(context);
    StickerColorEditFragment colorEditFragment = new StickerColorEditFragment();
    // Seeding the color page with the sticker's current color makes the editor open on the color
    // already in use.
    colorEditFragment.setColor(lineSticker.getColor());


    colorEditFragment.setListener(new StickerColorEditFragment.ColorChangeListener() {
      @Override
      public void onAlphaChanged(int alpha) {
        // The alpha from the seek bar replaces only the alpha of the sticker's current color.
        // The string callback below passes its value to setColor as given.
        lineSticker.setColor(ColorUtils2.INSTANCE.replaceHexAlpha(lineSticker.getColor(), alpha));
      }

      @Override
      public void onColorChanged(String colorStr) {
        lineSticker.setColor(colorStr);
      }
    });

    // Preselects the sticker's current line style in the picker. The next line registers this
    // dialog, so later picks arrive in onSizeChanged.
    lineStyleFragment.onSelectedIndexChanged(lineSticker.getLineStyle());
    lineStyleFragment.setLineSelectListener(this);


    // fragments and titles are parallel lists: titles[i] labels fragments[i], so both must keep
    // the same order and length.
    fragments.add(lineStyleFragment);
    fragments.add(colorEditFragment);

    titles.add(context.getResources().getString(R.string.design));
    titles.add(context.getResources().getString(R.string.color));

    // Using the child fragment manager ties the two pages to this dialog's lifecycle.
    viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));

    // The pager already has its adapter here, so the tab strip can build one tab per page from it.
    tabLayout.setViewPager(viewPager);
  }


  /**
   * Returns this so the call can be chained before the dialog is shown.
   */
  public LineStyleEditDialog setLineSticker(LineSticker lineSticker) {
    this.lineSticker = lineSticker;
    return this;
  }

  /**
   * The int from the style page is stored as the sticker's line style, despite the callback's
   * name.
   */
  @Override
  public void onSizeChanged(int size) {
    lineSticker.setLineStyle(size);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // lineSticker is only set through setLineSticker and is not kept in the saved state, so a
    // restored instance closes itself.
    if (null != savedInstanceState) {
      this.dismiss();
    }
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.widget_line_style_edit_dialog, container, false);
    bindViews(root);
    return root;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Pages are built first. Then the window is made full screen at the top, with a transparent
    // background and no dim. The keyboard starts hidden and the window resizes when it shows.
    initData();
    Window dialogWindow = getDialog().getWindow();
    if (null != dialogWindow) {
      dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      dialogWindow.setGravity(Gravity.TOP);
      dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialogWindow.setDimAmount(0);
    }
  }

}
