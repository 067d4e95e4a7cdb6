/*
 * Lets the user pick apps for a white list. The presenter loads the app entries and hands them to
 * showApps, while showAppListLoading and hideLoading open and close a loading dialog. Tapping a
 * row flips its selected flag, rebinds that row and adds or removes its package name through the
 * presenter, and the presenter is detached in onDestroy.
 */
package com.dorsalia.module.main.floatnotificationview.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.module.common.view.LoadingDialog;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.floatnotificationview.model.WhiteListAppInfo;
import com.dorsalia.module.main.floatnotificationview.recycler.SimpleRecyclerAdapter;
import com.dorsalia.module.main.floatnotificationview.whitelist.WhiteListPresenter;
import com.dorsalia.module.main.floatnotificationview.whitelist.view.WhiteListView;

import java.util.List;

/**
 * Both the screen and the WhiteListView the presenter reports into.
 */
public class SelectWhiteListActivity extends BaseActivity implements WhiteListView {
    private RecyclerView recyclerView;
    private SimpleRecyclerAdapter<WhiteListAppInfo> whiteListAdapter;
    private WhiteListPresenter presenter;
    private LoadingDialog appListLoadingDialog;

    /**
     * The adapter is set before loadApps is called because showApps adds the loaded items into it;
     * the presenter already exists from initViews.
     */
    private void setupRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.whiteListAdapter = new SimpleRecyclerAdapter<WhiteListAppInfo>() {
            @Override
            protected ItemViewHolder<WhiteListAppInfo> createViewHolder(View view, int viewType) {
                return new SelectWhiteListActivity.WhiteListViewHolder(view);
            }

            @Override
            protected int getLayoutRes(int viewType, WhiteListAppInfo data) {
                return R.layout.cell_whitelist;
            }
        };

        this.recyclerView.setAdapter(this.whiteListAdapter);
        this.presenter.loadApps();
    }


    /**
     * Must run after setupRecyclerView, which creates the adapter the listener is set on.
     */
    private void setupItemClick() {
        this.whiteListAdapter.setListener(new SimpleRecyclerAdapter.DefaultDataUpdater<WhiteListAppInfo>() {
            @Override
            public void onItemClick(SimpleRecyclerAdapter.ItemViewHolder viewHolder, WhiteListAppInfo data) {
                // Flips the selection in memory and rebinds the row first, then stores the change
                // by package name; long clicks do nothing.
                data.setSelected(!data.isSelected());
                viewHolder.requestUpdate(data);
                if (data.isSelected()) {
                    SelectWhiteListActivity.this.presenter.addToWhiteList(SelectWhiteListActivity.this, data.packageName);
                } else {
                    SelectWhiteListActivity.this.presenter.removeFromWhiteList(SelectWhiteListActivity.this, data.packageName);
                }
            }

            @Override
            public void onItemLongClick(SimpleRecyclerAdapter.ItemViewHolder viewHolder, WhiteListAppInfo data) {
            }
        });
    }

    /**
     * Creates the loading dialog and presenter before the list is set up; the presenter receives
     * the activity both as context and as view.
     */
    private void initViews() {
        this.appListLoadingDialog = new LoadingDialog(this);
        this.presenter = new WhiteListPresenter(this, this);
        this.recyclerView = findViewById(R.id.select_white_list);
        ImmersionBar immersionBar = this.getImmersionBar();
        immersionBar.titleBar(this.findViewById(R.id.title_container));
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, SelectWhiteListActivity.class));
    }

    @Override
    public void hideLoading() {
        this.appListLoadingDialog.dismiss();
    }

    @Override
    public void showApps(List<WhiteListAppInfo> apps) {
        // Each entry is rendered by WhiteListViewHolder.
        this.whiteListAdapter.addAllItems(apps);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_white_list);
        this.initViews();
        this.setupRecyclerView();
        this.setupItemClick();
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter before the base class is destroyed.
        this.presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showAppListLoading() {
        this.appListLoadingDialog.show();
    }

    private static class WhiteListViewHolder extends SimpleRecyclerAdapter.ItemViewHolder<WhiteListAppInfo> {
        private TextView appNameView;
        private ImageView appIconView;
        private TextView packageNameView;
        private Switch switchView;

        WhiteListViewHolder(View view) {
            super(view);
            this.appNameView = view.findViewById(R.id.rc_app_name);
            this.appIconView = view.findViewById(R.id.rc_app_icon);
            this.packageNameView = view.findViewById(R.id.rc_app_packagename);
            this.switchView = view.findViewById(R.id.isShow_switch);
        }

        /**
         * The switch only mirrors the selected flag on each bind; row clicks change the flag, and
         * no listener on the switch itself is set here.
         */
        @Override
        protected void onBindData(WhiteListAppInfo data) {
            this.appNameView.setText(data.appName);
            this.appIconView.setImageDrawable(data.icon);
            this.packageNameView.setText(data.packageName);
            if (data.isSelected()) {
                this.switchView.setChecked(true);
            } else {
                this.switchView.setChecked(false);
            }
        }
    }
}
