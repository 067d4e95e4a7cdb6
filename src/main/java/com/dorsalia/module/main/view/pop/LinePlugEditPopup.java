/*
 * Edits a line sticker: a seek bar sets its size ratio, a two-column grid picks a line style, and
 * a button starts color picking. The styles come from a JSON asset and are shown by an inline
 * adapter. Every change goes out through LinePlugListener, and the sticker itself is only read,
 * for its starting ratio and its color.
 */
package com.dorsalia.module.main.view.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.customwallpaper.CustomPlugLineBean;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.bubbleseekbar.BubbleSeekBar;
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker;

import java.util.ArrayList;
import java.util.List;

public class LinePlugEditPopup extends BasePopup implements View.OnClickListener {
    private ImageView colorPickView;
    private LineSticker sticker;
    private RecyclerView recyclerView;
    private Context context;
    private BaseRecyclerAdapter<CustomPlugLineBean> lineAdapter;
    private List<CustomPlugLineBean> lineBeans;
    private BubbleSeekBar sizeSeekBar;
    //点击监听事件
    private LinePlugListener listener;

    /**
     * Both the sticker and the listener are used without null checks, so neither may be null.
     */
    public LinePlugEditPopup(Context context, @NonNull LineSticker sticker, @NonNull LinePlugListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.sticker = sticker;
    }

    @Override
    protected void setupPopup() {
        setLayout(R.layout.custom_line_plug_edit_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setDefaultTouchEnabled(true);
        setDimBackground(false);
    }

    @Override
    protected void initContentView(View view) {
        setAnimationStyle(R.style.PopupAnimation);
        colorPickView = view.findViewById(R.id.iv_color_pick);
        sizeSeekBar = view.findViewById(R.id.bubbleSeekBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        colorPickView.setOnClickListener(this);
        sizeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                //通知
                listener.setProgress(progress / 100f);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        // The sticker's current ratio is scaled the same way in reverse, so a ratio of 0.35 opens
        // the bar at 35.
        sizeSeekBar.setProgress(sticker.getRatio() * 100);
        lineBeans = new ArrayList<>();
        String jsonString = FileExUtils.readAssetText(context, "custom_line_plug.json");
        // The line styles are parsed from an asset JSON list, and the cast requires the reader to
        // return an ArrayList.
        lineBeans = (ArrayList<CustomPlugLineBean>) JsonUtils.readListFromString(jsonString, CustomPlugLineBean.class);
        lineAdapter = new BaseRecyclerAdapter<CustomPlugLineBean>(context, R.layout.custom_line_plug_content_item, lineBeans) {
            @Override
            protected void convert(ViewHolder holder, CustomPlugLineBean plugLineBean, int position) {
                TextView endLine = holder.getView(R.id.end_line);
                ImageView imageView = holder.getView(R.id.iv_content);
                // The end-line marker is shown only for styles that contain an end line.
                if (plugLineBean.isContainLine()) {
                    endLine.setVisibility(View.VISIBLE);
                } else {
                    endLine.setVisibility(View.GONE);
                }
                // The bean's image name is turned into a drawable resource id for the preview.
                imageView.setImageResource(CommonUtils.getDrawableResId(plugLineBean.getImageName()));
            }
        };
        lineAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //通知
                listener.onLineSelected(lineBeans.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Lays out the style previews in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(lineAdapter);

    }


    @Override
    public void onClick(View v) {
        if (v == colorPickView) {
            // This is an exact string match: only the text #000000 counts as the default color.
            // Any other value, including black written another way, takes the custom color path.
            if ("#000000".equals(sticker.getColor())) {
                listener.onDefaultColorPick();
            } else {
                listener.onCustomColorPick();
            }
        }
    }

    public interface LinePlugListener {
        /**
         * 插画选择
         *
         * @param lineId
         */
        void onLineSelected(int lineId);

        /**
         * 选择默认颜色
         */
        void onDefaultColorPick();


        /**
         * 选择自定义颜色
         */
        void onCustomColorPick();


        /**
         * 设置进度控制
         *
         * @param progress
         */
        void setProgress(float progress);


    }
}
