/*
 * Lists notification-bar widget templates from the server and lets the user apply one to the
 * notification bar, open one in the editor, or turn the notification widget off and on. onCreate
 * builds the views and the permission popup, then requests the first page. The response comes back
 * as event 1573 and is appended to widgetList, which backs the adapter. Apply and edit both pass
 * the same permission gate and then download the template config. Apply broadcasts the config to
 * NotificationWidgetReceiver and stores its id in appliedWidgetId, which each row checks to show
 * the "applying" icon. The title's right button toggles the widget through the same broadcast
 * action.
 */
package com.dorsalia.module.main.widget.ui.activity.notificationwidget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.permission.PermissionRequest;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.BaseTitleView;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.api.LabelPairs;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean;
import com.dorsalia.module.main.callback.WidgetActionListener;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.manager.WidgetConfigAdapter;
import com.dorsalia.module.main.service.NotificationWidgetService;
import com.dorsalia.module.main.service.WallpaperEngineManager;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.NotificationAccessHelper;
import com.dorsalia.module.main.utils.ToastHelper;
import com.dorsalia.module.main.view.pop.CheckPermissionPop;
import com.dorsalia.module.main.widget.helper.WidgetVersionChecker;
import com.dorsalia.module.main.widget.receiver.NotificationWidgetReceiver;
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2;
import com.dorsalia.module.main.widget.utils.musicPlug.NLService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class NotificationWidgetSelectActivity extends BaseActivity implements View.OnClickListener, NotificationWidgetCallback, BaseTitleView.TitleButtonClickListener {
    /**
     * Backing data for the adapter. Each loaded page is appended to it, and it is not cleared
     * anywhere in this class.
     */
    private final List<WidgetWorkPlugBean> widgetList;

    private NotificationWidgetSelectPresenter presenter;

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<WidgetWorkPlugBean> adapter;
    private String imageBaseUrl;
    private TitleView titleView;

    private UgcRequestManager widgetManager;
    private CheckPermissionPop popup;
    /**
     * Id of the config currently applied to the notification bar. It starts at 0, is read from the
     * saved config in initViews and onRestart, and is set again in applyWidgetConfig.
     */
    private long appliedWidgetId;

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        switch (event.type) {
            // 1573 is the event code passed to EventCodedBeanCallback in requestWidgetList, so the
            // template list response arrives here.
            case 1573:
                onWidgetListLoaded(event);
                break;
            default:
                break;
        }
    }

    public static boolean isNotificationDisabled(Context context) {
        // True when the user has turned off all notifications for this app. The apply and edit
        // flows then ask the user to enable them before doing anything else.
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public NotificationWidgetSelectActivity() {
        this.widgetList = new ArrayList<>();
        // Each row's cover and preview paths are appended to this base to form image URLs.
        this.imageBaseUrl = "http://widget-assets.example/";
        this.appliedWidgetId = 0;
    }

    /**
     * 模板拉取成功后的回调
     */
    private void onWidgetListLoaded(Event event) {
        // Loading is hidden even when the response data is null, so a failed parse does not leave
        // the spinner up.
        dismissLoading();
        WidgetWorkListBean list = (WidgetWorkListBean) event.data;
        if (list != null) {
            List<WidgetWorkPlugBean> newList = list.getList();
            int oldSize = widgetList.size();
            widgetList.addAll(newList);
            // Only the new range is announced. For example, 10 existing rows plus 8 new ones gives
            // notifyItemRangeInserted(10, 8), so rows already shown are not rebound.
            adapter.notifyItemRangeInserted(oldSize, newList.size());
        }
    }

    /**
     * When the version check fails, the update prompt shows and nothing is downloaded.
     */
    private void downloadWidget(WidgetWorkPlugBean bean, ConfigCallback callback) {
        showLoading();
        // The template's version must be supported by this app. Otherwise the dialog's action
        // opens the app market page for this package.
        if (!WidgetVersionChecker.isLongWidgetSupported(this, bean.getVersion())) {
            ToastHelper.showDialogWithCallback(this, R.drawable.diy_theme_vc_need_update_dialog,
                    () -> CommonUtils.openAppMarket(this, getPackageName()));
            dismissLoading();
            return;
        }

        DIYWidgetDownloadHelper widgetDownloadHelper = new DIYWidgetDownloadHelper();
        widgetDownloadHelper.startDownload(this, bean, new WidgetActionListener() {

            @Override
            public void onConfigChanged(CustomWidgetConfig config) {
                dismissLoading();
                // The callback is posted to the main thread because both callers touch UI: they
                // refresh the list or start the editor activity.
                BaseApplication.postToMainThread(() -> callback.onConfigReady(config));
            }

            @Override
            public void onTextChanged(String tag) {
            }

            @Override
            public void onIndexChanged(int index) {
            }

            @Override
            public void start() {
            }
        }, true);
    }

    /**
     * Adapts the config, then broadcasts it as JSON with the open flag set, so the receiver shows
     * this template in the notification bar.
     */
    private void applyWidgetConfig(CustomWidgetConfig config) {
        new WidgetConfigAdapter(NotificationWidgetSelectActivity.this).adaptConfig(config);
        Intent intent = new Intent();
        intent.putExtra(NotificationWidgetReceiver.EXTRA_IS_OPEN, true);
        intent.putExtra(NotificationWidgetReceiver.EXTRA_NOTIFICATION, JsonUtils.toJson(config));
        intent.setAction(NotificationWidgetReceiver.ACTION_NOTIFICATION_WIDGET);
        sendBroadcast(intent);
        // The right title button acts as the on/off control, so it becomes visible once a widget
        // is applied.
        setTitleRightVisible(true);
        MonitorTracker.Companion.getInstance().reportToUmeng(this, new MonitorData.Builder()
                .setMapKey("notification_widget_apply_succ_id").setMapValue(String.valueOf(config.getId())).setReportKey("notification_widget_apply").build());
        appliedWidgetId = config.getId();
        // All rows are rebound so the previously applied row drops its "applying" icon and the new
        // one gains it. Change animations are turned off in initRecyclerView, so this does not
        // flash.
        adapter.notifyItemRangeChanged(0, widgetList.size());
    }

    private void reloadWidgets() {
        // Builds a fresh adapter and layout manager around the existing widgetList before fetching
        // the first page.
        initRecyclerView();
        adapter.notifyDataSetChanged();
        requestWidgetList();
    }

    @Override
    public void onClick(View v) {
    }

    private void initPopup() {
        popup = new CheckPermissionPop(this);
        // The permission check result is only acknowledged. The Kotlin listener must return Unit,
        // so the Java lambda returns Unit.INSTANCE.
        popup.setOnCheckResultListener(allSuccess -> {
            if (allSuccess && !WallpaperEngineManager.getInstance().isTimeWallpaperActive(this)) {
            }
            return Unit.INSTANCE;
        });

        popup.initView();
        popup.setNotificationFormState(4);
        popup.setWallpaperGroupVisible(false);
        // Starts the notification widget service as soon as the popup is prepared.
        NotificationWidgetService.start(this);
    }

    private void initRecyclerView() {
        adapter = new BaseRecyclerAdapter<WidgetWorkPlugBean>(this, R.layout.item_selection_notification_widget, widgetList) {
            @Override
            protected void convert(ViewHolder holder, WidgetWorkPlugBean bean, int i1) {
                View applyView = holder.getView(R.id.rr_notification_bg);
                ImageView imgCover = holder.getView(R.id.imgCover);
                ImageView iv_apply = holder.getView(R.id.iv_apply_notification_widget);
                ImageView iv_edit = holder.getView(R.id.iv_edit_notification_widget);
                ImageView im_bg = holder.getView(R.id.im_bg);
                TextView tv_title = holder.getView(R.id.tv_notification_widget_title);
                TextView tv_desc = holder.getView(R.id.tv_notification_widget_desc);
                boolean curOpen = NotificationConfig.getInstance().isNotificationWidgetOpen();
                // A row shows the "applying" icon only when it matches appliedWidgetId and the
                // saved state says the notification widget is open. A matching id with the widget
                // closed shows the normal apply icon.
                if (bean.getId() == appliedWidgetId && curOpen) {
                    iv_apply.setImageResource(R.drawable.icon_applying_notification_widget);
                } else {
                    iv_apply.setImageResource(R.drawable.icon_apply_notification_widget);
                }
                tv_title.setText(bean.getTitle());

                GlideImageLoader.loadUrl(NotificationWidgetSelectActivity.this, imageBaseUrl + bean.getCoverPath(), imgCover);
                GlideImageLoader.loadUrl(NotificationWidgetSelectActivity.this, imageBaseUrl + bean.getPreviewBg(), im_bg);

                // The whole card and the apply icon both run the apply flow, and the edit icon
                // runs the edit flow. The adapter-level item click listener below does nothing.
                iv_apply.setOnClickListener(v -> onApplyClick(bean, i1));
                iv_edit.setOnClickListener(v -> onEditClick(bean, i1));
                applyView.setOnClickListener(v -> onApplyClick(bean, i1));
            }
        };
        // One span makes the staggered grid behave as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // 设置瀑布流的空白区域不复用
        layoutManager.setGapStrategy(0);
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only layout positions 0 and 1 get a 6dp top gap.
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = DensityUtils.dpToPx(6f);
                }
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // For a span index of -1, Java's -1 % 2 evaluates to -1, so the else branch runs
                // and gives 4dp left and 12dp right. Every other span index gets 4dp on both
                // sides.
                if (params.getSpanIndex() == -1) {
                    if (params.getSpanIndex() % 2 == 0) {
                        outRect.left = DensityUtils.dpToPx(4f);
                        outRect.right = DensityUtils.dpToPx(4f);
                        Logger.logVerbose("test_index", "indexLeft" + params.getSpanIndex());
                    } else {
                        outRect.left = DensityUtils.dpToPx(4f);
                        outRect.right = DensityUtils.dpToPx(12f);
                        Logger.logVerbose("test_index", "indexRight" + params.getSpanIndex());
                    }
                } else {
                    if (params.getSpanIndex() % 2 == 0) {
                        outRect.left = DensityUtils.dpToPx(4f);
                        outRect.right = DensityUtils.dpToPx(4f);
                        Logger.logVerbose("test_index", "indexAuthorLeft" + params.getSpanIndex());
                    } else {
                        outRect.left = DensityUtils.dpToPx(4f);
                        outRect.right = DensityUtils.dpToPx(4f);
                        Logger.logVerbose("test_index", "indexAuthorRight" + params.getSpanIndex());
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initViews() {
        presenter = new NotificationWidgetSelectPresenter(this);
        // The presenter observes this activity's lifecycle, so it receives the lifecycle callbacks
        // without being called directly.
        getLifecycle().addObserver(this.presenter);

        recyclerView = findViewById(R.id.rvPlugin);
        titleView = findViewById(R.id.title_container);
        // The right button, which is the on/off control, starts hidden. onCreate shows it if the
        // saved state says the widget is open.
        titleView.setRightVisibility(View.GONE);

        initPopup();
        String notificationWidgetConfig = NotificationConfig.getInstance().getNotificationWidgetConfig();
        CustomWidgetConfig config = JsonUtils.readString(notificationWidgetConfig, CustomWidgetConfig.class);
        // Reads the applied id from the saved config JSON before the list is built, so the first
        // bind marks the right row.
        appliedWidgetId = config.getId();
    }

    private void requestWidgetList() {
        showLoading();
        // The response is delivered through the event helper as event 1573 and handled in
        // onEventReceived.
        widgetManager.getCountdownListFirstPage(
                new EventCodedBeanCallback<>(WidgetWorkListBean.class, getEventHelper(), 1573),
                LabelPairs.Companion.getLabelPairs());
    }

    private void showApplyConfirmDialog(final int position) {
        ElfDialog dialog = ElfDialog.create(this);
        dialog.setType(1);
        dialog.setTitle("是否应用");
        dialog.setDescription("点击确定后当前插件将添加到您的通知栏，可以下拉通知栏进行查看");
        // The position is looked up in widgetList when the user confirms. After download,
        // applyWidgetConfig receives the config.
        dialog.setConfirmButton("确定", () -> downloadWidget(widgetList.get(position), this::applyWidgetConfig));
        dialog.show();
    }

    private void showNotificationPermissionDialog() {
        ElfDialog dialog = ElfDialog.create(this);
        dialog.setType(1);
        dialog.setTitle("通知权限");
        dialog.setDescription("是否允许星河桌面发送通知？");
        // Confirming opens the system settings page that matches the device's API level.
        dialog.setConfirmButton("确定", this::openNotificationSettings);
        dialog.show();
    }

    private void setTitleRightVisible(boolean isOpen) {
        if (isOpen) {
            titleView.setRightVisibility(View.VISIBLE);
        } else {
            titleView.setRightVisibility(View.GONE);
        }
    }

    @Override
    protected boolean onRightButtonIntercepted() {
            // Branches on the saved open state. Closing restarts the service, broadcasts
            // open=false, hides the right button and logs an event. Reopening broadcasts open=true
            // without a config extra and shows the button.
            boolean open = NotificationConfig.getInstance().isNotificationWidgetOpen();
            if (open) {
                NotificationWidgetService.start(this);
                Intent intent = new Intent();
                intent.putExtra(NotificationWidgetReceiver.EXTRA_IS_OPEN, false);
                intent.setAction(NotificationWidgetReceiver.ACTION_NOTIFICATION_WIDGET);
                sendBroadcast(intent);
                setTitleRightVisible(false);
                MonitorTracker.Companion.getInstance().reportToUmeng(NotificationWidgetSelectActivity.this
                        , new MonitorData.Builder().setReportKey("notification_widget_close").build());
            } else {
                Intent intent = new Intent();
                intent.putExtra(NotificationWidgetReceiver.EXTRA_IS_OPEN, true);
                intent.setAction(NotificationWidgetReceiver.ACTION_NOTIFICATION_WIDGET);
                sendBroadcast(intent);
                setTitleRightVisible(true);
            }
            // Rows are rebound because each row reads the open state to pick its apply icon.
            adapter.notifyItemRangeChanged(0, widgetList.size());
        // Returning true marks the right-button press as handled.
        return true;
    }

    public void onApplyClick(WidgetWorkPlugBean bean, int pos) {
        // The gate runs in order. If notification listener access or either location permission is
        // missing, the permission popup opens. If notifications are turned off, the settings
        // dialog opens. Only after both pass does the apply confirmation appear.
        if ((!PermissionChecker.isNotificationListenerEnabled(this)) ||
                (!PermissionRequest.hasPermission(NotificationWidgetSelectActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))) {
            popup.refreshCheckStates();
            popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if (isNotificationDisabled(this)) {
            //开启通知权限
            showNotificationPermissionDialog();
        } else {
            showApplyConfirmDialog(pos);
        }
    }

    public void onEditClick(WidgetWorkPlugBean bean, int i1) {
        // Same permission gate as onApplyClick. On success, the template is downloaded and opened
        // in the editor instead of being applied.
        if ((!PermissionChecker.isNotificationListenerEnabled(this)) ||
                (!PermissionRequest.hasPermission(NotificationWidgetSelectActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))) {
            popup.refreshCheckStates();
            popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if (isNotificationDisabled(this)) {
            //开启通知权限
            showNotificationPermissionDialog();
        } else {
            downloadWidget(bean, config -> {
                // The config is adapted before its JSON is passed to the editor, matching the
                // apply flow.
                new WidgetConfigAdapter(NotificationWidgetSelectActivity.this).adaptConfig(config);
                DiyWidgetEditActivityV2.Companion.start(NotificationWidgetSelectActivity.this,
                        config.toJSONString(), true, true, true);
            });
        }
    }

    public void openNotificationSettings() {
        Intent intent = new Intent();
        // API 26 and above, and below KitKat, open this app's details page. The NEW_TASK flag is
        // only added in those two branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(
                    Uri.fromParts("package", this.getPackageName(), null)); // 跳转到应用详情
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 to 25, the app notification settings action is used. It takes package and
            // uid extras, plus extra arguments from NotificationAccessHelper built for NLService.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", this.getPackageName());
            intent.putExtra("app_uid", this.getApplicationInfo().uid);
            NotificationAccessHelper.INSTANCE.putSettingsFragmentArgs(this, intent, NLService.class);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // API 19 also opens the app details page, but builds the URI by string concatenation
            // and adds the default category.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
        } else {
            //4.4以下没有从app跳转到应用通知设置页面的Action，可考虑跳转到应用详情页面,
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));

        }
        this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because it finds the RecyclerView and the title
        // view.
        setContentView(R.layout.activity_notification_widget_select);
        // widgetManager must be assigned before reloadWidgets, because requestWidgetList calls it.
        widgetManager = UgcRequestManager.getInstance();
        initViews();
        reloadWidgets();
        MonitorTracker.Companion.getInstance().reportToUmeng(NotificationWidgetSelectActivity.this
                , new MonitorData.Builder().setReportKey("notification_widget_enter").build());
        NotificationWidgetService.start(NotificationWidgetSelectActivity.this);
        boolean curOpen = NotificationConfig.getInstance().isNotificationWidgetOpen();
        // Shows the right button when the widget was left open in a previous session.
        if (curOpen) {
            setTitleRightVisible(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (popup != null) {
            // The check states are refreshed before the popup is dismissed, so it reflects current
            // permissions the next time it opens. The service is then restarted.
            popup.refreshCheckStates();
        }
        if (popup != null) {
            popup.dismiss();
        }
        NotificationWidgetService.start(NotificationWidgetSelectActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The adapter is null if the activity restarts before initRecyclerView has run. Otherwise
        // the applied id is re-read from saved state and all rows are rebound.
        if (adapter != null) {
            String notificationWidgetConfig = NotificationConfig.getInstance().getNotificationWidgetConfig();
            CustomWidgetConfig config = JsonUtils.readString(notificationWidgetConfig, CustomWidgetConfig.class);
            appliedWidgetId = config.getId();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets downloadWidget serve both the apply flow and the edit flow with different follow-up
     * actions.
     */
    private interface ConfigCallback {
        void onConfigReady(CustomWidgetConfig config);
    }
}
