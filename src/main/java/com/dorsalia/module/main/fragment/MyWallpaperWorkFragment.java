/*
 * Shows a two-column grid of wallpaper works from one of three lists, chosen at request time:
 * collected wallpapers, an author's works, or the signed-in user's works for one status. loadMore
 * calls requestWorks for a page of up to 20 works. Each response arrives as an event on
 * onEventMessage, which appends it through appendWorks and moves the startCount/maxCount paging
 * window. In edit mode, taps toggle works in selectedIds and the delete button sends their joined
 * ids; the delete-result event then removes those works and shrinks the window. Events 56 and 49
 * show and hide the delete bar, and a tap outside edit mode opens the detail screen with the
 * shared list and paging state.
 */
package com.dorsalia.module.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.glide.RoundedCornersTransformation;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.MyWorkInfoActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.bean.work.UserWallpaperWorkListBean;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.picture.ui.activity.AvatarOrWallpaperDetailActivity;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸作品列表：我的作品、收藏的壁纸以及作者的作品
 */
public class MyWallpaperWorkFragment extends BasicWorkFragment implements View.OnClickListener {
    /**
     * Backing list of the grid. The adapter built in createAdapter holds this same object, so it
     * is only changed in place and is assigned once, in initData.
     */
    private List<NewPictureDetailBean> wallpapers;
    /**
     * Offset of the next page to request; it goes up by 20 per loaded page, whatever the page
     * actually held, and down by one per deleted work.
     */
    private int startCount;
    /**
     * Total reported by the first page only, less the deleted works; 0 until then.
     */
    private int maxCount;
    /**
     * List source of the latest request, one of "picture_collected", "picture_author" or
     * "picture_personal". It is handed to the detail screen together with the paging state.
     */
    private String picType;

    private UserManager userManager;
    private UgcRequestManager workManager;
    /**
     * Selected works in edit mode, each keyed and valued by the same int sid. SparseIntArray.get
     * reads back 0 for a key that is absent.
     */
    private SparseIntArray selectedIds;

    /**
     * MyWorkInfoFragment uses this entry for its collected view: status -1 and no author.
     */
    public static MyWallpaperWorkFragment newInstance() {
        return newInstanceWithAuthor(-1, 0);
    }

    public static MyWallpaperWorkFragment newInstanceWithStatus(int status) {
        return newInstanceWithAuthor(status, 0);
    }

    public static MyWallpaperWorkFragment newInstanceWithAuthor(int status, long authorId) {
        MyWallpaperWorkFragment fragment = new MyWallpaperWorkFragment();
        fragment.setArguments(BasicWorkFragment.createArguments(status, authorId));
        return fragment;
    }

    /**
     * Concatenates the stored sids in ascending key order, separated by "_". For example, sids 5
     * and 9 give "5_9", a single sid gives "5", and an empty array gives an empty string.
     */
    private String joinIds(SparseIntArray ids) {
        String result = "";
        for (int i = 0; i < ids.size(); i++) {
            String val = String.valueOf(ids.get(ids.keyAt(i)));
            if (i == ids.size() - 1) {
                result = result + val;
            } else {
                result = result + val + "_";
            }
        }
        return result;
    }


    /**
     * Handles the delete response (event 54). It reads selectedIds again, so it relies on the
     * selection still holding the works sent from onClick. Each removed work lowers both
     * startCount and maxCount by one: deleting 2 of 40 loaded works from a total of 45 makes the
     * next request start at 38 against a total of 43.
     */
    private void onDeleteResult(Event event) {
        getHoldingActivity().dismissLoading();
        BaseResultBean result = (BaseResultBean) event.data;
        // With no result body, the list and the selection are left as they were.
        if (result != null) {
            for (int i = 0; i < selectedIds.size(); i++) {
                int key = selectedIds.keyAt(i);
                int sid = selectedIds.get(key);
                for (int k = 0; k < wallpapers.size(); k++) {
                    if (wallpapers.get(k).getSid() == sid) {
                        wallpapers.remove(k);
                        startCount--;
                        maxCount--;
                    }
                }
            }
            Logger.logInfo("test_delete:", selectedIds.size());
            selectedIds.clear();
            adapter.notifyDataSetChanged();
            showToastRes(R.string.common_delete_success);
            // 通知删除成功
            EventManager.post(Event.obtain(386));
        }
    }

