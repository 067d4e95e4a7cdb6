/*
 * Shows a three-column grid of imported widgets, which are featured custom widget configs and
 * works exported by other installed packages, with pull-to-refresh, preview on tap and delete on
 * long press. initView looks up the views, builds the adapter over widgetList and starts
 * loadWidgetData. That load queries on an I/O thread, filters the result and refills widgetList on
 * the main thread. A refresh gesture or an event of one specific type repeats the load.
 * Subscriptions are held in compositeDisposable and cleared in onDestroy.
 */
package com.dorsalia.module.main.fragment.selection;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.WidgetExternalWorkBean;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.edit.viewmodel.SharedStateViewModel;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.WidgetConfigRepository;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.service.CountdownService;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.fitPopubWindow.FitOperationPopup;
import com.dorsalia.module.main.widget.helper.WFileManager;
import com.dorsalia.module.main.widget.helper.WidgetExternalImportManager;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 导入外部插件fragment
 */
public class WidgetLocalIExternalFragment extends BaseLazyFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ConstraintLayout noWorkTipLayout;
    private BaseRecyclerAdapter<Bean> adapter;
    /**
     * Rows currently shown. Load and delete mutate this list in place, and click handlers read it
     * by the adapter position, so positions index straight into it.
     */
    private ArrayList<Bean> widgetList;
    /**
     * Collects the custom configs passed to the repository's delete call in deleteWidget.
     */
    private List<CustomWidgetConfig> customWidgetConfigs;
    /**
     * Holds the load subscriptions so onDestroy can stop pending deliveries.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadWidgetData() {
        // Builds a single-emission observable. The query runs on the I/O scheduler and the result
        // arrives on the main thread. The success report fires only when the unfiltered query
        // returned at least one item.
        compositeDisposable.add(Observable.<List<Bean>>create(emitter -> {
            List<Bean> list = queryLocalWidgets();
            if (list.size() > 0) {
                MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(), new MonitorData.Builder()
                        .setReportKey("widget_import_read_data_success")
                        .build());
            }
            // The emitter never calls onComplete, so doFinally runs only on error or disposal,
            // which is why both consumers dismiss the loading indicator themselves. Any exception
            // thrown by queryLocalWidgets inside create goes to the error consumer.
            emitter.onNext(list);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(subscription -> getHoldingActivity().showLoading()).doFinally(() -> getHoldingActivity().dismissLoading()).subscribe(list -> {
            Logger.logDebug("test_query1", "work size:" + list.size());
            refreshLayout.finishRefresh();
            // The list is refilled in place rather than replaced, so it stays the same instance
            // the adapter was built with.
            widgetList.clear();
            widgetList.addAll(filterWidgets(list));

            // Empty-state switch. notifyDataSetChanged runs only in the non-empty branch, because
            // otherwise the grid is hidden.
            if (widgetList.isEmpty()) {
                noWorkTipLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noWorkTipLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                Logger.logDebug("test_query2", "work size:" + widgetList.size());
            }
            getHoldingActivity().dismissLoading();
        }, throwable -> {
            // On error the previous rows are kept. Only the refresh and loading indicators are
            // stopped.
            refreshLayout.finishRefresh();
            adapter.notifyDataSetChanged();
            getHoldingActivity().dismissLoading();
        }));
    }

    public static WidgetLocalIExternalFragment newInstance() {
        return new WidgetLocalIExternalFragment();
    }

    private void previewWidget(View view, int position) {
        // The position comes from the adapter and indexes widgetList directly.
        Bean bean = widgetList.get(position);
        SharedStateViewModel.Companion.setSharedValue("外部");
        if (bean instanceof CustomWidgetConfig) {
            // A custom config already holds the full widget definition, so it is serialized as is.
            // The remaining arguments are -1 or empty strings.
            DiyWidgetPreviewActivityV3.startActivity(getHoldingActivity(), bean.toJSONString(), null, -1, -1, "", "");
        } else {
            WidgetExternalWorkBean externalWork = (WidgetExternalWorkBean) bean;
            // For an external work, the config is read through WFileManager using the provider
            // authority, package name and file name, and is then serialized for the preview.
            JsonBean widgetConfig = WFileManager.Companion.getInstance().loadExternalWidgetConfig(getHoldingActivity(), externalWork.getAuthority(), externalWork.getPkgName(), externalWork.getFileName());
            DiyWidgetPreviewActivityV3.startActivity(getHoldingActivity(), widgetConfig.toJSONString(), null, -1, -1, "", "");
        }
    }

    /**
     * Deletes the row at position. Both branches end by removing it from widgetList and updating
     * the empty state the same way loadWidgetData does.
     */
    private void deleteWidget(int position) {
        final Bean bean = widgetList.get(position);
        if (bean instanceof WidgetExternalWorkBean) {
            // An external work is removed by starting its package's uninstall prompt. The row is
            // dropped from the list right after the prompt is started.
            uninstallPackage(((WidgetExternalWorkBean) bean).getPkgName());
        } else {
            customWidgetConfigs.add((CustomWidgetConfig) widgetList.get(position));
            // For each config in customWidgetConfigs, the directory widget/featuredDIYWidget/<id>
            // under the external files dir is deleted. An IOException is only printed, so the
            // repository delete still runs.
            for (int i = 0; i < customWidgetConfigs.size(); i++) {
                CustomWidgetConfig customWidgetConfig = customWidgetConfigs.get(i);
                try {
                    FileUtils.deleteDirectory(new File(AppDirectories.getExternalFilesDir(), "widget/featuredDIYWidget" + File.separator + customWidgetConfig.getId()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            WidgetConfigRepository.getInstance(getHoldingActivity()).delete(customWidgetConfigs);
        }
        showToastRes(R.string.common_delete_success);

        widgetList.remove(widgetList.get(position));
        adapter.notifyDataSetChanged();
        if (widgetList.isEmpty()) {
            noWorkTipLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noWorkTipLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The && binds tighter than ||, so an item is kept when it is a featured custom config or any
     * external work. For example, [featured custom, plain custom, external] becomes [featured
     * custom, external], with order preserved.
     */
    private List<Bean> filterWidgets(List<Bean> list) {
        List<Bean> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Bean bean = list.get(i);
            if (bean instanceof CustomWidgetConfig && ((CustomWidgetConfig) bean).isFromFeatured() ||
                    bean instanceof WidgetExternalWorkBean) {
                result.add(bean);
            }
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private List<Bean> queryLocalWidgets() {
        // The first query passes true, and its size is checked against the independently counted
        // number of external works.
        List<Bean> result = new ArrayList<>(WFileManager.Companion.getInstance().queryExternalWorks(requireActivity(), true));
        int widgetCount = WFileManager.Companion.getInstance().countExternalWorks(requireActivity());
        if (widgetCount == result.size()) {
            return result;
        }

        // The query may return an incomplete list; retry a few times until the count matches
        for (int i = 0; i < 10; i++) {
            // Example: the count is 5 and the first query gives 3 items. Up to ten more queries
            // run with false, stopping at the first that returns 5. If none matches, the tenth
            // result is returned.
            result = new ArrayList<>(WFileManager.Companion.getInstance().queryExternalWorks(requireActivity(), false));
            if (widgetCount == result.size()) {
                break;
            }
        }
        return result;
    }

    /**
     * Parses the config JSON stored in AppConfig and returns its id, or -1 when nothing is stored.
     */
    private long getInUseWidgetId() {
        String customWidgetConfigJson = AppConfig.getInstance().getCustomWidgetConfig();
        if (!StringUtils2.isEmpty(customWidgetConfigJson)) {
            return JsonUtils.readString(customWidgetConfigJson, CustomWidgetConfig.class).getId();
        }
        return -1;
    }

    /**
     * Binds one grid cell. Custom configs show their cover, a title and possibly an in-use badge.
     * External works show their provider cover with no title or badge.
     */
    private void bindWidgetItem(ViewHolder holder, Bean bean, int position) {
        ImageView wallpaperView = holder.getView(R.id.iv_wallpaper);
        TextView tvInUse = holder.getView(R.id.tv_in_use);
        TextView tvTitle = holder.getView(R.id.tv_title);
        if (bean instanceof CustomWidgetConfig) {
            CustomWidgetConfig config = (CustomWidgetConfig) bean;
            String coverUrl = config.getCoverUrl();
            String wallpaperUrl = "";
            if (!coverUrl.isEmpty()) {
                // A cover starting with "/storage/" is used as a local file path. Any other value
                // is treated as relative and appended to the fixed remote base address.
                if (coverUrl.startsWith("/storage/")) {
                    wallpaperUrl = coverUrl;
                } else {
                    wallpaperUrl = "http://cdn.example/" + coverUrl;
                }
                GlideImageLoader.loadBitmapWithSize(getActivity(), wallpaperUrl, R.drawable.loading_img, R.drawable.loading_img, wallpaperView);

            } else {
                // An empty cover skips image loading and shows the placeholder.
                wallpaperView.setImageResource(R.drawable.loading_img);
            }
            tvTitle.setVisibility(View.VISIBLE);
            //插件展示正在使用角标
            if (CommonUtils.isServiceRunning(getHoldingActivity(), CountdownService.class.getName()) &&
                    config.getId() == getInUseWidgetId()) {
                // The badge needs both conditions: the countdown service is running, and this
                // config's id equals the stored in-use id. getInUseWidgetId parses the stored JSON
                // again on every bind.
                tvInUse.setVisibility(View.VISIBLE);
            } else {
                tvInUse.setVisibility(View.GONE);
            }
        } else {
            // External works never show the in-use badge.
            tvInUse.setVisibility(View.GONE);
            try {
                WidgetExternalWorkBean externalWork = (WidgetExternalWorkBean) bean;
                // The cover bitmap is loaded directly inside the bind call, through the provider
                // authority and file name.
                Bitmap bitmap = WidgetExternalImportManager.Companion.getInstance().loadCoverBitmap(getHoldingActivity(),
                        externalWork.getAuthority(), externalWork.getFileName());
                // A null cover bitmap shows the placeholder. The title is hidden for
                // external works either way.
                if (bitmap != null) {
                    wallpaperView.setImageBitmap(bitmap);
                } else {
                    wallpaperView.setImageResource(R.drawable.loading_img);
                }
                tvTitle.setVisibility(View.GONE);
            } catch (NullPointerException exception) {
                Logger.logDebug("test_exception:", exception.getMessage());
            }
        }

    }

    /**
     * Disabling change animations stops RecyclerView from cross-fading items when
     * notifyDataSetChanged refreshes the grid.
     */
    private void setupRecyclerView() {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is given widgetList, so this must run after initView creates that list. Each
        // row is bound by bindWidgetItem.
        adapter = new BaseRecyclerAdapter<Bean>(getHoldingActivity(), R.layout.local_widget_preview_item,
                widgetList) {
            @Override
            protected void convert(ViewHolder holder, Bean bean, int position) {
                bindWidgetItem(holder, bean, position);
            }
        };
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                previewWidget(view, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A long press opens an operation popup anchored at the row. Only delete has an
                // action; export and dismiss do nothing.
                FitOperationPopup popup = new FitOperationPopup(getHoldingActivity());
                popup.show(view);
                popup.setOnItemClickListener(new FitOperationPopup.OperationListener() {
                    @Override
                    public void onDelete() {
                        // Deletion runs only after the confirmation dialog is accepted, using the
                        // position captured when the long press happened.
                        new android.app.AlertDialog.Builder(requireContext(), R.style.ELFAlertDialog).setTitle("本地插件删除")
                                .setMessage("是否删除此插件？")
                                .setPositiveButton("确认", (dialog, which) -> {
                                    deleteWidget(position);
                                    dialog.dismiss();
                                }).setNegativeButton
                                        ("取消", (dialog, which) -> dialog.dismiss()).show();
                    }

                    @Override
                    public void onExport() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                return false;
            }
        });
        // The grid has three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getHoldingActivity(), 3));
        recyclerView.setAdapter(adapter);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setupRefreshLayout() {
        // Pull-to-refresh reruns the full load. Both automatic and manual load-more are off
        // because the list is not paged.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadWidgetData());
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * ACTION_DELETE with a package: URI asks the system to show its uninstall confirmation for
     * that package. The flags start it in a new task and keep it out of recents.
     */
    public void uninstallPackage(String packageName) {
        Uri packageUri = Uri.fromParts("package", packageName, null);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(uninstallIntent);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain rv, srl_body and cl_no_work_tip, which initView looks up.
        return R.layout.widget_local_external_fragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order matters here. The lists and compositeDisposable must exist before
        // setupRecyclerView hands widgetList to the adapter and before loadWidgetData adds its
        // subscription.
        EventManager.register(this);
        recyclerView = (RecyclerView) findViewSafe(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewSafe(R.id.srl_body);
        noWorkTipLayout = (ConstraintLayout) findViewSafe(R.id.cl_no_work_tip);
        widgetList = new ArrayList<>();
        customWidgetConfigs = new ArrayList<>();
        WidgetConfigRepository.getInstance(getHoldingActivity());
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        setupRecyclerView();
        setupRefreshLayout();
        loadWidgetData();
    }

    @Override
    protected void initData() {

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onEventMessage(Event event) {
        // Only this event type triggers a reload; all other events are ignored.
        if (event.type == 866) {
            loadWidgetData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initView. Clearing the disposables stops in-flight
        // loads from reaching views after destruction.
        EventManager.unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
