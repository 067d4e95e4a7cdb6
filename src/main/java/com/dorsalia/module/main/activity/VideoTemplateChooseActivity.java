/*
 * Offers three video template tiles. A click records an analytics event, stores a template type in
 * TemplateTypeManager and opens VideoTemplateFrameCropActivity. This screen stays open behind the
 * next one and closes itself when event 626 arrives.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.manager.TemplateTypeManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;

/**
 * 视频模板
 */
public class VideoTemplateChooseActivity extends TakePhotoBaseActivity implements View.OnClickListener {

    private void assignViews() {
        findViewById(R.id.iv_template_3).setOnClickListener(this);
        findViewById(R.id.iv_template_1).setOnClickListener(this);
        findViewById(R.id.iv_template_2).setOnClickListener(this);
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        if (event.type == 626) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Tiles map to types as follows: iv_template_3 gives 1, iv_template_1 gives 2 and
        // iv_template_2 gives 3. A view with any other id keeps 1 and sends no analytics event.
        int templateType = 1;
        if (v.getId() == R.id.iv_template_1) {
            templateType = 2;
            MonitorManager.Companion.getInstance().track(BaseApplication.getInstance(), new MonitorData.Builder()
                    .setEvent("video_template_type_video_mix_entry").build());
        } else if (v.getId() == R.id.iv_template_2) {
            templateType = 3;
            MonitorManager.Companion.getInstance().track(BaseApplication.getInstance(), new MonitorData.Builder()
                    .setEvent("video_template_type_two_image_entry").build());
        } else if (v.getId() == R.id.iv_template_3) {
            MonitorManager.Companion.getInstance().track(BaseApplication.getInstance(), new MonitorData.Builder()
                    .setEvent("video_template_type_one_image_entry").build());
        }

        // The type travels through the TemplateTypeManager singleton rather than an Intent extra,
        // so it is set before the next screen starts.
        TemplateTypeManager.getInstance().setTemplateType(templateType);

        Intent intent = new Intent(VideoTemplateChooseActivity.this, VideoTemplateFrameCropActivity.class);
        IntentUtils.startActivity(this, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_template_entry_activity);
        EventManager.register(this);
        assignViews();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery to this activity before the
        // base teardown runs.
        EventManager.unregister(this);
        super.onDestroy();
    }
}