    /**
     * The personal, author and collected requests in requestWorks register codes 338, 342 and 306
     * respectively. Code 54 comes from the delete callback in onClick, and codes 56 and 49 show
     * and hide the delete bar.
     */
    @Override
    protected void onEventMessage(Event event) {
        super.onEventMessage(event);
        switch (event.type) {
            // 个人作品列表
            case 342:
                onListLoaded(event);
                break;

            // 作者作品列表，带作品数量
            case 338:
                // The personal-works request registers code 338, so its pages take this path and
                // also pass their work counts to updateCount.
                onAuthorListLoaded(event);
                break;

            //删除
            case 54:
                onDeleteResult(event);
                break;
            // 退出多选
            case 49:
                if (adapter != null) {
                    selectedIds.clear();
                    // Leaving multi-select hides the delete bar and drops its 48 dp bottom margin.
                    // The full refresh then hides every selection marker.
                    deleteButton.setVisibility(View.GONE);
                    ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).bottomMargin = 0;
                    adapter.notifyDataSetChanged();
                }

                break;
            // 进入多选
            case 56:
                if (adapter != null) {
                    // The selection is kept here. The 48 dp margin leaves room under the grid for
                    // the visible delete button.
                    deleteButton.setVisibility(View.VISIBLE);
                    ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).bottomMargin = DensityUtils
                            .dpToPx(48);
                }
                break;
            // 收藏列表
            case 306:
                onListLoaded(event);
                break;
            default:
                break;
        }

    }

    /**
     * Does the same as onListLoaded, and also hands the response's work counts to updateCount.
     */
    private void onAuthorListLoaded(Event event) {
        getHoldingActivity().dismissLoading();
        UserWallpaperWorkListBean data = (UserWallpaperWorkListBean) event.data;
        if (data == null) {
            return;
        }
        appendWorks(data);
        updateCount(data.getWorkCountInfo());
    }

    private void onListLoaded(Event event) {
        getHoldingActivity().dismissLoading();
        UserWallpaperWorkListBean avatarWorkListBean = (UserWallpaperWorkListBean) event.data;
        if (avatarWorkListBean == null) {
            return;
        }
        appendWorks(avatarWorkListBean);
    }

    /**
     * The first page (startCount 0) sets maxCount from the reported length. Every page then
     * advances startCount by 20, whatever its size. When a PicStyleBean is present, each item
     * builds its wallpaper URL from it before the items are added and the whole grid is refreshed.
     */
    private void appendWorks(UserWallpaperWorkListBean data) {
        if (startCount == 0) {
            maxCount = data.getLength();
        }
        startCount += 20;
        List<NewPictureDetailBean> currentWallpaperList = data.getList();
        PicStyleBean picStyleBean = data.getPicStyle();
        if (picStyleBean != null) {
            for (NewPictureDetailBean innerWallpaperDetailBean : currentWallpaperList) {
                innerWallpaperDetailBean.initWallpaperUrl(picStyleBean);
            }
        }
        wallpapers.addAll(currentWallpaperList);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Asks for works begin to begin+19 before CommonUtils.chooseValue adjusts the end against
     * maxCount. With startCount 40 and maxCount 45, the request starts at 40; afterwards
     * startCount is 60, which is at least 45, so later calls return early. The first call (begin
     * 0) always goes out, even though maxCount is still 0 at that point.
     */
    private void requestWorks() {
        int begin = startCount;
        Logger.logInfo("test_worktype_internal", "reqUserWallPaperWorkList");
        if (begin != 0 && begin >= maxCount) {
            return;
        }
        int end = begin + 19;
        boolean isUndefined = isUnspecifiedType();
        end = CommonUtils.chooseValue(begin, end, maxCount);
        boolean authorMode = hasAuthor();
        // The unspecified-type check wins over the author check. The branch taken also fixes
        // picType and the event code the response will arrive under.
        if (isUndefined) {
            picType = "picture_collected";
            userManager.getCollectedWallpaperWorks(begin, end, new EventCodedBeanCallback<UserWallpaperWorkListBean>(
                UserWallpaperWorkListBean.class, getLoader(), 306));
        } else if (authorMode) {
            picType = "picture_author";
            // The author request passes startCount directly, which equals begin at this point.
            workManager.getAuthorWallpaperWorks(getAuthorId(), startCount, end, new EventCodedBeanCallback<UserWallpaperWorkListBean>(
                UserWallpaperWorkListBean.class, getLoader(), 342));
        } else {
            picType = "picture_personal";
            workManager.getPersonalWallpaperWorks(getWorkType(), new EventCodedBeanCallback<UserWallpaperWorkListBean>(
                UserWallpaperWorkListBean.class, getLoader(), 338), begin, end);
        }
        // Loading is shown only when a request went out. The list handler that receives the
        // matching event dismisses it.
        getHoldingActivity().showLoading();
    }

    /**
     * The list and the selection are created before super.initData(), and the request managers are
     * fetched right after it.
     */
    @Override
    protected void initData() {
        this.wallpapers = new ArrayList<>();
        this.selectedIds = new SparseIntArray();
        deleteButton.setOnClickListener(this);
        super.initData();
        workManager = UgcRequestManager.getInstance();
        userManager = UserManager.getInstance();
        // Gives the first row a top offset of -1 dp; SpacingItemDecoration applies it only to
        // positions 0 and 1.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(-1)));
        //避免item刷新跳闪
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // If the activity is already in edit mode when this page is set up, the delete bar appears
        // at once instead of waiting for event 56.
        if (MyWorkInfoActivity.editMode) {
            deleteButton.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).bottomMargin = DensityUtils
                    .dpToPx(48);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == deleteButton) {

            // An empty selection only shows a hint: no dialog opens and no request is sent.
            if (selectedIds.size() == 0) {
                showToastRes(R.string.select_delete_work);
                return;
            }

            new AlertDialog.Builder(getContext(), R.style.ELFAlertDialog).setIcon(R.mipmap.ic_launcher)
                .setTitle(getResources().getString(R.string.tips_dialog_tips)).setMessage(
                    getResources().getString(R.string.tips_dialog_delete_work, selectedIds.size()))
                .setPositiveButton(getResources().getString(R.string.tips_dialog_sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getHoldingActivity().showLoading();
                            // Sends type 1 with the "_"-joined sids. The response comes back as
                            // event 54 and is handled by onDeleteResult.
                            userManager.deleteWork(1, joinIds(selectedIds),
                                new EventCodedBeanCallback<BaseResultBean>(BaseResultBean.class, getEventRegistry(),
                                    54));

                        }

                    })
                .setNegativeButton(getResources().getString(R.string.tips_dialog_cancel),
                    new DialogInterface.OnClickListener() {

                        // Cancel does nothing beyond closing the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })

                .create().show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration with EventManager spans from onCreate to onDestroy.
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    /**
     * Two columns; the first-row check in SpacingItemDecoration, which tests positions 0 and 1,
     * depends on this.
     */
    @Override
    int getSpanCount() {
        return 2;
    }

    @Override
    BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter adapter =
            new BaseRecyclerAdapter<NewPictureDetailBean>(getActivity(), R.layout.personal_center_wallpaper_work_item,
                wallpapers) {
                @Override
                protected void convert(ViewHolder holder, NewPictureDetailBean bean, int position) {
                    ImageView iv = holder.getView(R.id.iv_wallpaper);
                    final View delteSelected = holder.getView(R.id.delete_selected);
                    // Center-crops the preview and rounds its corners with radius 4, passing the
                    // loading image for both drawable slots.
                    GlideImageLoader.loadWithTransformsAndSize(MyWallpaperWorkFragment.this.getContext(),
                        bean.getWallpaperPreviewUrl(), R.drawable.loading_img, R.drawable.loading_img, iv,
                        new CenterCrop(),
                        new RoundedCornersTransformation(MyWallpaperWorkFragment.this.getActivity(), 4));
                    // The marker shows when the stored value equals the sid. An unselected nonzero
                    // sid reads back 0 from SparseIntArray.get and fails the test.
                    int sid = (int) bean.getSid();
                    if (selectedIds.get(sid) == sid) {
                        delteSelected.setVisibility(View.VISIBLE);
                    } else {
                        delteSelected.setVisibility(View.GONE);
                    }
                }
            };
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // In edit mode a tap toggles the selection. It decides from the marker's current
                // visibility rather than from selectedIds, then redraws only the tapped item.
                if (MyWorkInfoActivity.editMode) {
                    View v = itemView.findViewById(R.id.delete_selected);
                    int sid = (int) wallpapers.get(position).getSid();
                    if (v.getVisibility() == View.VISIBLE) {
                        if (selectedIds.get(sid) != 0) {
                            selectedIds.delete(sid);
                        }

                    } else {
                        selectedIds.put(sid, sid);
                    }

                    MyWallpaperWorkFragment.this.adapter.notifyItemChanged(position);
                } else {
                    NewPictureDetailBean bean = wallpapers.get(position);
                    if (bean != null) {
                        // Outside edit mode, the whole list is shared through a static field on
                        // the detail activity. The bundle carries the tapped position plus the
                        // paging state: startCount, maxCount, status, author id and picType.
                        AvatarOrWallpaperDetailActivity.sharedPictures = (ArrayList) wallpapers;
                        Intent intent = new Intent(getActivity(), AvatarOrWallpaperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pic_type", "wallpaper");
                        bundle.putInt("picture_detail_position", position);
                        bundle.putInt("picture_list_start_count", startCount);
                        bundle.putInt("picture_list_max_count", maxCount);
                        bundle.putInt("picture_list_status", getWorkType());
                        bundle.putLong("picture_list_from_author_id", getAuthorId());
                        bundle.putString("picture_detail_from_where_type", picType);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }

            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
        return adapter;
    }

    /**
     * Paging hook overridden from the base class; each call sends at most one page request.
     */
    @Override
    void loadMore() {
        requestWorks();
    }

    /**
     * Adds a top offset only to layout positions 0 and 1, the first row of the two-column grid.
     * All other items keep the zero offsets set by the base implementation.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int offset;

        public SpacingItemDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            if (position == 0 || position == 1) {
                outRect.top = offset;
            }
        }
    }


}
