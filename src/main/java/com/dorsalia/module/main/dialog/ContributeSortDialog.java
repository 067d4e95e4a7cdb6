/*
 * Shows a single-choice picker of contribution classifications as a three-column grid inside the
 * BaseDialog frame. bindView first marks the entry whose cid equals the preselected bean's. The
 * adapter paints the selected position blue and the rest grey, and tapping an item moves the
 * selection and redraws the grid. The confirm button passes the selected bean to the listener and
 * dismisses. selectedIndex is the state shared by the adapter, the item click listener and the
 * confirm button.
 */
package com.dorsalia.module.main.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;

import java.util.List;

/**
 * Description:单选分类
 */
public class ContributeSortDialog extends BaseDialog {
    private List<ContributeClassificationBean> items;
    private OnSortSelectedListener listener;
    /**
     * -1 means nothing is chosen; confirm refuses to proceed while it stays -1.
     */
    private int selectedIndex = -1;
    /**
     * May be null, in which case nothing is preselected.
     */
    private ContributeClassificationBean preselectedBean;

    public ContributeSortDialog(Activity activity, List<ContributeClassificationBean> items, OnSortSelectedListener listener, ContributeClassificationBean bean) {
        super(activity);
        this.items = items;
        this.listener = listener;
        this.preselectedBean = bean;
    }

    public static ContributeSortDialog create(Activity activity, List<ContributeClassificationBean> items, OnSortSelectedListener listener, ContributeClassificationBean bean) {
        return new ContributeSortDialog(activity, items, listener, bean);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.diy_theme_contribute_choose_sort_dialog;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The loop has no break, so if several items share the preselected cid the last one is
        // chosen; with no match the index stays -1.
        if (null != preselectedBean) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getCid().equals(preselectedBean.getCid())) {
                    selectedIndex = i;
                }
            }
        }
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<ContributeClassificationBean>(getContext(), R.layout.diy_theme_contribute_choose_sort_recycle_item_single_sort_data, items) {
            @Override
            protected void convert(ViewHolder holder, final ContributeClassificationBean item, int position) {
                TextView sortTv = holder.getView(R.id.tv_sort);
                String title = item.getTitle();
                if (!StringUtils2.isEmpty(title)) {
                    sortTv.setText(title);
                }
                // Recomputed on every bind, so a full redraw also turns the previously selected
                // cell back to grey.
                int bgColor = selectedIndex == position
                        ? ContextCompat.getColor(ContributeSortDialog.this.getContext(), R.color.c_56D0FF)
                        : ContextCompat.getColor(ContributeSortDialog.this.getContext(), R.color.c_D8D8D8);
                sortTv.setBackgroundColor(bgColor);
            }
        };
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                selectedIndex = position;
                // A full refresh rebinds both the old and the new selection, for example moving
                // the blue cell from position 0 to position 4 in one pass.
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        // 设置确认按钮点击事件
        holder.getView(R.id.wrapper_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing chosen: show a toast and keep the dialog open.
                if (selectedIndex == -1) {
                    ToastUtils.show(R.string.diy_theme_contribute_choose_sort_error);
                    return;
                }
                if (null != listener) {
                    listener.onSortSelected(items.get(selectedIndex));
                }
                dismiss();
            }
        });
    }

    public interface OnSortSelectedListener {
        void onSortSelected(ContributeClassificationBean item);
    }
}
