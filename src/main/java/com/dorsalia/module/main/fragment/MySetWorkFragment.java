/*
 * Shows a two-column grid of set works that loads in pages of 20 and allows deletion in edit mode.
 * loadMore picks a collected, author or own-works request and tags its callback with an event
 * code; onEventMessage takes the reply under that code, appends it to drawings and moves the
 * mStartCount and mMaxCount counters. The selection lives in selectedSids, which is shared with
 * ContributeDetailAdapter. Confirming the delete dialog sends the joined sids, and the code-54
 * reply drops those items and adjusts the counters by the number removed. Outside edit mode a tap
 * opens SetDetailActivity with the list and the paging state.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.MyWorkInfoActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.custom.ContributeDetailAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;
import com.dorsalia.module.main.bean.work.UserDrawingWorkListBean;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.picture.ui.activity.SetDetailActivity;
import com.dorsalia.module.main.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MySetWorkFragment extends BasicWorkFragment implements View.OnClickListener {
    /**
     * Backing list for the adapter and the list shared with SetDetailActivity; each item's sid is
     * a string that must parse as an int.
     */
    private List<ContributeDetailBean> drawings;
    private UgcRequestManager userWorkManager;
    private UserManager workRequestManager;
    /**
     * Total item count, set only from the first page's response; deleted works are taken off.
     */
    private int mMaxCount;
    /**
     * Offset of the next page. Every successful response adds 20 to it; deleted works are taken
     * off.
     */
    private int mStartCount;
    /**
     * List source for the detail screen, set by loadMore; it is null before the first load.
     */
    private String picListFromType;
    /**
     * Selected sids keyed and valued by sid; this same instance goes to ContributeDetailAdapter,
     * so toggles made here are seen by the adapter on its next rebind.
     */
    private SparseIntArray selectedSids;

    public static MySetWorkFragment newInstance() {
        return newInstance(-1, 0);
    }

    public static MySetWorkFragment newInstance(int workType) {
        return newInstance(workType, 0);
    }

    public static MySetWorkFragment newInstance(int workType, long authorId) {
        MySetWorkFragment instance = new MySetWorkFragment();
        instance.setArguments(BasicWorkFragment.createArguments(workType, authorId));
        return instance;
    }

    /**
     * Joins the selected sids with "_" in ascending key order, so 3 and 8 give "3_8"; onClick
     * calls it only with at least one selection.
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
                // Skipped until the adapter exists; the full rebind redraws every row against the
                // now empty shared selection.
                if (adapter != null) {
                    selectedSids.clear();
                    deleteButton.setVisibility(View.GONE);
                    ((ViewGroup.MarginLayoutParams) (recyclerView.getLayoutParams())).bottomMargin = 0;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 54: // delete result
                getHoldingActivity().dismissLoading();
                BaseResultBean response = (BaseResultBean) msg.data;
                if (response != null) {
                    // Matches are counted and the counters adjusted once after the loop, so
                    // deleting 3 works with start 40 and max 52 leaves start 37 and max 49.
                    int removedCount = 0;
                    for (int i = 0; i < selectedSids.size(); i++) {
                        int key = selectedSids.keyAt(i);
                        int sid = selectedSids.get(key);
                        for (int j = 0; j < drawings.size(); j++) {
                            // Integer.valueOf throws NumberFormatException if a sid string is not
                            // a decimal int.
                            int setSid = Integer.valueOf(drawings.get(j).getSid());
                            if (setSid == sid) {
                                drawings.remove(j);
                                removedCount++;
                            }
                        }
                    }
                    selectedSids.clear();
                    mStartCount -= removedCount;
                    mMaxCount -= removedCount;
                    adapter.notifyDataSetChanged();
                    this.showToastRes(R.string.common_delete_success);
                    // Broadcasts event 386 after a successful delete.
                    EventManager.post(Event.obtain(386));
                }
                break;
            case 304: // 收藏
                getHoldingActivity().dismissLoading();
                // Replies under 304 come from getCollectedSetWorks, which loadMore uses when the
                // work type is unspecified.
                UserDrawingWorkListBean entity = (UserDrawingWorkListBean) msg.data;
                if (entity != null) {
                    // The total is taken only from the first page, and each reply then advances
                    // the offset by 20: with length 30 the start goes to 20, then 40, and loadMore
                    // stops because 40 is at least 30.
                    if (mStartCount == 0) {
                        mMaxCount = entity.getLength();
                    }
                    mStartCount += 20;
                    List<ContributeDetailBean> addList = entity.getList();
                    // With a picStyle present, each new item builds its picture URL from it;
                    // otherwise the items are added unchanged.
                    if (entity.getPicStyle() != null) {
                        for (ContributeDetailBean item : addList) {
                            item.initPictureUrl(entity.getPicStyle());
                        }
                    }
                    drawings.addAll(addList);
                    getAdapter().notifyDataSetChanged();
                }
                break;
            case 339: // author works
                getHoldingActivity().dismissLoading();
                // Replies under 339 come from getPersonalSetWorks in loadMore, and this handler
                // also passes the reply's work counts to updateCount.
                UserDrawingWorkListBean authorWorks = (UserDrawingWorkListBean) msg.data;
                if (authorWorks != null) {
                    if (mStartCount == 0) {
                        mMaxCount = authorWorks.getLength();
                    }
                    mStartCount += 20;
                    List<ContributeDetailBean> addList = authorWorks.getList();
                    if (authorWorks.getPicStyle() != null) {
                        for (ContributeDetailBean item : addList) {
                            item.initPictureUrl(authorWorks.getPicStyle());
                        }
                    }
                    drawings.addAll(addList);
                    getAdapter().notifyDataSetChanged();
                    updateCount(authorWorks.getWorkCountInfo());
                }
                break;
            case 340: // personal works
                getHoldingActivity().dismissLoading();
                // Replies under 340 come from getAuthorSetWorks.
                UserDrawingWorkListBean personalWorks = (UserDrawingWorkListBean) msg.data;
                if (personalWorks != null) {
                    if (mStartCount == 0) {
                        mMaxCount = personalWorks.getLength();
                    }
                    mStartCount += 20;
                    List<ContributeDetailBean> addList = personalWorks.getList();
                    if (personalWorks.getPicStyle() != null) {
                        for (ContributeDetailBean item : addList) {
                            item.initPictureUrl(personalWorks.getPicStyle());
                        }
                    }
                    drawings.addAll(addList);
                    getAdapter().notifyDataSetChanged();
                }
                break;
            case 344:
                // Event 344 only rebinds the current data, without reloading.
                notifyDataChanged();
                break;
            case 56: // show the delete button
                deleteButton.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) (recyclerView.getLayoutParams())).bottomMargin = 0;
                break;
        }
    }

    @Override
    protected void initData() {
        // createAdapter hands both this list and selectedSids to ContributeDetailAdapter, so they
        // are created before super.initData() and must not be replaced later.
        drawings = new ArrayList<>();
        selectedSids = new SparseIntArray();
        deleteButton.setOnClickListener(this);
        super.initData();

        userWorkManager = UgcRequestManager.getInstance();
        workRequestManager = UserManager.getInstance();
        // Spacing 0 makes the first-row top offset zero. Change animations are turned off so that
        // a selection toggle rebinds its row without a cross-fade, which requires the animator to
        // be a SimpleItemAnimator.
        recyclerView.addItemDecoration(new SetWorkItemDecoration(0));
        ((SimpleItemAnimator) (recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        // When the static edit-mode flag is already on, the delete button appears without waiting
        // for event 56.
        if (MyWorkInfoActivity.editMode) {
            deleteButton.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) (recyclerView.getLayoutParams())).bottomMargin = 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == deleteButton) {
            // No dialog opens without a selection, so an empty id string is never sent.
            if (selectedSids.size() == 0) {
                showToastRes(R.string.select_delete_work);
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.ELFAlertDialog)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(getResources().getString(R.string.tips_dialog_tips))
                    .setMessage(getResources().getString(R.string.tips_dialog_delete_work, selectedSids.size()))
                    .setPositiveButton(getResources().getString(R.string.tips_dialog_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reply to this delete arrives as event 54 through
                            // getEventRegistry, and loading is dismissed there; this request
                            // passes 2 as its first argument.
                            getHoldingActivity().showLoading();
                            workRequestManager.deleteWork(2,
                                    getSelectedIds(selectedSids), new EventCodedBeanCallback<>(BaseResultBean.class, getEventRegistry(), 54));
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.tips_dialog_cancel), new DialogInterface.OnClickListener() {
                        // Cancel closes the dialog and keeps the selection.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
            dialog.show();
        }
    }

    /**
     * Puts spacing px above positions 0 and 1, the first row of the two-column grid; other items
     * keep the offsets set by super.
     */
    public class SetWorkItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SetWorkItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            switch (position) {
                case 0:
                case 1: {
                    outRect.top = spacing;
                }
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
        // The adapter receives selectedSids itself, so this fragment and the adapter work on one
        // selection map.
        ContributeDetailAdapter myDrawWorkAdapter = new ContributeDetailAdapter(this.getActivity(), this,
                R.layout.my_work_set_recycle_item_single_set, drawings, selectedSids);
        myDrawWorkAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (MyWorkInfoActivity.editMode) {
                    View deleteSelectView = view.findViewById(R.id.delete_selected);
                    int sid = Integer.valueOf(drawings.get(position).getSid());
                    // The toggle follows the mark's visibility, and an entry is removed only when
                    // get(sid) is non-zero; notifyItemChanged then rebinds the row.
                    if (deleteSelectView.getVisibility() == View.VISIBLE) {
                        if (selectedSids.get(sid) != 0) {
                            selectedSids.delete(sid);
                        }
                    } else {
                        selectedSids.put(sid, sid);
                    }
                    adapter.notifyItemChanged(position);
                } else {
                    ContributeDetailBean item = drawings.get(position);
                    if (item != null) {
                        // SetDetailActivity gets this same list through a static field, and the
                        // extras carry the position, work type, paging counters, author id and
                        // list source.
                        SetDetailActivity.detailItems = (ArrayList) drawings;
                        Intent intent = new Intent(getActivity(), SetDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("picture_detail_from_where_type", picListFromType);
                        bundle.putInt("picture_detail_position", position);
                        bundle.putInt("picture_list_status", getWorkType());
                        bundle.putInt("picture_list_start_count", mStartCount);
                        bundle.putInt("picture_list_max_count", mMaxCount);
                        bundle.putLong("picture_list_from_author_id", getAuthorId());
                        intent.putExtras(bundle);
                        startActivity(intent);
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
        // The first load always runs with mStartCount 0; later loads stop once the offset reaches
        // the total.
        if (mStartCount != 0 && mStartCount >= mMaxCount) {
            return;
        }
        // The end is 19 past the start, a window of 20 that matches the 20 added per reply, and
        // CommonUtils.chooseValue then settles it using the total.
        int endCount = mStartCount + 19;
        boolean isCollected = isUnspecifiedType();
        endCount = CommonUtils.chooseValue(mStartCount, endCount, mMaxCount);

        // Collected sets reply under 304, an author id selects that author's sets under 340, and
        // otherwise the own sets of the work type reply under 339; each path also records
        // picListFromType.
        boolean isPersonal = hasAuthor();
        if (isCollected) {
            picListFromType = "picture_collected";
            workRequestManager.getCollectedSetWorks(mStartCount, endCount, new EventCodedBeanCallback<>(UserDrawingWorkListBean.class,
                    getLoader(), 304));
        } else if (isPersonal) {
            picListFromType = "picture_author";
            userWorkManager.getAuthorSetWorks(getAuthorId(), mStartCount, endCount, new EventCodedBeanCallback<>(UserDrawingWorkListBean.class,
                    getLoader(), 340));
        } else {
            picListFromType = "picture_personal";
            userWorkManager.getPersonalSetWorks(getWorkType(), new EventCodedBeanCallback<>(UserDrawingWorkListBean.class, getLoader(),
                    339), mStartCount, endCount);
        }
        getHoldingActivity().showLoading();
    }

    /**
     * Full rebind that does nothing before the adapter exists; event 344 uses it.
     */
    private void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    int getSpanCount() {
        // Two columns, which the first-row positions 0 and 1 in SetWorkItemDecoration match.
        return 2;
    }
}
