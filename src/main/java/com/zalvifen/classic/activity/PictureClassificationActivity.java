/*
 * Shows a grid of picture categories, either avatars or wallpapers, chosen by the contribute_type
 * extra. onCreate registers for events, sets up the grid and title, and requests the categories
 * from ContributeManager. The result comes back through messageHandler as event 354.
 * onClassificationLoaded then swaps in the category list and builds the adapter. Tapping a tile
 * opens the category's picture list with its type, numeric id and title.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.zalvifen.classic.manager.ContributeManager;
import com.zalvifen.classic.utils.DimenUtils;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片分类（头像，壁纸）
 */

public class PictureClassificationActivity extends BaseActivity {
    private TitleView   titleView;
    // 头像/壁纸分类
    private RecyclerView                   recyclerView;
    private List<ContributeClassificationBean> classifications;
    private BaseRecyclerAdapter<ContributeClassificationBean> adapter;
    private Context                        context;
    private ContributeManager            dataManager;
    /**
     * Receives the request's callbacks; it is obtained right after registering and released in
     * onDestroy.
     */
    private EventDispatcher messageHandler;

    /**
     * From the contribute_type extra, defaulting to 0: 0 selects the avatar grid and 1 the
     * wallpaper grid. It also decides the column count, tile size, title and the request sent.
     */
    private int    contributeType;
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD) @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_classify_activity);
        EventManager.register(this);
        messageHandler = EventManager.obtainRegistered(this);
        classifications = new ArrayList<>();
        context = this;
        dataManager = ContributeManager.getInstance();
        contributeType = getIntent().getIntExtra("contribute_type", 0);

        // Type 0 gets 4 columns; every other type gets 3.
        final GridLayoutManager baseGridLayoutManager = new GridLayoutManager(context,
            contributeType == 0 ? 4 : 3);

        recyclerView.setLayoutManager(baseGridLayoutManager);
        // A zero change duration makes item updates redraw at once instead of cross-fading.
        recyclerView.getItemAnimator().setChangeDuration(0);

        // Types other than 0 and 1 leave the title unset.
        if (contributeType == 0) {
            titleView.setTitle("头像分类");
        } else if (contributeType == 1) {
            titleView.setTitle("壁纸分类");
        }

        // Stays up until onClassificationLoaded hides it, whatever the response holds.
        showLoading();

        runInitOnce();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Teardown runs in reverse of onCreate: the handler is released first, then the activity
        // is unregistered.
        EventManager.unregisterAndRelease(messageHandler, this);
        EventManager.unregister(this);
    }

    @Override public void onInit() {
        titleView = (TitleView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_classification);
    }

    @Override protected void onEvent(Event event) {
        // 354 is the code handed to the callback in runInitOnce; super.onEvent is not called here.
        if (event.type == 354) {
            onClassificationLoaded(event);
        }
    }

    /**
     * Each call builds a new adapter over the current classifications field, so it must run after
     * that field is replaced in onClassificationLoaded.
     */
    private void setupAdapter() {
        adapter = new BaseRecyclerAdapter<ContributeClassificationBean>(context,
            R.layout.picture_classify_item, classifications) {
            @Override protected void convert(ViewHolder holder,
                final ContributeClassificationBean data, int position) {
                // The screen size is read again on every bind to scale the tile.
                int screenWidth = AndroidUtils.getScreenSize(PictureClassificationActivity.this).width;
                int screenHeight = AndroidUtils.getScreenSize(PictureClassificationActivity.this).height;
                final ImageView ivPicture = (ImageView) holder.getView(R.id.iv_classify_icon);
                // Type 0 tiles use 130 and type 1 tiles 150, scaled by DimenUtils against the
                // screen width; other types keep the layout's size.
                if (contributeType == 0) {
                    DimenUtils.resizeView(ivPicture, screenWidth, 130, 130);
                } else if (contributeType == 1) {
                    DimenUtils.resizeView(ivPicture, screenWidth, 150, 150);
                }

                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);

                // A null icon skips the Glide load.
                if (data.getIcon() != null) {
                    GlideImageLoader.load(mContext, data.getIcon(), ivPicture);
                }

                tvTitle.setText(data.getTitle());
            }
        };

        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override public void onItemClick(View view, RecyclerView.ViewHolder holder,
                int position) {
                Intent intent;
                if (contributeType == 0) {
                    intent = new Intent(PictureClassificationActivity.this,
                        AvatarShowForClassificationActivity.class);
                } else {
                    intent = new Intent(PictureClassificationActivity.this,
                        AvatarShowForClassificationActivity.class);
                }

                // The target screen gets the same type, plus the tapped category's id and title.
                intent.putExtra("contribute_type", contributeType);
                // The cid is held as a string and parsed here; a non-numeric cid makes
                // Integer.parseInt throw NumberFormatException.
                intent.putExtra("contribute_cid",
                    Integer.parseInt(classifications.get(position).getCid()));
                intent.putExtra("contribute_title", classifications.get(position).getTitle());
                startActivity(intent);
            }

            @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                int position) {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化逻辑
     */
    private void runInitOnce() {
        // The parsed ContributeTypeGeneral is delivered on messageHandler as event 354.
        dataManager.requestClassifications(contributeType,
            new EventCodedBeanCallback(ContributeTypeGeneral.class, messageHandler, 354));
    }

    /**
     * 处理分类加载完毕消息
     */
    private void onClassificationLoaded(Event event) {
        hideLoading();
        ContributeTypeGeneral dataBean = (ContributeTypeGeneral) event.data;

        if (dataBean != null) {
            // The response's list replaces the field that the adapter and click handler index
            // into. A null response leaves the grid with no adapter.
            classifications = dataBean.getCategoryList();
            setupAdapter();
        }
    }
}
