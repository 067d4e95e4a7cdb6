/*
 * A settings screen for the floating-notification helper. The user sets a portrait and a nickname,
 * sees whether the side and unlock notifications are on, and plays queued preview cards of those
 * notifications. onCreate builds the presenter and handler, finds the views and attaches
 * listeners. The presenter then answers through the GlobalHelperCallback setters, and onResume
 * asks it to refresh statuses and user info each time the screen returns. Previews go into
 * pendingModels and the adapter together, and handler messages drain them one per tick through
 * showNextPreview. A picked portrait passes a format check, is cropped to a square by UCrop, and
 * is saved in onActivityResult.
 */
package com.dorsalia.module.main.floatnotificationview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.floatnotificationview.activities.SideNotificationControlActivity;
import com.dorsalia.module.main.floatnotificationview.activities.SideNotificationStyleActivity;
import com.dorsalia.module.main.floatnotificationview.activities.UnlockControlActivity;
import com.dorsalia.module.main.floatnotificationview.animator.PreviewItemAnimator;
import com.dorsalia.module.main.floatnotificationview.dialog.NameInputDialog;
import com.dorsalia.module.main.floatnotificationview.dialog.TipDialog;
import com.dorsalia.module.main.floatnotificationview.globalhelper.GlobalHelperPresenter;
import com.dorsalia.module.main.floatnotificationview.globalhelper.contract.GlobalHelperCallback;
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel;
import com.dorsalia.module.main.floatnotificationview.recycler.BaseRecyclerAdapter;
import com.dorsalia.module.main.floatnotificationview.repository.NotificationRepository;
import com.dorsalia.module.main.image.format.ImageFormatChecker;
import com.dorsalia.module.main.manager.PortraitConfig;
import com.dorsalia.module.main.manager.ad.AdDisplayContext;
import com.dorsalia.module.main.manager.ad.AdDisplayManager;
import com.dorsalia.module.main.manager.ad.AdListener;
import com.dorsalia.module.main.manager.ad.AdShower;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.musicPlug.NLService;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.ActivityUtils;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the view for GlobalHelperPresenter: it forwards clicks and name edits to the presenter
 * and applies the state the presenter pushes back. It also receives picked images as a
 * TakePhotoBaseActivity subclass.
 */
public class GlobalHelperActivity extends TakePhotoBaseActivity implements View.OnClickListener, GlobalHelperCallback {
    private GlobalHelperPresenter presenter;
    private TextView switchText;
    private ShadowLayout switchShadow;
    private CircleImageView portraitView;
    private ImageView editNameIcon;
    private EditText userNameEdit;
    private CircleImageView notificationPortrait;
    private TextView sideStatusText;
    private TextView unlockStatusText;
    private ActivityHandler handler;
    /**
     * Style source for every preview card, reloaded on each onResume. It is static, so
     * loadCurrentNotification can refresh it without an instance. While it is null, preview models
     * keep the look they were built with.
     */
    private static NotificationModel currentNotification;
    private RecyclerView previewRecycler;
    private BaseRecyclerAdapter<NotificationModel> previewAdapter;
    /**
     * FIFO of the preview models now in the adapter, kept in the same order as the adapter. Index
     * 0 is the next one removed by showNextPreview.
     */
    private List<NotificationModel> pendingModels = new LinkedList<>();
    /**
     * True until the name box first gains focus, so that first focus gain skips
     * setEditMode(false).
     */
    private boolean initialFocus = true;
    private NameInputDialog nameInputDialog;
    /**
     * Static so the static SideNotificationHolder can read it. Only a non-empty path from
     * setPortraitPath sets it. While it is empty, cards show the model's default portrait.
     */
    private static String customPortraitPath = "";

