/*
 * Shows a three-column grid of avatar works that loads in pages of 20 and lets the user pick works
 * to delete. loadMore chooses one of three list requests (collected, author or own works) and tags
 * its callback with an event code. onEventMessage receives the reply under that code, appends it
 * to pictures and advances mStartCount and mMaxCount. In edit mode a tap toggles an item's sid in
 * selectedSids; the delete button then confirms and sends the joined ids, and the reply under code
 * 54 removes those items locally. Outside edit mode a tap opens the detail screen with the shared
 * list and the paging counters.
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

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.MyWorkInfoActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.UserWallpaperWorkListBean;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.picture.ui.activity.AvatarOrWallpaperDetailActivity;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAvatarWorkFragment extends BasicWorkFragment implements View.OnClickListener {
    /**
     * Total item count, taken only from the response to the first page (while mStartCount is still
     * 0); each deleted work takes one off.
     */
    private int mMaxCount;
    /**
     * Offset of the next page to request. Every successful response adds 20 to it; each deleted
     * work takes one off.
     */
    private int mStartCount;
    private UgcRequestManager userWorkManager;
    private UserManager workRequestManager;
    /**
     * Backing list for the adapter and the list handed to the detail screen; load replies append
     * to it and delete replies shrink it.
     */
    private List<NewPictureDetailBean> pictures;
    /**
     * Source tag sent to the detail screen; loadMore sets it to "picture_collected",
     * "picture_author" or "picture_personal", so it is null until the first loadMore.
     */
    private String picListFromType;
    /**
     * Selected works keyed by sid, with the sid itself as the value; SparseIntArray.get returns 0
     * for a missing key, which is why presence is tested as get(sid) == sid.
     */
    private SparseIntArray selectedSids;

    /**
     * Defaults to work type -1 and author id 0, stored through BasicWorkFragment.createArguments.
     */
    public static MyAvatarWorkFragment newInstance() {
        return newInstance(-1, 0);
    }

    public static MyAvatarWorkFragment newInstance(int workType) {
        return newInstance(workType, 0);
    }

    public static MyAvatarWorkFragment newInstance(int workType, long authorId) {
        MyAvatarWorkFragment instance = new MyAvatarWorkFragment();
        instance.setArguments(BasicWorkFragment.createArguments(workType, authorId));
        return instance;
    }

    /**
     * Joins the selected sids with "_" in the order SparseIntArray keeps its keys, which is
     * ascending, so sids 12 and 5 give "5_12"; onClick only calls this with at least one
     * selection.
     */
    private String getSelectedIds(SparseIntArray array) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            int key = array.keyAt(i);
            String selected = String.valueOf(array.get(key));
            if (i != array.size() - 1) {
                result.append(selected).append("_");
            } else {
                result.append(selected);
            }
        }
        return result.toString();
    }

    @Override
    protected void onEventMessage(Event msg) {
        super.onEventMessage(msg);
        switch (msg.type) {
            case 49: // clear the selection and hide the delete button
                // Acts only once the adapter exists; notifyDataSetChanged rebinds every row, so
                // convert hides each mark now that the selection is empty.
                if (adapter != null) {
                    selectedSids.clear();
                    deleteButton.setVisibility(View.GONE);
                    ((ViewGroup.MarginLayoutParams) (recyclerView.getLayoutParams())).bottomMargin = 0;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 54: // delete result
                getHoldingActivity().dismissLoading();
                // A null bean leaves the list and the selection untouched; only the loading
                // indicator is dismissed.
                BaseResultBean response = (BaseResultBean) msg.data;
                if (response != null) {
                    // Each selected sid is looked up in pictures, and every match is removed and
                    // takes one off both counters, keeping the paging offsets in line with the
                    // shortened list: deleting 2 works with start 40 and max 45 gives start 38 and
                    // max 43.
                    for (int i = 0; i < selectedSids.size(); i++) {
                        int key = selectedSids.keyAt(i);
                        int sid = selectedSids.get(key);
                        for (int j = 0; j < pictures.size(); j++) {
                            if (pictures.get(j).getSid() == sid) {
                                pictures.remove(j);
                                mStartCount--;
                                mMaxCount--;
                            }
                        }
                    }
                    selectedSids.clear();
                    adapter.notifyDataSetChanged();
                    this.showToastRes(R.string.common_delete_success);
                    // Broadcasts event 386 through EventManager so other registered listeners can
                    // react to the delete.
                    EventManager.post(Event.obtain(386));
                }

                break;
            case 341: // personal works
                getHoldingActivity().dismissLoading();
                // Replies under 341 come from the getAuthorAvatarWorks request in loadMore.
                UserWallpaperWorkListBean personalWorks = (UserWallpaperWorkListBean) msg.data;
                if (personalWorks != null) {
                    // The total is read only from the first page: a first reply with length 45
                    // sets mMaxCount to 45 and mStartCount to 20, the next raises the offset to 40
                    // and the third to 60, after which loadMore stops.
                    if (mStartCount == 0) {
                        mMaxCount = personalWorks.getLength();
                    }
                    mStartCount += 20;
                    List<NewPictureDetailBean> addList = personalWorks.getList();
                    // When the reply carries a picStyle, each new item builds its avatar URL from
                    // it before being shown; without one the items are added as they are.
                    if (personalWorks.getPicStyle() != null) {
                        for (NewPictureDetailBean item : addList) {
                            item.initAvatarPictureUrl(personalWorks.getPicStyle());
                        }
                    }
                    pictures.addAll(addList);
                    getAdapter().notifyDataSetChanged();
                }
                break;
            case 337: // author works
                getHoldingActivity().dismissLoading();
                // Replies under 337 come from getPersonalAvatarWorks; unlike the other two list
                // replies, this one also passes the reply's work counts to updateCount.
                UserWallpaperWorkListBean authorWorks = (UserWallpaperWorkListBean) msg.data;
                if (authorWorks != null) {
                    if (mStartCount == 0) {
                        mMaxCount = authorWorks.getLength();
                    }
                    mStartCount += 20;
                    List<NewPictureDetailBean> addList = authorWorks.getList();
                    if (authorWorks.getPicStyle() != null) {
                        for (NewPictureDetailBean item : addList) {
                            item.initAvatarPictureUrl(authorWorks.getPicStyle());
                        }
                    }
                    pictures.addAll(addList);
                    getAdapter().notifyDataSetChanged();
                    updateCount(authorWorks.getWorkCountInfo());
                }
                break;
            case 305: // collected works
                getHoldingActivity().dismissLoading();
                // Replies under 305 come from getCollectedAvatarWorks, which loadMore uses when
                // the work type is unspecified.
                UserWallpaperWorkListBean entity = (UserWallpaperWorkListBean) msg.data;
                if (entity != null) {
                    if (mStartCount == 0) {
                        mMaxCount = entity.getLength();
                    }
                    mStartCount += 20;
                    List<NewPictureDetailBean> addList = entity.getList();
                    if (entity.getPicStyle() != null) {
                        for (NewPictureDetailBean item : addList) {
                            item.initAvatarPictureUrl(entity.getPicStyle());
                        }
                    }
                    pictures.addAll(addList);
                    getAdapter().notifyDataSetChanged();
                }
                break;
            case 56: // show the delete button
                // Shows the delete button without touching the current selection.
                deleteButton.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) (recyclerView.getLayoutParams())).bottomMargin = 0;
                break;

        }
    }

    @Override
    protected void initData() {
        // createAdapter hands this same list instance to the adapter and convert reads
        // selectedSids, so both are created before super.initData() and must not be replaced
        // later.
        pictures = new ArrayList<>();
        selectedSids = new SparseIntArray();
        deleteButton.setOnClickListener(this);
        super.initData();
        userWorkManager = UgcRequestManager.getInstance();
        workRequestManager = UserManager.getInstance();
        // Adds a top offset of 2 dp, converted to px, to the first grid row. Change animations are
        // then turned off so that notifyItemChanged on a selection toggle rebinds the row without
        // a cross-fade; the cast requires the RecyclerView's animator to be a SimpleItemAnimator.
        recyclerView.addItemDecoration(new AvatarWorkItemDecoration(DensityUtils.dpToPx(2.0F)));
        ((SimpleItemAnimator) (recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        // MyWorkInfoActivity.editMode is a static flag; if edit mode is already on at setup, the
        // delete button shows at once instead of waiting for event 56.
        if (MyWorkInfoActivity.editMode) {
            deleteButton.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) (recyclerView.getLayoutParams())).bottomMargin = 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == deleteButton) {
            // With nothing selected only a toast appears and no dialog opens, so getSelectedIds
            // never sees an empty selection.
            if (selectedSids.size() == 0) {
                showToastRes(R.string.select_delete_work);
                return;
            }
            // The dialog message is formatted with the number of selected works.
            AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.ELFAlertDialog)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(getResources().getString(R.string.tips_dialog_tips))
                    .setMessage(getResources().getString(R.string.tips_dialog_delete_work, selectedSids.size()))
                    .setPositiveButton(getResources().getString(R.string.tips_dialog_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Loading stays visible until the reply under code 54 dismisses it in
                            // onEventMessage; this request passes 0 as its first argument and uses
                            // getEventRegistry, while page loads use getLoader.
                            getHoldingActivity().showLoading();
                            workRequestManager.deleteWork(0,
                                    getSelectedIds(selectedSids), new EventCodedBeanCallback<>(BaseResultBean.class, getEventRegistry(), 54));
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.tips_dialog_cancel), new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog; the selection is kept.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
            dialog.show();
        }
    }

    /**
     * Gives positions 0 to 2, the first row of the three-column grid, a top offset of spacing px;
     * every other item keeps the offsets set by super.
     */
    public class AvatarWorkItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public AvatarWorkItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            switch (position) {
                case 0:
                case 1:
                case 2:
                    outRect.top = spacing;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    BaseRecyclerAdapter createAdapter() {
        // Generic adapter over pictures: convert loads the rounded thumbnail and shows the
        // delete_selected mark only for sids in selectedSids.
        BaseRecyclerAdapter<NewPictureDetailBean> myDrawWorkAdapter = new BaseRecyclerAdapter<NewPictureDetailBean>(this.getActivity(),
                R.layout.personal_center_avatar_work_item, pictures) {
            @Override
            protected void convert(ViewHolder holder, NewPictureDetailBean item, int position) {
                ImageView avatarView = holder.getView(R.id.iv_avatar);
                View deleteSelectView = holder.getView(R.id.delete_selected);
                // The sid is narrowed to int to match the SparseIntArray keys used by the click
                // handler and getSelectedIds.
                int sid = (int) pictures.get(position).getSid();
                GlideImageLoader.loadRounded(mContext, item.getWallpaperThumbUrl(), avatarView, 4);
                if (selectedSids.get(sid) == sid) {
                    deleteSelectView.setVisibility(View.VISIBLE);
                } else {
                    deleteSelectView.setVisibility(View.GONE);
                }
            }
        };
        myDrawWorkAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Edit-mode taps toggle the selection; any other tap opens the detail screen.
                if (MyWorkInfoActivity.editMode) {
                    NewPictureDetailBean item = pictures.get(position);
                    View deleteSelectView = view.findViewById(R.id.delete_selected);
                    int sid = (int) item.getSid();
                    // The toggle reads the mark's current visibility rather than selectedSids;
                    // notifyItemChanged then rebinds the row so convert redraws the mark from the
                    // map.
                    if (deleteSelectView.getVisibility() == View.VISIBLE) {
                        if (selectedSids.get(sid) != 0) {
                            selectedSids.delete(sid);
                        }
                    } else {
                        selectedSids.put(sid, sid);
                    }
                    adapter.notifyItemChanged(position);
                } else {
                    NewPictureDetailBean workItem = pictures.get(position);
                    if (workItem != null) {
                        // The detail screen receives this same list object through a static field,
                        // and the extras carry the position, paging counters, work type, author
                        // id, list source and the type "avatar".
                        AvatarOrWallpaperDetailActivity.sharedPictures = (ArrayList) pictures;
                        Intent initent = new Intent(getHoldingActivity(), AvatarOrWallpaperDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("picture_detail_position", position);
                        bundle.putInt("picture_list_start_count", mStartCount);
                        bundle.putInt("picture_list_max_count", mMaxCount);
                        bundle.putInt("picture_list_status", getWorkType());
                        bundle.putLong("picture_list_from_author_id", getAuthorId());
                        bundle.putString("picture_detail_from_where_type", picListFromType);
                        bundle.putString("pic_type", "avatar");
                        initent.putExtras(bundle);
                        startActivity(initent);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        return myDrawWorkAdapter;
    }

    @Override
    void loadMore() {
        // The first call always runs because mStartCount is 0; after that, loading stops once the
        // offset reaches the total, for example start 60 with max 45.
        if (mStartCount != 0 && mStartCount >= mMaxCount) {
            return;
        }
        // The end is 19 past the start, a window of 20 that matches the 20 added per reply;
        // CommonUtils.chooseValue then takes start, end and total to settle the final end.
        int endCount = mStartCount + 19;
        endCount = CommonUtils.chooseValue(mStartCount, endCount, mMaxCount);

        // Three request paths: an unspecified type asks for collected avatars (reply 305), an
        // author id asks for that author's avatars (reply 341), and otherwise the own avatars of
        // the work type are requested (reply 337). Each path also records picListFromType.
        boolean isPersonal = hasAuthor();
        Logger.logInfo("test_req_avatar", "isCollected:[" + isUnspecifiedType() + "]");
        if (isUnspecifiedType()) {
            picListFromType = "picture_collected";
            workRequestManager.getCollectedAvatarWorks(mStartCount, endCount,
                    new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, getLoader(), 305));
        } else {
            if (isPersonal) {
                picListFromType = "picture_author";
                userWorkManager.getAuthorAvatarWorks(getAuthorId(), mStartCount, endCount,
                        new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, getLoader(), 341));
            } else {
                picListFromType = "picture_personal";
                userWorkManager.getPersonalAvatarWorks(getWorkType(), new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, getLoader(), 337),
                        mStartCount, endCount);
            }
        }
        // Loading is shown after the request is issued, and each list reply dismisses it.
        getHoldingActivity().showLoading();
    }

    @Override
    int getSpanCount() {
        // Three columns, which the first-row positions 0 to 2 in AvatarWorkItemDecoration match.
        return 3;
    }
}
