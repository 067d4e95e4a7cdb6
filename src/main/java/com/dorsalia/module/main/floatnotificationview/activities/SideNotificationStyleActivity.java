/*
 * Lets the user pick a side-notification style and edit the portrait and name shown in it. The
 * isBubble flag from the launching intent chooses which stored settings are read and written. A
 * portrait edit starts with a one-image pick that lands in onSuccess, which refuses WebP files and
 * starts a square uCrop. The crop comes back through onActivityResult, which shows the image and
 * saves its path. Names return from NameEditDialog and are saved through the view model, whose
 * LiveData feeds loadPortrait and showUserName. Style buttons send the chosen style and move the
 * applied-style marker.
 */
package com.dorsalia.module.main.floatnotificationview.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.floatnotificationview.dialog.NameEditDialog;
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel;
import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.helper.SideNotificationSender;
import com.dorsalia.module.main.viewmodel.SideNotificationViewModel;
import com.dorsalia.module.main.manager.FloatViewPrefs;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.util.WebpUtils;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SideNotificationStyleActivity extends TakePhotoBaseActivity implements View.OnClickListener {
    private CircleImageView portraitView;
    private TextView userNameView;
    private ImageView editNameIcon;
    /**
     * Applied-style markers, one per style button. updateTagVisibility keeps at most one of them
     * visible.
     */
    ImageView tagView1;
    ImageView tagView2;
    ImageView tagView3;

    private NameEditDialog nameDialog;
    private SideNotificationViewModel viewModel;

    /**
     * Read once in onCreate from the intent, and true when the extra is missing. It picks which
     * avatar preference a crop writes, and when true it hides the name field.
     */
    private boolean isBubble;

    /**
     * Portrait URLs from the clock LiveData go to loadPortrait and helper text goes to the name
     * field. This runs after the init methods, so the views these callbacks touch are already
     * bound.
     */
    private void observeViewModel() {
        viewModel.getClockLiveData().observe(this, this::loadPortrait);
        viewModel.getHelperLiveData().observe(this, this::showUserName);
    }

    /**
     * Outside bubble mode, the unlock report config replaces the side notification config while it
     * is being edited. A default portrait of -1 means no style is applied, so -1 is passed and
     * every marker is hidden. Otherwise the config's style id, e.g. 2, shows only the second
     * marker.
     */
    private void initStyleTags() {
        tagView1 = findViewById(R.id.iv_apply_tag1);
        tagView2 = findViewById(R.id.iv_apply_tag2);
        tagView3 = findViewById(R.id.iv_apply_tag3);
        NotificationModel styleConfig =  NotificationConfig.getInstance().getSideNotificationConfig();
        NotificationModel unlockReportConfig =  NotificationConfig.getInstance().getUnlockReportConfig();
        if (!isBubble && NotificationConfig.getInstance().isEditNewUnlockReportConfig()) {
            styleConfig = unlockReportConfig;
        }
        if (styleConfig.getDefaultPortrait() != -1){
            updateTagVisibility(styleConfig.getStyleId());
        }else {
            updateTagVisibility(-1);
        }
    }

    private void initPortraitAndName() {
        portraitView = findViewById(R.id.iv_edit_portrait);
        userNameView = findViewById(R.id.ed_user_name);
        editNameIcon = findViewById(R.id.iv_edit_user_name);
        userNameView.clearFocus();
        // The dialog is built once and reused. Its confirm callback shows the name, which the
        // dialog has already cut to six characters, and saves it through the view model.
        if (nameDialog == null) {
            nameDialog = new NameEditDialog(this);
            nameDialog.setOnNameConfirmListener(name -> {
                userNameView.setText(name);
                viewModel.saveText(name);
            });
        }

        // Bubble mode shows no name, so the field is removed from the layout.
        if (isBubble){
            userNameView.setVisibility(View.GONE);
        }
    }

    public void focusUserName() {
        userNameView.requestFocus();
    }

    public void showUserName(String text) {
        userNameView.setText(text);
    }

    /**
     * Reports the event, then asks the photo proxy for at most one image. The picked image arrives
     * in onSuccess.
     */
    private void launchPhotoPicker() {
        MonitorTracker.Companion.getInstance().reportToUmeng(this, new MonitorData.Builder().setReportKey("float_notification_set_portrait").build());
        getTakePhotoProxy().pickMultiple(1);

    }

    /**
     * Handles only a successful uCrop result or a uCrop error, and ignores any other request or
     * result code here. On success, the cropped file's path is drawn with rounded corners and
     * saved as the bubble avatar or the lock report avatar, depending on isBubble.
     * setClockEnabled(true) is then sent to the view model.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // A missing intent or a missing output URI ends the handling with nothing changed.
            if (data == null) return;
            Uri resultUri = UCrop.getOutput(data);
            Logger.logInfo("test_ucrop", "resultUri:[$resultUri]");
            if (resultUri == null) return;
            GlideImageLoader.loadRounded(this, resultUri.getPath(), portraitView, 4);

            if (isBubble){
                FloatViewPrefs.getInstance().setFloatViewAvatar(resultUri.getPath());
            }else {
                FloatViewPrefs.getInstance().setLockReportFloatAvatar(resultUri.getPath());
            }

            viewModel.setClockEnabled(true);
            Logger.logInfo("test_ucrop", "resultPath:[$resultUri.path]");
            MonitorTracker.Companion.getInstance().reportToUmeng(this, new MonitorData.Builder().setReportKey("float_notification_set_portrait_succeed").build());

        } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
            Throwable throwable = UCrop.getError(data);
            Logger.logInfo("test_ucrop", "裁图失败  = " + (throwable == null ? null : throwable.getMessage()));
            ToastUtils.show(R.string.change_picture);
        }
    }

    /**
     * An empty URL is ignored, so the portrait already shown stays in place.
     */
    public void loadPortrait(String url) {
        if (StringUtils2.isEmpty(url)) return;
        GlideImageLoader.loadRounded(this, url, portraitView, 4);
    }

    /**
     * Receives the picked image from the photo proxy. A null image, a null path or a missing file
     * returns quietly, and no crop starts.
     */
    @Override
    public void onSuccess(TakePhotoResult result) {
        TImage takeImage = result.getImage();
        String portraitPath = takeImage != null ? takeImage.getPath() : null;
        File imageFile = portraitPath != null ? new File(portraitPath) : null;
        try {
            if (takeImage == null || portraitPath == null || imageFile == null || !FileExUtils.exists(imageFile)) return;
            boolean isWebp;
            // The stream is opened only so WebpUtils.isWebp can read it. Try-with-resources closes
            // it before any crop starts.
            try (FileInputStream webpStream = new FileInputStream(imageFile)) {
                isWebp = WebpUtils.isWebp(webpStream);
            }
            // WebP images are refused with the same toast that a failed crop shows.
            if (isWebp) {
                ToastUtils.show(R.string.change_picture);
                return;
            }

            // The crop writes to a temporary JPEG URI and is fixed to a 1:1 square. If the options
            // or either URI is null, no crop starts.
            Uri sourceUri = Uri.fromFile(new BitmapResource(imageFile).getFile());
            Uri destinationUri = createTempJpegUri();
            UCrop.Options options = getCropOptions();

            Logger.logInfo("test_ucrop", "dest:[$destinationUri]  sour:[$sourceUri]");
            if (options == null || destinationUri == null || sourceUri == null) return;
            UCrop.of(sourceUri, destinationUri).withAspectRatio(1, 1).withOptions(options).start(SideNotificationStyleActivity.this);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the marker whose number equals tag and hides the others. Any value outside 1 to 3,
     * such as -1, hides all three.
     */
    private void updateTagVisibility(int tag){
        tagView1.setVisibility(tag == 1?View.VISIBLE:View.GONE);
        tagView2.setVisibility(tag == 2?View.VISIBLE:View.GONE);
        tagView3.setVisibility(tag == 3?View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The portrait image and its tip text start the picker, and the name field and its icon
        // open the name dialog. Each style button sends its fixed style id, colors, background and
        // default portrait, together with the current isBubble, to SideNotificationSender. It then
        // moves the marker to that style and reports the apply event with type 1 and the style id.
        int id = v.getId();
        if (id == R.id.iv_edit_portrait || id == R.id.tv_tip_to_change_portrait) {
            // The portrait click reports this event, and launchPhotoPicker then reports its own
            // event as well.
            MonitorTracker.Companion.getInstance().reportToUmeng(this, new MonitorData.Builder().setReportKey("global_helper_set_portrait").build());
            launchPhotoPicker();
        } else if (id == R.id.iv_edit_user_name || id == R.id.ed_user_name) {
            nameDialog.show();
        } else if (id == R.id.iv_style_1) {
            SideNotificationSender.sendSideNotification(this, 1, true, "#2D160F", "#888888", "#583126", R.drawable.bg_side_notification_1, "#3E0000", R.drawable.icon_style_default_portrait_1, 1,isBubble);
            updateTagVisibility(1);
            MonitorTracker.Companion.getInstance().reportToUmeng(this, new MonitorData.Builder()
                    .setReportKey("global_helper_type_and_style_id_apply")
                    .setMapKey("global_helper_style_type")
                    .setMapValue("类型: " + 1 + "  id:" + 1)
                    .build());

        } else if (id == R.id.iv_style_2) {
            SideNotificationSender.sendSideNotification(this, 2, false, "#9e4de3", "#c784ff", "#9e4de3", R.drawable.bg_side_notification_2,
                    "#D2B0FF", R.drawable.icon_style_default_portrait_2, 1,isBubble);
            updateTagVisibility(2);

            MonitorTracker.Companion.getInstance().reportToUmeng(this, new MonitorData.Builder()
                    .setReportKey("global_helper_type_and_style_id_apply")
                    .setMapKey("global_helper_style_type")
                    .setMapValue("类型: " + 1 + "  id:" + 2)
                    .build());

        } else if (id == R.id.iv_style_3) {
            SideNotificationSender.sendSideNotification(this, 3, true, "#FFFFFF", "#ECEEFE", "#FFFFFF", R.drawable.bg_side_notification_3,
                    "#B8B0FC", R.drawable.icon_style_default_portrait_3, 1,isBubble);
            updateTagVisibility(3);

            MonitorTracker.Companion.getInstance().reportToUmeng(this, new MonitorData.Builder()
                    .setReportKey("global_helper_type_and_style_id_apply")
                    .setMapKey("global_helper_style_type")
                    .setMapValue("类型: " + 1 + "  id:" + 3)
                    .build());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isBubble is read before updateUnlockClock and the init methods, because all of them
        // depend on it. The view model is created before initPortraitAndName wires the name
        // callback that saves through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_notification_style);
        isBubble = getIntent().getBooleanExtra("isBubbleNotification", true);
        viewModel = new ViewModelProvider(this).get(SideNotificationViewModel.class);
        viewModel.updateUnlockClock(isBubble);
        initPortraitAndName();
        initStyleTags();
        observeViewModel();

        MonitorTracker.Companion.getInstance().reportToUmeng(this, new MonitorData.Builder().setReportKey("global_helper_style_select_enter").build());

        // Called after the observers are attached.
        viewModel.updateHelperText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // editNameIcon is bound in initPortraitAndName during onCreate, so this relies on onCreate
        // having run first.
        editNameIcon.setVisibility(View.VISIBLE);
        focusUserName();
        viewModel.updateClockText();
    }

    /**
     * The extra key must match the one onCreate reads. Pass true for bubble mode and false for the
     * lock report avatar.
     */
    public static void start(final Context context, boolean isBubble) {
        Intent intent = new Intent(context, SideNotificationStyleActivity.class);
        intent.putExtra("isBubbleNotification", isBubble);
        context.startActivity(intent);
    }

}