    /**
     * 初始化输入监听器
     */
    private void initInputListeners() {

        // Sends every change to the presenter, including changes made by setText from setUserName
        // and the name dialog, not only typing.
        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.onUserNameChanged(s.toString());
                /*
                 * 输入文本时清空hint
                 */
                if (s.length() > 0) {
                    userNameEdit.setHint("");
                } else {
                    userNameEdit.setHint("请输入昵称");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On focus gain it always requests focus again. On focus loss it clears focus and calls
        // setEditMode(true).
        userNameEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The first focus gain after creation does not call setEditMode(false). Every
                // later gain does.
                if (!initialFocus) {
                    setEditMode(false);
                }
                initialFocus = false;
                requestNameFocus(true);
            } else {
                setEditMode(true);
                requestNameFocus(false);
            }
        });
    }

    /**
     * 初始化上方通知的预览
     */
    private void initRecycler() {
        // Vertical scrolling is turned off, so the preview cards stack in place and can't be
        // scrolled; they change only by adding and removing.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        previewRecycler.setLayoutManager(layoutManager);
        // Every item uses the same card layout and SideNotificationHolder, whatever its view type.
        previewAdapter = new BaseRecyclerAdapter<NotificationModel>() {
            @Override
            protected ViewHolder<NotificationModel> onCreateHolder(View itemView, int type) {
                return new SideNotificationHolder(itemView);
            }

            @Override
            protected int getLayoutId(int viewType, NotificationModel data) {
                return R.layout.float_notification_view_v2;
            }
        };

        // The animator is set before the adapter is attached, so the very first insertion is
        // already animated by it.
        initItemAnimator();
        previewRecycler.setAdapter(previewAdapter);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        portraitView = findViewById(R.id.iv_edit_portrait);
        userNameEdit = findViewById(R.id.ed_user_name);
        editNameIcon = findViewById(R.id.iv_edit_user_name);
        sideStatusText = findViewById(R.id.tv_side_notification_status);
        unlockStatusText = findViewById(R.id.tv_unlock_notification_status);
        switchText = findViewById(R.id.tv_global_helper_switch);
        previewRecycler = findViewById(R.id.act_control_preViewe_rec);//侧边通知预览
        notificationPortrait = findViewById(R.id.iv_notification_portrait);//侧边通知头像
        switchShadow = findViewById(R.id.switch_shadow);
        // The name box starts without focus, so the first gain later passes through the
        // initialFocus branch of the listener.
        userNameEdit.clearFocus();
        initRecycler();
        findViewById(R.id.iv_qq).setOnClickListener(this);

        // The dialog is built once and reused. Its confirmed name goes through setText, so the
        // text watcher passes it on to the presenter.
        if (nameInputDialog == null) {
            NameInputDialog inputDialog = new NameInputDialog(this);

            /*
             * 将弹窗输入的昵称填入编辑框
             */
            inputDialog.setOnNameConfirmListener(name -> userNameEdit.setText(name));

            nameInputDialog = inputDialog;
        }
    }

    /**
     * 弹出选择头像
     */
    private void openPortraitPicker() {
        // Records the event, then asks the take-photo proxy for a single image. The result arrives
        // in onSuccess.
        MonitorTracker tracker = MonitorTracker.Provider.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setEventId("float_notification_set_portrait");
        tracker.track(this, builder.build());
        getTakePhotoProxy().pickMultiple(1);
    }

    /**
     * 初始化ItemAnimator
     */
    private void initItemAnimator() {
        // Move callbacks do nothing. Remove completion only calls the base animator.
        PreviewItemAnimator itemAnimator = new PreviewItemAnimator(new DecelerateInterpolator()) {
            @Override
            public void onMoveStarting(RecyclerView.ViewHolder item) {

            }

            @Override
            public void onMoveFinished(RecyclerView.ViewHolder item) {

            }

            @Override
            public void onRemoveFinished(RecyclerView.ViewHolder item) {
                super.onRemoveFinished(item);
            }
        };

        previewRecycler.setItemAnimator(itemAnimator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. The presenter and handler must exist before listeners and previews use
        // them, and views must be found before initInputListeners touches userNameEdit.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_helper);

        initPresenter();
        initViews();
        initInputListeners();
        MonitorTracker tracker = MonitorTracker.Provider.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setEventId("global_helper_enter");
        tracker.track(this, builder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter and drops queued what-0 messages, so no showNextPreview tick runs
        // after the screen is gone.
        previewAdapter.release();
        handler.removeMessages(0);
    }

    /**
     * 每次回到应用时刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the static style first, so previews started after resuming use the latest saved
        // notification.
        loadCurrentNotification();
        // 延迟检查通知监听服务
        new Handler().postDelayed(this::ensureNotificationListener, 500);
        // The presenter answers through setSideStatus, setUnlockStatus, setUserName and
        // setPortraitPath.
        presenter.refreshSideStatus(this);
        presenter.refreshUnlockStatus(this);
        presenter.refreshUserInfo(this);
        // Each resume leaves the name box unfocused with the edit icon showing.
        userNameEdit.clearFocus();
        editNameIcon.setVisibility(View.VISIBLE);
        requestNameFocus(false);
    }

    /**
     * 确保通知监听服务在运行
     */
    private void ensureNotificationListener() {
        // Starts NLService only when it is not already listed as running, so repeated resumes
        // don't start it again.
        if (!ActivityUtils.isServiceRunning(this, NLService.class.getName())) {
            NLService.start(this);
        }
    }

    /**
     * 初始化presenter和handler
     */
    private void initPresenter() {
        presenter = new GlobalHelperPresenter(this);
        // Registering the presenter as a lifecycle observer lets it follow this activity's
        // lifecycle events.
        getLifecycle().addObserver(presenter);
        handler = new ActivityHandler(this);
    }

    /**
     * 继续预览下一条通知
     */
    private void showNextPreview() {
        if (previewRecycler == null) return;
        // While cards are shown, the list is held at its current height for 750 ms as the head
        // card is removed, then allowed to shrink. With no children the minimum is cleared at
        // once.
        if (previewRecycler.getChildCount() > 0) {
            previewRecycler.setMinimumHeight(previewRecycler.getHeight());
            previewRecycler.postDelayed(() -> previewRecycler.setMinimumHeight(0), 750);
        } else {
            previewRecycler.setMinimumHeight(0);
        }

        // Removes the head card and sets the next tick from how many remain. Zero remaining stops
        // the preview. One or two remaining means 1500 ms. Three or more means 1000 ms. Example:
        // with four queued, one tick leaves three (next in 1000 ms), and the next leaves two (next
        // in 1500 ms).
        if (pendingModels.size() > 0) {
            previewAdapter.remove(pendingModels.get(0));
            pendingModels.remove(0);
            if (pendingModels.size() == 0) {
                setPreviewActive(false);
            } else if (pendingModels.size() < 3) {
                handler.sendEmptyMessageDelayed(0, 1500);
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        } else {
            setPreviewActive(false);
        }
    }

    /**
     * 加载当前填写的通知
     */
    public static void loadCurrentNotification() {
        // Replaces the shared style with whatever the repository holds now, which may be null.
        currentNotification = NotificationRepository.getInstance().getNotificationModel();
    }

    /**
     * 加载当前头像
     */
    public void loadPortrait() {
        // An empty saved path leaves the card portrait view unchanged.
        String portraitPath = PortraitConfig.getInstance().getPortraitPath();
        if (!StringUtils2.isEmpty(portraitPath)) {
            /*
             * 加载头像
             */
            GlideImageLoader.loadWithTransition(this, portraitPath, notificationPortrait, 4);
        }
    }

    /**
     * 请求焦点用户名输入框
     *
     * @param request 是否请求焦点
     */
    public void requestNameFocus(boolean request) {
        // Changing focus here also fires the focus listener attached in initInputListeners.
        if (request) {
            userNameEdit.requestFocus();
        } else {
            userNameEdit.clearFocus();
        }
    }

    public void setEditMode(boolean editMode) {
    }

    @Override
    public void showTipDialog(Boolean isNecessaryOpen, boolean isOpen) {
        // The dialog is skipped only when both flags are true. In every other case a type 3 tip
        // dialog is shown.
        if (isNecessaryOpen && isOpen) {
            return;
        }
        //显示弹窗
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setType(3);
        tipDialog.show();
    }

    public void setPreviewActive(boolean active) {
    }

    /**
     * 设置状态
     *
     * @param statusText 状态文本
     * @param isOpen     是否开启
     */
    public void setStatusText(TextView statusText, boolean isOpen) {
        // Shared by the side and unlock rows, so both show the same text, colour and background
        // for the same state.
        if (isOpen) {
            statusText.setText("已开启");
            statusText.setTextColor(Color.parseColor("#FF991E"));
            statusText.setBackgroundResource(R.drawable.shape_round_rectangle_gload);
        } else {
            statusText.setText("未开启");
            statusText.setTextColor(Color.parseColor("#359FFF"));
            statusText.setBackgroundResource(R.drawable.shape_round_rectangle_blue_tl_br);
        }
    }

    @Override
    public void setUserName(String userName) {
        // setText also fires the text watcher, so the presenter hears its own value back. The
        // cursor is then put after the last character.
        userNameEdit.setText(userName);
        userNameEdit.setSelection(userName.length());
    }

    public void hideSoftInput() {
        // Focus is cleared before the keyboard is hidden, which fires the focus-loss branch of the
        // listener.
        InputMethodManager inputMethodManager = (InputMethodManager) userNameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            userNameEdit.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(
                    userNameEdit.getWindowToken(), 0
            );
        }

    }

    public void toggleSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) userNameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void setSwitchVisible(boolean isVisible) {
        // The switch label and its shadow are shown or hidden together.
        if (isVisible) {
            switchText.setVisibility(View.VISIBLE);
            switchShadow.setVisibility(View.VISIBLE);
        } else {
            switchText.setVisibility(View.GONE);
            switchShadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPortraitPath(String portraitPath) {
        // An empty path changes nothing, so the previous portrait and customPortraitPath stay.
        if (!StringUtils2.isEmpty(portraitPath)) {
            /*
             * 加载头像
             */
            GlideImageLoader.loadWithTransition(this, portraitPath, portraitView, 4);
            GlobalHelperActivity.customPortraitPath = portraitPath;
        }
    }

    @Override
    public void setSideStatus(boolean isOpen) {
        setStatusText(sideStatusText, isOpen);
    }

    @Override
    public void setUnlockStatus(boolean isOpen) {
        setStatusText(unlockStatusText, isOpen);
    }

    /**
     * Builds a fixed sample message, applies the current style if one exists, and queues it. At
     * most three cards are queued. Once three are pending, a click is still tracked and sets the
     * preview active, but adds nothing.
     */
    public void showSideNotificationPreview() {
        MonitorTracker tracker = MonitorTracker.Provider.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setEventId("global_helper_side_notification_preview");
        tracker.track(this, builder.build());
        previewRecycler.setVisibility(View.VISIBLE);
        setPreviewActive(true);
        NotificationModel model = new NotificationModel("张三", null, "今天晚上出去吃啥？", null, TimeUtils.getCurrentTimeText(), null, null);
        if (currentNotification != null) {
            presenter.applyNotificationStyle(currentNotification, model);
        }

        if (pendingModels.size() < 3) {
            pendingModels.add(model);
            previewAdapter.add(model);
            // Only the first queued card schedules a tick, because each tick in showNextPreview
            // schedules the next one.
            if (pendingModels.size() == 1) {
                handler.sendEmptyMessageDelayed(0, 1500);
            }
        }
    }

    @Override
    public void showAd() {
        // The loading indicator is hidden on finish, on error, or at once when no display context
        // exists for this placement.
        AdDisplayContext context = AdDisplayManager.getInstance().getDisplayContext("global_helper", "global_helper");
        showLoading();
        if (context != null) {
            AdShower.show(this, context, new AdListener() {
                @Override
                public void onFinish(boolean success) {
                    hideLoading();
                }

                @Override
                public void onError() {
                    hideLoading();
                }
            });
        } else {
            hideLoading();
        }
    }

    /**
     * Binds one preview card. It reads the outer static customPortraitPath, so it needs no
     * reference to the activity.
     */
    private static class SideNotificationHolder extends BaseRecyclerAdapter.ViewHolder<NotificationModel> {
        ImageView portraitIn;
        ImageView portraitOut;
        CircleImageView ringIn;
        CircleImageView ringOut;
        TextView titleView;
        TextView timeView;
        TextView contentView;
        View container;

        SideNotificationHolder(View itemView) {
            super(itemView);
            portraitIn = itemView.findViewById(R.id.iv_notification_portrait);
            portraitOut = itemView.findViewById(R.id.iv_notification_portrait_out);
            ringIn = itemView.findViewById(R.id.iv_notification_portrait_ring1);
            ringOut = itemView.findViewById(R.id.iv_notification_portrait_ring2);
            container = itemView.findViewById(R.id.cl_side_notification_container);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        /**
         * A custom portrait is loaded from its path as a URI, otherwise the model's default
         * resource is used. The ring colour must be a string Color.parseColor accepts, or it
         * throws IllegalArgumentException.
         */
        private void bindPortraitIn(boolean show, NotificationModel model) {
            if (show) {
                if (customPortraitPath.length() > 0) {
                    portraitIn.setImageURI(Uri.parse(customPortraitPath));
                } else {
                    portraitIn.setImageResource(model.getDefaultPortrait());
                }
                ringIn.setBorderColor(Color.parseColor(model.getPortraitRingColor()));
                portraitIn.setVisibility(View.VISIBLE);
                ringIn.setVisibility(View.VISIBLE);
            } else {
                portraitIn.setVisibility(View.GONE);
                ringIn.setVisibility(View.GONE);
            }
        }

        private void bindPortraitOut(boolean show, NotificationModel model) {
            if (show) {
                if (customPortraitPath.length() > 0) {
                    portraitOut.setImageURI(Uri.parse(customPortraitPath));
                } else {
                    portraitOut.setImageResource(model.getDefaultPortrait());
                }
                ringOut.setBorderColor(Color.parseColor(model.getPortraitRingColor()));
                portraitOut.setVisibility(View.VISIBLE);
                ringOut.setVisibility(View.VISIBLE);
            } else {
                portraitOut.setVisibility(View.GONE);
                ringOut.setVisibility(View.GONE);
            }
        }

        /**
         * Exactly one of the inner and outer portrait pairs is visible, chosen by isPortraitIn.
         */
        private void bindPortraits(NotificationModel model) {
            if (model.isPortraitIn()) {
                bindPortraitIn(true, model);
                bindPortraitOut(false, model);
            } else {
                bindPortraitIn(false, model);
                bindPortraitOut(true, model);
            }
        }

        @Override
        protected void bind(NotificationModel data) {
            // A plain title wins over the spannable one. Content below follows the same rule.
            if (data.getTitle() != null)
                titleView.setText(data.getTitle());
            else
                titleView.setText(data.getSpannableStringTitle());
            bindPortraits(data);
            timeView.setText(data.getTime());
            if (data.getContent() != null)
                contentView.setText(data.getContent());
            else
                contentView.setText(data.getSpannableStringContent());
            container.setBackgroundResource(data.getTalkBg());
            // Every colour getter must return a string Color.parseColor can parse.
            contentView.setTextColor(Color.parseColor(data.getContentColor()));
            timeView.setTextColor(Color.parseColor(data.getTimeColor()));
            titleView.setTextColor(Color.parseColor(data.getTitleColor()));
        }
    }

    /**
     * Holds the activity only weakly, so queued messages don't keep it reachable. Each message,
     * whatever its what, advances the preview by one step.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<GlobalHelperActivity> activityRef;

        ActivityHandler(GlobalHelperActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            activityRef.get().showNextPreview();
        }
    }

    /**
     * Unlike the side preview, this has no limit of three: the model is always queued and added.
     * The nested checks leave one effect: only when the queue has just become one item long is the
     * first tick scheduled.
     */
    @Override
    public void showUnlockPreview(NotificationModel unlockNotification) {
        MonitorTracker tracker = MonitorTracker.Provider.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setEventId("global_helper_unlock_preview");
        tracker.track(this, builder.build());
        // Refreshes the card portrait view from PortraitConfig before the card is queued.
        loadPortrait();
        if (currentNotification != null) {
            presenter.applyNotificationStyle(currentNotification, unlockNotification);
        }
        pendingModels.add(unlockNotification);
        setPreviewActive(true);
        previewAdapter.add(unlockNotification);
        if (pendingModels.size() < 3) {
            if (pendingModels.size() == 1) {
                handler.sendEmptyMessageDelayed(0, 1500);
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        // Only a successful UCrop crop is handled. The result URI's path serves as both the file
        // to display and the value saved in PortraitConfig, and the presenter is told a custom
        // portrait is now set.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                final Uri resultUri = UCrop.getOutput(data);
                Logger.logDebug("test_ucrop", "resultUri:[$resultUri]");
                if (resultUri != null) {
                    GlideImageLoader.loadWithTransition(this, resultUri.getPath(), portraitView, 4);
                    // customPortraitPath is not changed here. Only setPortraitPath writes it.
                    presenter.setCustomPortrait(true);
                    PortraitConfig.getInstance().setPortraitPath(resultUri.getPath());
                    Logger.logDebug("test_ucrop", "resultPath:[$resultUri.path]");
                    MonitorTracker tracker = MonitorTracker.Provider.getInstance();
                    MonitorData.Builder builder = new MonitorData.Builder();
                    builder.setEventId("float_notification_set_portrait_succeed");
                    tracker.track(this, builder.build());
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
            final Throwable cropError = UCrop.getError(data);
            Logger.logDebug("test_ucrop", "裁图失败  = " + (cropError != null ? cropError.getMessage() : null));
            ToastUtils.show(R.string.change_picture);
        }
    }


    @Override
    public void onSuccess(TakePhotoResult result) {
        // Runs only when a path exists and the file is on disk. Otherwise the method returns
        // without feedback.
        final TImage tImage = result.getImage();
        final String path = tImage != null ? tImage.getPath() : null;
        File file = null;
        if (path != null) {
            file = new File(path);
        }
        try {
            if (tImage != null && path != null && file != null && FileExUtils.exists(file)) {
                boolean isTypeIllegal;
                // Only the file's bytes decide the format. The stream is closed by
                // try-with-resources before the crop starts.
                try (FileInputStream typeStream = new FileInputStream(file)) {
                    isTypeIllegal = ImageFormatChecker.isTypeIllegal(typeStream);
                }
                if (isTypeIllegal) {
                    ToastUtils.show(R.string.change_picture);
                } else {
                    // The crop source is the File returned by BitmapResource.normalize, not the
                    // picked file itself.
                    Uri sourceUri = Uri.fromFile(new BitmapResource(file).normalize());
                    Uri destinationUri = getCropOutputUri();
                    UCrop.Options options = getCropOptions();
                    Logger.logDebug("test_ucrop", "dest:[$destinationUri]  sour:[$sourceUri]");
                    // The crop is fixed at 1:1. Its result comes back through onActivityResult
                    // with UCrop.REQUEST_CROP. If any input is null, nothing is started.
                    if (options != null && destinationUri != null && sourceUri != null) {
                        UCrop.of(sourceUri, destinationUri)
                                .withAspectRatio(1f, 1f)
                                .withOptions(options)
                                .start(this);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from the format check or normalizing is only printed, and the user
            // sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. An id that matches no branch does nothing.
        final int id = v.getId();

        if (id == R.id.global_helper_back) {
            finish();
        } else if (id == R.id.iv_edit_portrait || id == R.id.tv_tip_to_change_portrait) {/*点击头像*/
            MonitorTracker tracker = MonitorTracker.Provider.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setEventId("global_helper_set_portrait");
            tracker.track(this, builder.build());
            openPortraitPicker();
        } else if (id == R.id.iv_edit_user_name || id == R.id.ed_user_name) {/*选择昵称*/
            // Opening the name editor toggles the keyboard and focuses the box before the dialog
            // shows. The cursor moves to the end only when the pencil icon was tapped.
            toggleSoftInput();
            requestNameFocus(true);
            setEditMode(false);

            if (id == R.id.iv_edit_user_name) {
                userNameEdit.setSelection(userNameEdit.length());
            }

            nameInputDialog.show();
        } else if (id == R.id.tv_global_helper_switch) {
            presenter.toggleGlobalHelper(this);
        } else if (id == R.id.side_notification_preview || id == R.id.side_notification_preview_area) {
            showSideNotificationPreview();
        } else if (id == R.id.unlock_notification_preview || id == R.id.unlock_notification_preview_area) {
            presenter.requestUnlockPreview();
        } else if (id == R.id.side_notification_container) {
            SideNotificationControlActivity.start(this);
        } else if (id == R.id.unlock_container) {
            UnlockControlActivity.start(this);
        } else if (id == R.id.edit_user_container) {/*编辑昵称*/
            // Tapping the name row's container closes the keyboard and drops focus, ending the
            // edit.
            hideSoftInput();
            requestNameFocus(false);
            setEditMode(true);
        } else if (id == R.id.iv_qq) {
            ActivityUtils.openUrl(this, "https://feedback.example/form");
        } else if (id == R.id.iv_go_to_select_style) {/*跳转选择样式*/
            startActivity(new Intent(GlobalHelperActivity.this, SideNotificationStyleActivity.class));
        }
    }
}
