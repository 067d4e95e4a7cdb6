/*
 * Shows a bottom-anchored dialog with a horizontal strip of six module styles; tapping one passes
 * its style value to the listener and dismisses the dialog. onCreateView inflates the layout and
 * calls initViews, which fills the item list, sizes the strip and binds an adapter that draws each
 * cover. onActivityCreated then places the window at the bottom and sizes it. Both setters return
 * this so they can be chained before the dialog is shown.
 */
package com.dorsalia.module.main.view.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class WidgetModuleSelectDialog extends BottomDialogFragment {
  private BaseRecyclerAdapter<Pair<Integer, Integer>> adapter;
  /**
   * Holds six pairs: the first value is the cover drawable and the second is the style value
   * handed to the listener. The adapter shares this same list.
   */
  private List<Pair<Integer, Integer>> items = new ArrayList<Pair<Integer, Integer>>();
  private RecyclerView recyclerView;
  private OnModuleSelectListener listener;
  /**
   * Read in initViews, so it must be set before the view is created.
   */
  private int bottomMargin = 0;

  /**
   * Called from onCreateView; it calls initData before building the adapter, so the adapter starts
   * with all six entries.
   */
  private void initViews(View view) {
    recyclerView = view.findViewById(R.id.rv_module);

    ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
    Logger.logInfo("WidgetModuleSelectDialog:", bottomMargin);
    layoutParams.bottomMargin = bottomMargin;
    // The strip is fixed at 75dp, converted to pixels for the screen density, and set on the same
    // params object as the bottom margin.
    layoutParams.height = DensityUtils.dpToPx(75f);
    initData();
    recyclerView.setLayoutParams(layoutParams);
    adapter =
        new BaseRecyclerAdapter<Pair<Integer, Integer>>(
            getActivity(), R.layout.widget_module_item, items) {
          @Override
          protected void convert(ViewHolder holder, Pair<Integer, Integer> integerIntegerPair, int i) {
            ImageView cover = holder.getView(R.id.iv_cover);
            ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) cover.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(44f);
            layoutParams.topMargin = DensityUtils.dpToPx(14f);
            layoutParams.bottomMargin = DensityUtils.dpToPx(14f);
            cover.setLayoutParams(layoutParams);
            cover.setBackgroundColor(Color.TRANSPARENT);
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            cover.setImageResource(integerIntegerPair.getFirst());
          }
        };
    adapter.setOnItemClickListener(
        new ItemClickHelper.OnItemClickListener() {
          @Override
          public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
            // Passes false as the first argument and the pair's second value, so a tap on position
            // 2 reports 64. The listener must be set before the first tap, or this throws
            // NullPointerException.
            listener.onModuleSelected(false, items.get(position).getSecond());
            dismiss();
          }

          @Override
          public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
            // Returning false leaves the long click unconsumed.
            return false;
          }
        });
    recyclerView.setLayoutManager(
        new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    recyclerView.setAdapter(adapter);
  }

  // Each entry pairs a cover drawable with the module style flag it selects.
  private void initData() {
    // Clearing first keeps the list at exactly six entries if this runs again.
    items.clear();
    items.add(new Pair<Integer, Integer>(R.drawable.circle1, 8));
    items.add(new Pair<Integer, Integer>(R.drawable.circle2, 16));
    items.add(new Pair<Integer, Integer>(R.drawable.square1, 64));
    items.add(new Pair<Integer, Integer>(R.drawable.square2, 128));
    items.add(new Pair<Integer, Integer>(R.drawable.progress_line, 512));
    items.add(new Pair<Integer, Integer>(R.drawable.progress_circle, 1024));
  }

  public WidgetModuleSelectDialog setOnModuleSelectListener(OnModuleSelectListener listener) {
    this.listener = listener;
    return this;
  }

  public WidgetModuleSelectDialog setBottomMargin(int bottomMargin) {
    this.bottomMargin = bottomMargin;
    return this;
  }

  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Window window = this.getDialog().getWindow();
    if (null != window) {
      window.setGravity(Gravity.BOTTOM);

      // A visible-frame height of 0 falls back to MATCH_PARENT so the window never gets a zero
      // height.
      int dimension = getVisibleFrameHeight(this.getActivity());
      if (dimension == 0) dimension = WindowManager.LayoutParams.MATCH_PARENT;
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dimension);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // setStatusBarColor exists only from API 21, hence the version check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.setStatusBarColor(Color.TRANSPARENT);
      }
      if (this.shouldClearDim()) {
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0F;
        window.setAttributes(windowParams);
      }
    }
  }

  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A restored dialog has no listener, because the listener is not saved, so it dismisses
    // itself.
    if (null != savedInstanceState) {
      this.dismiss();
    }
    // setStyle has to run before the Dialog is built, which is why it is in onCreate.
    this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar);
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.widget_module_select_dialog, container, false);
    initViews(view);
    return view;
  }

  public interface OnModuleSelectListener {
    void onModuleSelected(boolean old, int moduleStyle);
  }
}
