/*
 * Shows a paged list of wallpaper works and opens a work's detail screen when it is tapped.
 * requestNextPage picks one of three backend requests by what the fragment was created for: all
 * works, one author's works, or one work type. The reply comes back as an Event whose type tells
 * onEvent which handler to run. appendWorks then adds the page to the shared works list that the
 * adapter holds. loadedOffset and totalCount carry the paging state between calls, and totalCount
 * is only known once the first page has arrived.
 */
package com.zalvifen.classic.fragment;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.zalvifen.classic.activity.AvatarOrWallPaperDetailActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.zalvifen.classic.bean.work.NewPictureDetailBean;
import com.zalvifen.classic.bean.work.PicStyleBean;
import com.zalvifen.classic.bean.work.UserWallpaperWorkListBean;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.glide.RoundedCornersTransformation;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.manager.UserManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.zalvifen.classic.utils.ScreenUtils;
import com.dorsalia.module.main.view.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyWallpaperWorkFragment extends BasicWorkFragment {
    private List<NewPictureDetailBean> works;
    private ContributeManager workManager;
    private UserManager userManager;
    private int totalCount;
    private int loadedOffset;

    public static MyWallpaperWorkFragment newDefaultInstance() {
        return newInstance(-1, 0);
    }

    public static MyWallpaperWorkFragment newInstanceOfType(int categoryId) {
        return newInstance(categoryId, 0);
    }

    public static MyWallpaperWorkFragment newInstance(int categoryId, long authorId) {
        MyWallpaperWorkFragment fragment = new MyWallpaperWorkFragment();
        fragment.setArguments(createArguments(categoryId, authorId));
        return fragment;
    }

    /**
     * The base class asks for this span count, so the list lays out two items per row.
     */
    @Override
    int getSpanCount() {
        return 2;
    }

    @Override
    protected void loadData() {
        // The adapter built in createAdapter holds this same list object, and appendWorks adds to
        // it, so works is never reassigned after this point.
        works = new ArrayList<>();
        super.loadData();
        // Both managers are set here, after the base load, and requestNextPage needs them before
        // it can send any request.
        workManager = ContributeManager.getInstance();
        userManager = UserManager.getInstance();
    }

    @Override
    BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter<NewPictureDetailBean> commonAdapter = new BaseRecyclerAdapter<NewPictureDetailBean>(getActivity(),
                R.layout.personal_center_wallpaper_work_item, works) {
            @Override
            protected void convert(ViewHolder holder, NewPictureDetailBean newPictureDetailBean, int position) {

                int width = AndroidUtils.getScreenSize(getActivity()).width;
                int height = AndroidUtils.getScreenSize(getActivity()).height;

                RelativeLayout rootView = holder.getView(R.id.rootView);
                FlowLayout tagFlowLayout = holder.getView(R.id.fl_tag_content);
                TextView classifyTv = holder.getView(R.id.tv_classify);
                ImageView wallpaperIv = holder.getView(R.id.iv_wallpaper);

                // The preview is sized from the screen width, so each cell scales with the device.
                DimenUtils.resizeView(wallpaperIv, width, 361, 650);

                Glide.with(getActivity())
                        .load(newPictureDetailBean.getWallpaperPreviewUrl())
                        .transform(new RoundedCornersTransformation(getActivity(), 16))
                        .into(wallpaperIv);

                classifyTv.setText(newPictureDetailBean.getCateName()); // 分类名

                String tagDatas = newPictureDetailBean.getLabel();     // 标签名
                // Holders are recycled, so an item with no label must still clear the tags left by
                // an earlier item.
                if (tagDatas != null) {
                    List<String> mLabels = splitTags(tagDatas);
                    bindTags(mLabels, tagFlowLayout);
                } else {
                    tagFlowLayout.removeAllViews();
                }
            }
        };

        commonAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes works directly, so it must match the adapter's data order.
                NewPictureDetailBean detailBean = works.get(position);
                if (detailBean != null) {
                    Intent intent = new Intent(getActivity(), AvatarOrWallPaperDetailActivity.class);
                    Bundle args = new Bundle();
                    args.putParcelable("pic_detail", detailBean);
                    args.putString("pic_type", "wallpaper");
                    intent.putExtras(args);
                    IntentUtils.startActivity(getActivity(), intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return commonAdapter;
    }

    @Override
    void loadMore() {
        requestNextPage();
    }

    private void requestNextPage() {
        int offset = loadedOffset;
        // The first call, with offset 0, always goes through because totalCount is still 0. Later
        // calls stop once the offset reaches the total from the first reply.
        Logger.logDebug("test_worktype_internal", "reqUserWallPaperWorkList");
        if (offset != 0 && offset >= totalCount) {
            return;
        }
        // The end index is 19 past the offset, so offset 20 gives 39 before clamping against
        // totalCount.
        int limit = offset + 19;
        boolean allWorks = isAllWorks();
        limit = ScreenUtils.clampEnd(offset, limit, totalCount);

        boolean hasAuthor = hasAuthor();
        // Each branch tags its callback with its own event code (306, 342 or 338), and onEvent
        // uses that code to route the reply.
        if (allWorks) {
            userManager.requestWallpapers(offset, limit, new EventCodedBeanCallback(UserWallpaperWorkListBean.class,
                    getDataSource(), 306));
        } else if (hasAuthor) {
            workManager.requestAuthorWorks(getAuthorId(), loadedOffset, limit, new EventCodedBeanCallback(UserWallpaperWorkListBean.class,
                    getDataSource(), 342));
        } else {
            workManager.requestWorks(getWorkType(),
                    new EventCodedBeanCallback(UserWallpaperWorkListBean.class, getDataSource(), 338),
                    offset, limit);
        }
        // The loading indicator is shown after the request is sent, and each result handler hides
        // it again.
        getHoldingActivity().showLoading();
    }

    @Override
    protected void onEvent(Event msg) {
        super.onEvent(msg);
        switch (msg.type) {
            // Only replies coded 338 also refresh the work-count display. Replies coded 342 and
            // 306 just append the page.
            case 338:
                onAvatarListResult(msg);
                break;
            case 342:
                onWallpaperListResult(msg);
                break;
            case 306:
                onWallpaperListResult(msg);
                break;
        }
    }

    private void onWallpaperListResult(Event msg) {
        getHoldingActivity().hideLoading();
        UserWallpaperWorkListBean workListBean = (UserWallpaperWorkListBean) msg.data;
        if (workListBean != null) {
            appendWorks(workListBean);
        }
    }

    private void onAvatarListResult(Event msg) {
        getHoldingActivity().hideLoading();
        UserWallpaperWorkListBean avatarWorkListBean = (UserWallpaperWorkListBean) msg.data;
        if (avatarWorkListBean != null) {
            appendWorks(avatarWorkListBean);
            showWorkCount(avatarWorkListBean.getWorkCountInfo());
        }
    }

    // 填充数据
    private void appendWorks(UserWallpaperWorkListBean avatarWorkListBean) {
        // The total is read only from the first page. If it is 0, loadedOffset becomes 20 and the
        // next call returns at once, because 20 >= 0.
        if (loadedOffset == 0) {
            totalCount = avatarWorkListBean.getLength();
        }
        // The offset always grows by 20, whatever the page size. After three pages it is 60, so
        // with a total of 45 no fourth request is made.
        loadedOffset += 20;
        List<NewPictureDetailBean> newPictureDetailBeanList = avatarWorkListBean.getList();
        PicStyleBean picStyleBean = avatarWorkListBean.getPicStyle();
        // When the reply carries a style, it is applied to every item in the page before the items
        // are shown.
        if (picStyleBean != null) {
            for (NewPictureDetailBean item : newPictureDetailBeanList) {
                item.applyPicStyle(picStyleBean);
            }
        }
        works.addAll(newPictureDetailBeanList); // 将作品列表加入到集合中
        getLoadMoreWrapper().notifyDataSetChanged();
    }

    // 绑定标签
    private void bindTags(List<String> mLabels, FlowLayout flowLayout) {
        // Clearing first stops tags from piling up when a recycled holder is bound again.
        flowLayout.removeAllViewsInLayout();

        for (int i = 0; i < mLabels.size(); i++) {
            View tagView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_center_wallpaper_work_flowlayout_item, flowLayout, false);
            TextView tagTextView = (TextView) tagView.findViewById(R.id.tv_tag_text);
            tagTextView.setText("#" + mLabels.get(i));
            flowLayout.addView(tagView);
        }
    }

    // 标签分割逗号，使之不再有逗号而是一条条标签
    public List<String> splitTags(String tagJoinString) {
        // String.split drops trailing empty pieces but keeps inner ones. So "a,,b" gives three
        // tags, one of them empty, and "a,b," gives two. Arrays.asList returns a fixed-size list
        // backed by the array.
        String[] keyWords = tagJoinString.split(","); // 以逗号作为分隔符
        return Arrays.asList(keyWords);
    }
}
