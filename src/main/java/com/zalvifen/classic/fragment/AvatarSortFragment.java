/*
 * Shows avatar categories as a vertical list in which each row carries a category title and a
 * horizontal strip of its images. loadData, run once by BaseFragment when the page first becomes
 * visible, builds the adapter over detailList and sends the request. The response comes back as an
 * event with the same code 56 the callback was created with, and handleSortResult appends the
 * categories and refreshes the list. Tapping a row opens AvatarAlbumActivity for that category.
 * The loading dialog belongs to the hosting BaseActivity, which is shown on request and hidden
 * when the response is handled.
 */
package com.zalvifen.classic.fragment;

import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.AvatarAlbumActivity;
import com.zalvifen.classic.adapter.AvatarSortImgListAdapter;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.zalvifen.classic.bean.picture.AvatarSortBean;
import com.zalvifen.classic.bean.picture.AvatarSortDetailBean;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.manager.PictureDataManager;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像页面
 */

public class AvatarSortFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private List<AvatarSortDetailBean> detailList;
    private BaseRecyclerAdapter<AvatarSortDetailBean> adapter;

    public static synchronized AvatarSortFragment newInstance() {
        AvatarSortFragment fragment = new AvatarSortFragment();
        return fragment;
    }

    /**
     * Runs once, on the first inflation; findView works here because rootView has just been set.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        TitleView titleView = (TitleView) findView(R.id.title);
        titleView.setTitle(R.string.title_avatar);
        titleView.setLeftVisibility(View.VISIBLE);
        titleView.setLeftImageResource(R.drawable.ic_back);
    }

    @Override
    protected void loadData() {
        // This list is handed to the adapter below; handleSortResult adds to this same list and
        // then notifies the adapter.
        this.detailList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ViewUtils.setTranslucent(getActivity());
        ViewUtils.setDarkText(getActivity());

        adapter = new BaseRecyclerAdapter<AvatarSortDetailBean>(getActivity(), R.layout.item_avatar_album, detailList) {
            @Override
            protected void convert(ViewHolder holder, AvatarSortDetailBean avatarSortDetailBean, int position) {
                // A row whose category or image list is null returns before binding, so its title
                // and strip keep whatever they showed before.
                if (null == avatarSortDetailBean || null == avatarSortDetailBean.getImgs()) {
                    return;
                }

                TextView title = holder.getView(R.id.title);
                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                title.setText(avatarSortDetailBean.getTi());
                // Each bind gives the row's nested RecyclerView a new horizontal layout manager
                // and a new image adapter for that category.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                AvatarSortImgListAdapter listAdapter = new AvatarSortImgListAdapter(avatarSortDetailBean, getActivity());
                recyclerView.setAdapter(listAdapter);
            }
        };
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes detailList directly, the same list the adapter shows; a null
                // entry opens nothing.
                AvatarSortDetailBean itemDto = detailList.get(position);
                if (null == itemDto) {
                    return;
                }

                // The album screen receives the category's col, id and title as extras.
                Intent intentAlbum = new Intent(getActivity(), AvatarAlbumActivity.class);
                intentAlbum.putExtra("avatar_col", itemDto.getCol());
                intentAlbum.putExtra("picture_id", itemDto.getId());
                intentAlbum.putExtra("avatar_category_title", itemDto.getTi());
                IntentUtils.startActivity(getActivity(), intentAlbum);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        requestSortData();
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        switch (event.type) {
            // 56 is the code given to the callback in sendSortRequest, which ties this event to
            // that request.
            case 56:
                handleSortResult(event);
                break;
        }
    }

    /**
     * 处理服务端返回的分类列表数据
     */
    private void handleSortResult(Event msg) {
        // Example: a response with three categories adds three rows and refreshes the list; a null
        // bean shows req_fail; a bean with a null data list only hides the loading dialog.
        // fillPictureUrls runs on the bean before getData is read.
        AvatarSortBean avatarSortBean = (AvatarSortBean) msg.data;
        if (null != avatarSortBean) {
            AvatarSortBean.fillPictureUrls(avatarSortBean);

            List<AvatarSortDetailBean> detailBeans = avatarSortBean.getData();
            if (null == detailBeans) {
                // This path returns early, so it needs its own hideLoading call.
                getHoldingActivity().hideLoading();
                return;
            }
            this.detailList.addAll(detailBeans);
            adapter.notifyDataSetChanged();
        } else {
            showToastRes(R.string.req_fail);
        }
        getHoldingActivity().hideLoading();
    }

    /**
     * 请求服务端数据
     */
    private void requestSortData() {
        // Without a network the request is skipped and no loading dialog is shown; since loadData
        // runs once per instance, the list stays empty for this fragment.
        if (!AndroidUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.error_no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        sendSortRequest();
        getHoldingActivity().showLoading();
    }

    /**
     * 发送请求到服务端
     */
    private void sendSortRequest() {
        // The callback is created with AvatarSortBean as the result type, this fragment's event
        // helper and code 56, which onEvent matches.
        PictureDataManager.getInstance().request(0, new EventCodedBeanCallback(AvatarSortBean.class, getLifecycleHelper(), 56));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recycle_view_with_title;
    }

}
