/*
 * Settings screen for two modes chosen by an intent extra: bubble notifications and unlock
 * reports. The mode decides the title, which containers are shown, which presenter refresh runs
 * and which stored avatar path the previews use. GlobalHelperPresenter is created before the
 * views, observes the lifecycle and drives the screen back through the GlobalHelperView callbacks.
 * Preview cards are queued in pendingNotifications and mirrored in the RecyclerView adapter, and
 * MessageHandler drops the oldest one after a delay, so at most three cards show and they leave
 * one by one. In unlock mode the two text fields share a combined limit of 16 characters, and each
 * change within it is saved through the presenter.
 */
package com.dorsalia.module.main.floatnotificationview.activities;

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
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.floatnotificationview.dialog.RequestPermissionDialog;
import com.dorsalia.module.main.floatnotificationview.globalhelper.GlobalHelperPresenter;
import com.dorsalia.module.main.floatnotificationview.globalhelper.view.GlobalHelperView;
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel;
import com.dorsalia.module.main.floatnotificationview.recycler.SimpleRecyclerAdapter;
import com.dorsalia.module.main.helper.animator.BaseItemAnimator;
import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.manager.FloatViewPrefs;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.widget.utils.musicPlug.NLService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Both the click handler for the screen and the view the presenter reports into.
 */
public class GlobalHelperActivity extends TakePhotoBaseActivity implements View.OnClickListener, GlobalHelperView {
    /**
     * Both unlock fields joined, rebuilt by each text watcher and checked against 16 in
     * limitInputLength.
     */
    private String unlockCombinedString;
    private GlobalHelperPresenter presenter;
    private ConstraintLayout whiteListContainer;
    private TextView submitReasonView;
    private SimpleRecyclerAdapter<NotificationModel> notificationAdapter;
    private RecyclerView recyclerView;
    private MessageHandler messageHandler;
    private TitleView titleView;
    /**
     * Static so the static NotificationViewHolder can read it; set on each resume, and an empty
     * value means the model's default portrait is used.
     */
    private static String portraitPath = "";
    /**
     * FIFO of preview cards kept in the same order as the adapter items; index 0 is the oldest and
     * is removed first, and both add sites stop at three entries.
     */
    private final List<NotificationModel> pendingNotifications;
    private ConstraintLayout unlockContainer;
    private EditText unlockText1;
    private EditText unlockText2;
    /**
     * Stored style config reloaded on each resume; when not null the presenter applies it to every
     * new preview model before it is shown.
     */
    private NotificationModel lastNotification;
    /** 是否是气泡通知 */
    private boolean bubbleNotification;


    /**
     * Picks the toast text from the flag the presenter passes in.
     */
    @Override
    public void setGlobalHelperChecked(boolean checked) {
        if (checked) {
            showLongToastText("关闭成功");
        } else {
            showLongToastText("开启成功");
        }
    }

    /**
     * Holds the activity weakly so delayed messages do not keep it alive; every message, whatever
     * its what value, just advances the preview queue.
     */
    private static class MessageHandler extends Handler {
        WeakReference<GlobalHelperActivity> activityRef;

        MessageHandler(GlobalHelperActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            activityRef.get().showNextNotification();
        }
    }

    /**
     * Starts the notification listener only when NLService is not already running; onResume calls
     * this 500 ms after each resume.
     */
    private void requestNotificationAccess() {
        if (!CommonUtils.isServiceRunning(GlobalHelperActivity.this, NLService.class.getName())) {
            NLService.enableIfPermitted(this);
        }
    }


