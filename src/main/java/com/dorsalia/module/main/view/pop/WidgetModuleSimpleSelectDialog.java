/*
 * Shows a bottom dialog with a horizontal strip of options, each a drawable and a label chosen by
 * type. The list is filled when the view is created, and a tap reports the tapped position to the
 * ItemSelectListener and closes the dialog. A dialog restored from saved state is closed at once
 * in onCreate.
 */
package com.dorsalia.module.main.view.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class WidgetModuleSimpleSelectDialog extends BottomDialogFragment {

    /**
     * IMAGE is the only value; loadItems turns it into the three image options.
     */
    public enum Type {
        IMAGE;
    }

    private ItemSelectListener listener;
    /**
     * Each pair is a drawable resource id and its label; this list is handed to the adapter, so
     * its order defines the positions reported on tap.
     */
    private List<Pair<Integer, String>> items = new ArrayList<>();
    private Type type = Type.IMAGE;

    /**
     * Refills items according to type, so setType must be called before the view is created.
     */
    private void loadItems() {
        items.clear();
        switch (type) {
            case IMAGE:
                // This order fixes the reported index: 0 is the custom sticker, 1 the music cover,
                // 2 the line.
                items.add(new Pair<>(R.drawable.bitmap_add, "自定义贴纸"));
                items.add(new Pair<>(R.drawable.bitmap_album_cover, "音乐封面图"));
                items.add(new Pair<>(R.drawable.bitmap_line, "线条"));
                break;
            default:
                items = new ArrayList<>();
                break;
        }
    }

    private void initRecycler(View view) {
        RecyclerView rv = view.findViewById(R.id.rv_module);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rv.getLayoutParams();
        // Fixes the strip at 97 dp, converted to pixels for the current screen density.
        layoutParams.height = DensityUtils.dpToPx(97.0f);
        rv.setBackgroundColor(Color.WHITE);
        rv.setLayoutParams(layoutParams);
        // Items are filled here, after any setType call and before the adapter receives the list.
        loadItems();
        ItemClickHelper<Pair<Integer, String>> adapter = new BaseRecyclerAdapter<Pair<Integer, String>>(getActivity(),
                R.layout.widget_module_item1, items) {
            @Override
            protected void convert(ViewHolder holder, Pair<Integer, String> item, int position) {
                ImageView iv = holder.getView(R.id.iv_cover);
                TextView textView = holder.getView(R.id.tv_text);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();

                // item.first is the drawable id loaded through Glide into the cover image, and
                // item.second is the label.
                GlideImageLoader.loadResource(requireContext(), item.first, iv);

                textView.setText(item.second);
            }
        };

        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // setListener must have been called before a tap; the position is the index into
                // items.
                listener.onItemSelected(position);
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // A horizontal LinearLayoutManager lays the options out in one scrolling row.
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Anchors the window at the bottom and sizes it to the visible frame height, falling back
        // to full height when that height is 0. The background and, on Lollipop and later, the
        // status bar are made transparent, and the dim behind the dialog is cleared when
        // shouldClearDim allows it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            int height = getVisibleFrameHeight(requireActivity());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusBarColor = Color.TRANSPARENT;
                window.setStatusBarColor(statusBarColor);
            }
            if (shouldClearDim()) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // close when restored from saved state
            dismiss();
        }
        // setStyle is applied in onCreate, before the dialog is built, so the untitled theme takes
        // effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.widget_module_select_dialog, container, false);
        initRecycler(root);
        return root;
    }

    public void onIndexChanged(int i) {
    }

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }
}
