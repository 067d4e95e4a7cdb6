/*
 * Shows a bottom dialog with a horizontal row of six shape previews and reports the chosen shape's
 * code to a listener. Callers configure it through the chained setters before showing it.
 * initViews reads bottomMargin and the click handler calls the listener, so both must be set
 * before the view is created or an item is tapped. initData fills shapeItems and the adapter draws
 * each pair's drawable. A tap maps the position back to that pair's code, notifies the listener
 * and dismisses the dialog.
 */
package com.dorsalia.module.main.view.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.CommonAdapter;
import com.dorsalia.module.main.adapter.MultiItemTypeAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.widget.ui.fragment.edit.BaseBottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class WidgetShapeModuleSelectDialog extends BaseBottomSheetDialogFragment {
    private OnShapeSelectListener shapeSelectListener;
    private RecyclerView recyclerView;
    /**
     * Backing list shared by the adapter and the click handler; an index in this list equals the
     * adapter position.
     */
    private List<Pair<Integer, Integer>> shapeItems = new ArrayList<>();

    private int bottomMargin = 0;

    private CommonAdapter<Pair<Integer, Integer>> adapter;

    // preview drawable paired with the shape code passed to the listener
    private void initData() {
        // Cleared first so that running onCreateView again does not append a second set of six
        // entries to the list the adapter holds.
        shapeItems.clear();
        // List order is display order, so position 0 sends 8 and position 5 sends 1024.
        shapeItems.add(new Pair<>(R.drawable.circle1, 8));
        shapeItems.add(new Pair<>(R.drawable.circle2, 16));
        shapeItems.add(new Pair<>(R.drawable.square1, 64));
        shapeItems.add(new Pair<>(R.drawable.square2, 128));
        shapeItems.add(new Pair<>(R.drawable.progress_line, 512));
        shapeItems.add(new Pair<>(R.drawable.progress_circle, 1024));
    }

    /**
     * Only affects the list if called before onCreateView, because initViews copies the value into
     * the layout params once.
     */
    public WidgetShapeModuleSelectDialog setBottomMargin(int margin) {
        this.bottomMargin = margin;
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A visible height of 0 falls back to MATCH_PARENT for the window height; any other
            // value sizes the window to exactly that many pixels.
            int windowHeight = getWindowVisibleHeight(getActivity());
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    windowHeight == 0 ? LinearLayout.LayoutParams.MATCH_PARENT : windowHeight);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0);
            }

            // A dimAmount of 0 leaves the content behind the dialog undimmed.
            if (shouldDisableDim()) {
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.dimAmount = 0;
                window.setAttributes(windowParams);
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored from saved state the dialog closes itself, since the listener and margin
        // live only in fields and are not written to the bundle.
        if (savedInstanceState != null) {
            this.dismiss();
        }
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_module_select_dialog, container, false);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_module);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        Logger.logDebug("WidgetModuleSelectDialog:", bottomMargin);
        marginLayoutParams.bottomMargin = bottomMargin;
        // 75dp fits one item: the image is 44dp tall plus 14dp top and 14dp bottom margins, 72dp
        // in total.
        marginLayoutParams.height = ViewUtils.dpToPx(75.0F, requireActivity());
        // Must run before the adapter is built, because the adapter is given shapeItems directly.
        initData();
        recyclerView.setLayoutParams(marginLayoutParams);
        adapter = new CommonAdapter<Pair<Integer, Integer>>(getActivity(), R.layout.widget_module_item, shapeItems) {
            @Override
            protected void convert(ViewHolder holder, Pair<Integer, Integer> item, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_cover);
                // Size and margins are reset on every bind, so recycled holders keep the same
                // geometry.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                layoutParams.height = ViewUtils.dpToPx(44.0F, requireActivity());
                layoutParams.topMargin = ViewUtils.dpToPx(14.0F, requireActivity());
                layoutParams.bottomMargin = ViewUtils.dpToPx(14.0F, requireActivity());
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundColor(0);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(item.getFirst());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // isVideo is always false here, and the second value of the tapped pair is the
                // shape code; for example, tapping the third item sends 64.
                shapeSelectListener.onShapeSelected(false, shapeItems.get(position).getSecond());
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Horizontal and not reversed, so items run left to right in shapeItems order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public WidgetShapeModuleSelectDialog setShapeSelectListener(OnShapeSelectListener listener) {
        this.shapeSelectListener = listener;
        return this;
    }

    public interface OnShapeSelectListener {
        void onShapeSelected(boolean isVideo, int picStyle);
    }
}