    /**
     * Removes the oldest preview card and, while cards remain, schedules the next removal: 1500 ms
     * when fewer than three remain, 1000 ms otherwise.
     */
    private void showNextNotification() {
        if (recyclerView == null) {
            return;
        }

        // Pins the minimum height to the current height so the list does not collapse while the
        // remove animation runs, then releases it 750 ms later.
        if (recyclerView.getChildCount() > 0) {
            ViewGroup tmp = recyclerView;
            tmp.setMinimumHeight(tmp.getHeight());
            recyclerView.postDelayed(() -> recyclerView.setMinimumHeight(0), 750);
        } else {
            recyclerView.setMinimumHeight(0);
        }

        // The adapter item is removed by the same object before the queue entry, keeping both
        // lists aligned at index 0.
        if (pendingNotifications.size() > 0) {
            notificationAdapter.removeItem(pendingNotifications.get(0));
            pendingNotifications.remove(0);
            if (pendingNotifications.size() != 0) {
                if (pendingNotifications.size() < 3) {
                    messageHandler.sendEmptyMessageDelayed(0, 1500);
                } else {
                    messageHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }

    /**
     * The extra key must match the one read in onCreate, where a missing extra means bubble mode.
     */
    public static void start(Context ctx, boolean isBubbleNotification) {
        Intent intent = new Intent(ctx, GlobalHelperActivity.class);
        intent.putExtra("isBubbleNotification", isBubbleNotification);
        ctx.startActivity(intent);
    }

    @Override
    public void setFloatEnabled(boolean enabled) {
        updateSubmitText(submitReasonView, enabled);
    }

    @Override
    public void setUnlockReportEnabled(boolean enabled) {
        updateSubmitText(submitReasonView, enabled);
    }

    /**
     * Returns at once when both permissions are granted; otherwise shows a permission dialog, and
     * in unlock mode also sets a request type on it.
     */
    @Override
    public void updatePermissionState(Boolean notification, boolean overlay) {
        if (notification && overlay) {
            return;
        }

        if (this.bubbleNotification) {
            RequestPermissionDialog bubbleNotificationDialog = new RequestPermissionDialog(this);
            bubbleNotificationDialog.setNotificationType(3);
            bubbleNotificationDialog.show();
        } else {
            RequestPermissionDialog unlockReportDialog = new RequestPermissionDialog(this);
            unlockReportDialog.setRequestType(1);
            unlockReportDialog.setNotificationType(3);
            unlockReportDialog.show();
        }
    }

    @Override
    public void initView() {
        // Moves the cursor to the end of the first unlock field.
        this.unlockText1.setSelection(this.unlockText1.getText().length());
    }


    @Override
    public void setTitleText(String titleText) {
        this.unlockText1.setText(titleText);
    }

    /**
     * Logs the preview event, styles the model from the stored config, then queues it the same way
     * as showSideNotificationPreview.
     */
    @Override
    public void showNotification(NotificationModel model) {
        MonitorTracker tracker = MonitorTracker.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setReportKey("global_helper_unlock_preview");
        tracker.reportToUmeng(this, builder.build());

        if (this.lastNotification != null) {
            this.presenter.applyNotificationStyle(this.lastNotification, model);
        }

        // A full queue of three drops the new model; a size of one means the queue was empty and
        // no timer is pending, so a single chain of delayed messages is started here and continued
        // by showNextNotification.
        if (this.pendingNotifications.size() < 3) {
            this.pendingNotifications.add(model);
            this.notificationAdapter.addItem(model);
            if (this.pendingNotifications.size() == 1) {
                this.messageHandler.sendEmptyMessageDelayed(0, 1500);
            }
        }
    }

    @Override
    public void setSubtitleText(String subtitleText) {
        this.unlockText2.setText(subtitleText);
    }

    /**
     * Holds two portrait slots, one inside and one outside the card, and the model decides which
     * one is shown.
     */
    private static class NotificationViewHolder extends SimpleRecyclerAdapter.ItemViewHolder<NotificationModel> {
        ImageView portraitOutView;
        CircleImageView portraitOutRingView;
        ImageView portraitView;
        CircleImageView portraitRingView;

        TextView timeText;
        TextView titleText;
        TextView contentText;

        View containerView;

        NotificationViewHolder(View view) {
            super(view);
            this.portraitView = view.findViewById(R.id.iv_notification_portrait);
            this.portraitOutView = view.findViewById(R.id.iv_notification_portrait_out);
            this.portraitRingView = view.findViewById(R.id.iv_notification_portrait_ring1);
            this.portraitOutRingView = view.findViewById(R.id.iv_notification_portrait_ring2);
            this.containerView = view.findViewById(R.id.cl_side_notification_container);
            this.titleText = view.findViewById(R.id.tv_title);
            this.timeText = view.findViewById(R.id.tv_time);
            this.contentText = view.findViewById(R.id.tv_content);
        }

        /**
         * Uses the default portrait resource when portraitPath is empty, else loads the path as a
         * URI; Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
         */
        private void bindPortrait(boolean isBindPortrait, NotificationModel data) {
            if (isBindPortrait) {
                if (GlobalHelperActivity.portraitPath.length() <= 0) {
                    this.portraitView.setImageResource(data.getDefaultPortrait());
                } else {
                    this.portraitView.setImageURI(Uri.parse(GlobalHelperActivity.portraitPath));
                }
                this.portraitRingView.setBorderColor(Color.parseColor(data.getPortraitRingColor()));

                this.portraitView.setVisibility(View.VISIBLE);
                this.portraitRingView.setVisibility(View.VISIBLE);
            } else {
                this.portraitView.setVisibility(View.GONE);
                this.portraitRingView.setVisibility(View.GONE);
            }
        }

        /**
         * Same as bindPortrait but for the portrait slot outside the card.
         */
        private void bindPortraitOut(boolean isBindPortraitOut, NotificationModel data) {
            if (isBindPortraitOut) {
                if (GlobalHelperActivity.portraitPath.length() <= 0) {
                    this.portraitOutView.setImageResource(data.getDefaultPortrait());
                } else {
                    this.portraitOutView.setImageURI(Uri.parse(GlobalHelperActivity.portraitPath));
                }
                this.portraitOutRingView.setBorderColor(Color.parseColor(data.getPortraitRingColor()));

                this.portraitOutView.setVisibility(View.VISIBLE);
                this.portraitOutRingView.setVisibility(View.VISIBLE);
            } else {
                this.portraitOutView.setVisibility(View.GONE);
                this.portraitOutRingView.setVisibility(View.GONE);
            }
        }

        /**
         * A default portrait of -1 hides both slots and sets a 10 dp bottom margin on the
         * container; otherwise isPortraitIn picks the inner or the outer slot.
         */
        private void bindPortraitLayout(NotificationModel data) {
            if (data.getDefaultPortrait() == -1) {
                bindPortrait(false, data);
                bindPortraitOut(false, data);
                ((ConstraintLayout.LayoutParams) this.containerView.getLayoutParams()).setMargins(0, 0, 0, DensityUtils.dpToPx(10.0F));
            } else if (data.isPortraitIn()) {
                bindPortrait(true, data);
                bindPortraitOut(false, data);
            } else {
                bindPortrait(false, data);
                bindPortraitOut(true, data);
            }
        }

        @Override
        protected void onBindData(NotificationModel data) {
            if (data.getTitle() != null) {
                this.titleText.setText(data.getTitle());
            } else {
                this.titleText.setText(data.getSpannableStringTitle());
            }

            bindPortraitLayout(data);

            this.timeText.setText(data.getTime());

            if (data.getContent() != null) {
                this.contentText.setText(data.getContent());
            } else {
                this.contentText.setText(data.getSpannableStringContent());
            }

            // Background and the three text colors all come from the model, so each card takes the
            // style copied onto it.
            this.containerView.setBackgroundResource(data.getTalkBg());

            this.contentText.setTextColor(Color.parseColor(data.getContentColor()));
            this.timeText.setTextColor(Color.parseColor(data.getTimeColor()));
            this.titleText.setTextColor(Color.parseColor(data.getTitleColor()));
        }
    }

    /**
     * Bubble mode is the default until onCreate reads the intent extra.
     */
    public GlobalHelperActivity() {
        this.unlockCombinedString = "";
        this.pendingNotifications = new LinkedList<>();
        this.bubbleNotification = true;
    }

    /**
     * Trims the field just edited by the amount the combined text exceeds 16. Example: field one
     * "abcdefghij" (10) and field two with 8 characters give 18, an overflow of 2, so field one
     * becomes "abcdefgh"; that setText runs the watcher again with a combined length of 16, which
     * saves the text and trims nothing.
     */
    private void limitInputLength(EditText editText, String text) {
        if (this.unlockCombinedString.length() > 16) {
            int overflow = this.unlockCombinedString.length() - 16;
            String result = text.substring(0, text.length() - overflow);
            editText.setText(result);
            editText.setSelection(result.length());
        }
    }

    private void setupListeners() {
        this.whiteListContainer.setOnClickListener(this);
    }

    /**
     * The layout manager blocks vertical scrolling so the preview stack stays fixed; every item
     * uses the same layout and the decelerating item animator.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        this.recyclerView.setLayoutManager(layoutManager);

        this.notificationAdapter = new SimpleRecyclerAdapter<NotificationModel>() {
            @Override
            protected ItemViewHolder<NotificationModel> createViewHolder(View view, int viewType) {
                return new NotificationViewHolder(view);
            }

            @Override
            protected int getLayoutRes(int viewType, NotificationModel data) {
                return R.layout.float_notification_view_v2;
            }
        };

        this.recyclerView.setItemAnimator(new BaseItemAnimator(new DecelerateInterpolator()));
        this.recyclerView.setAdapter(this.notificationAdapter);
    }

    /**
     * Needs the presenter from initPresenter, because unlock mode calls loadSettingTexts here; the
     * bubble mode hides the unlock container and the unlock mode hides the white list container.
     */
    private void initViews() {
        this.titleView = findViewById(R.id.title_container);
        this.whiteListContainer = findViewById(R.id.select_white_list_container);
        this.unlockContainer = findViewById(R.id.unlock_container);
        this.unlockText1 = findViewById(R.id.ed_unlock_custom_text1);
        this.unlockText2 = findViewById(R.id.ed_unlock_custom_text2);
        this.submitReasonView = findViewById(R.id.tv_submit_other_reason);
        this.recyclerView = findViewById(R.id.act_control_preViewe_rec);
        ShadowLayout TextTypeLayout = findViewById(R.id.switch_shadow);
        if (this.bubbleNotification) {
            this.titleView.setTitle("气泡通知");
            this.unlockContainer.setVisibility(View.GONE);
        } else {
            this.titleView.setTitle("解锁通知");
            this.whiteListContainer.setVisibility(View.GONE);
            // Runs before the watchers below are attached, so any text it sets synchronously does
            // not pass through them.
            this.presenter.loadSettingTexts();
            this.unlockText1.addTextChangedListener(new TextWatcher() {
                CharSequence text = String.valueOf(unlockText1.getText());

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The new text of this field plus the other field; only the length is used, so
                    // the order does not matter.
                    GlobalHelperActivity.this.unlockCombinedString = "" + s + GlobalHelperActivity.this.unlockText2.getText();
                    if (GlobalHelperActivity.this.unlockCombinedString.length() < 16) {
                        s.toString();
                    }

                    // Saves only when the combined text fits in 16 characters; longer input is
                    // trimmed next, and that trim fires this watcher again.
                    if (GlobalHelperActivity.this.unlockCombinedString.length() <= 16) {
                        GlobalHelperActivity.this.presenter.saveTitleText(s.toString());
                    }

                    GlobalHelperActivity.this.limitInputLength(GlobalHelperActivity.this.unlockText1, s.toString());
                }
            });
            this.unlockText2.addTextChangedListener(new TextWatcher() {
                CharSequence text = String.valueOf(unlockText2.getText());

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same rules as the first watcher, but for the subtitle field.
                    GlobalHelperActivity.this.unlockCombinedString = "" + s + GlobalHelperActivity.this.unlockText1.getText();
                    if (GlobalHelperActivity.this.unlockCombinedString.length() < 16) {
                        s.toString();
                    }

                    if (GlobalHelperActivity.this.unlockCombinedString.length() <= 16) {
                        GlobalHelperActivity.this.presenter.saveSubtitleText(s.toString());
                    }

                    GlobalHelperActivity.this.limitInputLength(GlobalHelperActivity.this.unlockText2, s.toString());
                }
            });
        }

        setupRecyclerView();
    }


    /**
     * The presenter is added as a lifecycle observer; the handler created here must exist before
     * any preview is queued.
     */
    private void initPresenter() {
        this.presenter = new GlobalHelperPresenter(this);
        getLifecycle().addObserver(this.presenter);
        this.messageHandler = new MessageHandler(this);
    }

    /**
     * The preview id does different things by mode: bubble mode builds a local sample card and
     * unlock mode asks the presenter for a preview; the style pages get the current mode.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit_other_reason) {
            this.presenter.onNotificationTypeChanged(this, this.bubbleNotification);
        } else if (id == R.id.preview_tv && this.bubbleNotification) {
            showSideNotificationPreview();
        } else if (id == R.id.preview_tv && !this.bubbleNotification) {
            this.presenter.showPreviewNotification();
        } else if (id == R.id.iv_style_select_1) {
            SideNotificationStyleActivity.start(this, this.bubbleNotification);
        } else if (id == R.id.iv_style_select_2) {
            SideNotificationNoPortraitStyleActivity.Companion.startActivity(this, this.bubbleNotification);
        } else if (id == R.id.select_white_list_container) {
            this.presenter.openWhiteList(this);
        }
    }

    /**
     * The mode extra is read before initViews because the views and watchers depend on it; then
     * one mode-specific entry event and one common entry event are logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_global_helper);
        this.bubbleNotification = this.getIntent().getBooleanExtra("isBubbleNotification", true);
        this.initPresenter();
        this.initViews();
        this.setupListeners();
        if (this.bubbleNotification) {
            MonitorTracker tracker = MonitorTracker.Companion.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setReportKey("float_notification_enter_setting");
            tracker.reportToUmeng(this, builder.build());
        } else {
            MonitorTracker tracker = MonitorTracker.Companion.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setReportKey("unlock_report_setting_enter");
            tracker.reportToUmeng(this, builder.build());
        }
        MonitorTracker tracker = MonitorTracker.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setReportKey("global_helper_enter");
        tracker.reportToUmeng(this, builder.build());
    }

    /**
     * Clears the preview cards and removes pending what=0 messages so no delayed removal runs
     * after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.notificationAdapter.clearItems();
        this.messageHandler.removeMessages(0);
    }

    /**
     * Reloads the style config on each resume so changes made on the style pages apply to the next
     * preview. The unlock mode uses its own avatar only when that avatar has been edited, else the
     * bubble avatar.
     */
    @Override
    protected void onResume() {
        super.onResume();

        this.refreshCurrentNotification();

        new Handler().postDelayed(() -> requestNotificationAccess(), 500);
        if (this.bubbleNotification) {
            this.presenter.refreshFloatNotificationState(this);
            portraitPath = FloatViewPrefs.getInstance().getFloatViewAvatar();
        } else {
            if (NotificationConfig.getInstance().hasEditUnlockReportPortrait()) {
                portraitPath = FloatViewPrefs.getInstance().getLockReportFloatAvatar();
            } else {
                portraitPath = FloatViewPrefs.getInstance().getFloatViewAvatar();
            }
            this.presenter.refreshUnlockReportState(this);
        }
    }

    /**
     * In unlock mode logs the contents of both unlock fields each time the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!this.bubbleNotification) {
            MonitorTracker tracker = MonitorTracker.Companion.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setReportKey("unlock_report_input");
            builder.setMapKey("unlock_report_input_content");
            builder.setMapValue(unlockText1.getText().toString() + "10" + unlockText2.getText().toString());
            tracker.reportToUmeng(this, builder.build());
        }
    }

    /**
     * Asks the ad policy for an ad; with one, the mode is toggled after a result and a skip only
     * dismisses the loading; without one, the mode is toggled at once.
     */
    @Override
    public void showNotificationTypeDialog() {

        AdDisplayContext adDisplayContext = AdPolicyManager.getInstance().showAd("global_helper", "global_helper");
        showLoading();
        if (adDisplayContext != null) {
            AdShowHelper.showAdDefault(this, adDisplayContext, new AdResultCallback() {
                @Override
                public void onResult(boolean success) {
                    dismissLoading();
                    presenter.toggleGlobalHelper(GlobalHelperActivity.this, bubbleNotification);
                }

                @Override
                public void onSkip() {
                    dismissLoading();
                }
            });
        } else {
            presenter.toggleGlobalHelper(GlobalHelperActivity.this, bubbleNotification);
        }
        dismissLoading();
    }

    /**
     * Shows the close label when enabled and the open label otherwise; both presenter callbacks
     * above use it for the same view.
     */
    public void updateSubmitText(TextView textView, boolean enabled) {
        if (enabled) {
            textView.setText("一键关闭");
        } else {
            textView.setText("一键开启");
        }
    }

    /**
     * 显示侧边通知预览
     */
    public void showSideNotificationPreview() {
        MonitorTracker tracker = MonitorTracker.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setReportKey("global_helper_side_notification_preview");
        tracker.reportToUmeng(this, builder.build());
        // Makes the list visible, then builds a fixed sample message timestamped with the current
        // time.
        recyclerView.setVisibility(View.VISIBLE);

        NotificationModel preViewData = new NotificationModel(
                "张三",
                null,
                "今天晚上出去吃啥？",
                null,
                TimeUtils.getCurrentTimeText(),
                null
        );

        if (this.lastNotification != null) {
            this.presenter.applyNotificationStyle(this.lastNotification, preViewData);
        }

        // Same cap and timer start as showNotification.
        if (this.pendingNotifications.size() < 3) {
            this.pendingNotifications.add(preViewData);
            this.notificationAdapter.addItem(preViewData);
            if (this.pendingNotifications.size() == 1) {
                this.messageHandler.sendEmptyMessageDelayed(0, 1500);
            }
        }
    }

    /**
     * 刷新当前通知数据
     */
    public void refreshCurrentNotification() {
        // Bubble mode uses the side notification config; unlock mode uses its own config only once
        // it has been edited, else it falls back to the side notification config.
        if (this.bubbleNotification) {
            this.lastNotification = NotificationConfig.getInstance().getSideNotificationConfig();
        } else {
            if (NotificationConfig.getInstance().isEditNewUnlockReportConfig()) {
                this.lastNotification = NotificationConfig.getInstance().getUnlockReportConfig();
            } else {
                this.lastNotification = NotificationConfig.getInstance().getSideNotificationConfig();
            }
        }
    }
}
