/*
 * Lets the user pick one category for a new avatar or wallpaper contribution and then opens
 * ContributePhotoActivity with it. onCreate sets up the grid, the title and the loading state for
 * the contribute_type extra, then requests the categories through a dispatcher registered on this
 * activity. The reply arrives as event 274 and builds the adapter over the returned list. The
 * click listener and the bind code share selectedPosition, isSelected and a tag on each mark view,
 * so picking a new cell clears the old mark. The right title action moves on to the upload screen
 * only while a category is marked.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.zalvifen.classic.bean.work.ContributeClassificationBean;
import com.zalvifen.classic.bean.work.ContributeTypeGeneral;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class ContributeClassificationActivity extends BaseActivity {
    private TitleView titleView;
    private RecyclerView recyclerView;
    /**
     * Registration handle through which the category reply arrives; released in onDestroy before
     * the activity unregisters.
     */
    private EventDispatcher eventRegistration;
    private List<ContributeClassificationBean> items;
    private BaseRecyclerAdapter adapter;
    private Context context;
    /**
     * Position of the last picked cell, starting at 0. isSelected tells whether that cell is
     * marked now, and selectedCid holds its cid as an int.
     */
    private int selectedPosition;
    private int selectedCid;
    private int contributeType;
    private boolean isSelected = false;

    @Override
    @RequiresApi(api = 9)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_classify_activity);
        EventManager.register(this);
        eventRegistration = EventManager.obtainRegistered(this);
        items = new ArrayList<>();
        context = this;
        contributeType = getIntent().getIntExtra("contribute_type", 0);
        GridLayoutManager layoutManager;
        // Type 0 gets four columns and the avatar title, type 1 gets three columns and the
        // wallpaper title; any other value gets three columns and no title.
        if (contributeType == 0) {
            layoutManager = new GridLayoutManager(context, 4);
        } else {
            layoutManager = new GridLayoutManager(context, 3);
        }

        recyclerView.setLayoutManager(layoutManager);
        // A zero change duration makes notifyItemChanged redraws take effect at once, without the
        // default cross-fade, when the mark moves between cells.
        recyclerView.getItemAnimator().setChangeDuration(0);

        if (contributeType == 0) {
            titleView.setTitle("头像分类");
        } else if (contributeType == 1) {
            titleView.setTitle("壁纸分类");
        }

        // Loading stays shown until onRequestTypesLoaded hides it, whether or not any data came
        // back.
        showLoading();
        requestTypes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dispatcher is released before the activity itself is unregistered.
        EventManager.unregisterAndRelease(eventRegistration, this);
        EventManager.unregister(this);
    }

    @Override
    public void onInit() {
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.rv_classification);

    }

    @Override
    protected boolean isRightActionBlocked() {
        // Moves on only while a cell is marked; it returns true whether or not that happens.
        if (isSelected == true) {
            //跳转上传界面
            runInitOnce();
            finish();
        }
        return true;
    }

    @Override
    protected void onEvent(Event event) {
        switch (event.type) {
            case 274:
                onRequestTypesLoaded(event);
                break;
            default:
                break;
        }
    }

    //创建适配器
    private void setupAdapter() {

        // A new adapter is built on each category reply, over the list that reply supplied.
        adapter = new BaseRecyclerAdapter<ContributeClassificationBean>(context, R.layout.contribute_classify_item, items) {
            @Override
            protected void convert(ViewHolder holder, ContributeClassificationBean contributeClassificationBean, int position) {
                //得到屏幕宽高
                int screenWidth = AndroidUtils.getScreenSize(ContributeClassificationActivity.this).width;
                int screenHeight = AndroidUtils.getScreenSize(ContributeClassificationActivity.this).height;

                ImageView icon = holder.getView(R.id.iv_classify_icon);
                ImageView selectTag = holder.getView(R.id.iv_selected);
                TextView title = holder.getView(R.id.tv_title);

                //设置大小,适配
                if (contributeType == 0) {
                    // Icons are resized from 130 for type 0 and 150 for type 1; other types keep
                    // the layout size.
                    DimenUtils.resizeView(icon, screenWidth, 130, 130);
                } else if (contributeType == 1) {
                    DimenUtils.resizeView(icon, screenWidth, 150, 150);
                }

                if (contributeClassificationBean.getIcon() != null) {
                    GlideImageLoader.load(mContext, contributeClassificationBean.getIcon(), icon);
                }

                // Each bind shows the mark only on the selected cell. The tag mirrors the visibility
                // because the click handler reads the tag, not the visibility.
                if (isSelected && position == selectedPosition) {
                    selectTag.setVisibility(View.VISIBLE);
                    selectTag.setTag("visible");
                } else {
                    selectTag.setVisibility(View.GONE);
                    selectTag.setTag("gone");
                }

                title.setText(contributeClassificationBean.getTitle());
            }
        };
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ImageView receivedImageView = view.findViewById(R.id.iv_selected);
                // On the first tap, selectedPosition is 0 and every mark has been bound as "gone",
                // so tapping cell 0 takes this branch and selects it, while tapping cell 3 takes
                // the else branch.
                if (position == selectedPosition) {
                    if (receivedImageView.getTag().equals("visible")) {
                        receivedImageView.setVisibility(View.GONE);
                        receivedImageView.setTag("gone");
                        isSelected = false;
                    } else if (receivedImageView.getTag().equals("gone")) {
                        receivedImageView.setVisibility(View.VISIBLE);
                        receivedImageView.setTag("visible");
                        isSelected = true;
                        // cid is a string that must parse as an int, or parseInt throws.
                        selectedCid = Integer.parseInt(items.get(position).getCid());
                    }

                } else {
                    // The old cell is rebound on the next layout, after selectedPosition below has
                    // been updated, so its bind sees a different position and hides its mark. The
                    // new cell is marked directly on the clicked view.
                    adapter.notifyItemChanged(selectedPosition);
                    receivedImageView.setVisibility(View.VISIBLE);
                    receivedImageView.setTag("visible");
                    isSelected = true;
                    selectedCid = Integer.parseInt(items.get(position).getCid());
                    selectedPosition = position;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passes the type and the chosen cid on to the upload screen.
     */
    private void runInitOnce() {
        Intent mIntent = new Intent(ContributeClassificationActivity.this, ContributePhotoActivity.class);
        mIntent.putExtra("contribute_type", contributeType);
        mIntent.putExtra("contribute_cid", selectedCid);

        IntentUtils.startActivity(ContributeClassificationActivity.this, mIntent);
    }

    private void requestTypes() {
        // Code 274 links this reply to the case in onEvent; the reply is delivered through
        // eventRegistration.
        ContributeManager.getInstance().loadTypes(contributeType, new EventCodedBeanCallback(ContributeTypeGeneral.class, eventRegistration, 274));
    }

    private void onRequestTypesLoaded(Event event) {
        hideLoading();
        ContributeTypeGeneral typeGeneral = (ContributeTypeGeneral) event.data;
        // A null reply leaves items empty and sets no adapter, so the grid stays blank.
        if (typeGeneral != null) {
            items = typeGeneral.getCategoryList();
            setupAdapter();
        }
    }
}
