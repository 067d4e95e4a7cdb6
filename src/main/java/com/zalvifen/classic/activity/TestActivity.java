/*
 * Test screen whose one button shows an ad banner with a black background, not full screen and not
 * cancellable, with custom save and close icons. onActivityResult logs the result of a UCrop crop,
 * and on a crop error logs the message and shows a toast.
 */
package com.zalvifen.classic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.zalvifen.classic.R;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.zalvifen.classic.manager.ad.AdBannerBuilder;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.module.main.takephoto.app.TakePhotoCallback;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.yalantis.ucrop.UCrop;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    private final ConfigEditor<String> observable = ConfigCenter.getMainConfig();

    private View rootView;

    private TakePhotoCallback takePhoto = null;



    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);

        rootView = findViewById(R.id.rootView);

        Button button = findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A new banner builder is created on every tap.
                AdBannerBuilder adBannerBuilder =
                        new AdBannerBuilder(TestActivity.this, "GDT_SDK", "YOUR_AD_POSITION_ID");
                adBannerBuilder.setBackgroundColor(Color.BLACK).setFullScreen(false).setCancelable(false)
                        .setSaveIcon(R.drawable.icon_saved).setCloseIcon(R.drawable.icon_ad_close).show();

            }
        });
    }



    @Override protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the success branch checks for UCrop.REQUEST_CROP; the error branch matches on the
        // result code alone.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            Logger.logDebug("test_take_photo", "resultUri:[" + resultUri + "]");
            // getOutput may return null, so the path is logged only when a uri exists.
            if (null != resultUri) {
                Logger.logDebug("test_take_photo", "resultPath:[" + resultUri.getPath() + "]");
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The error is logged first, then the user is told by toast.
            Logger.logDebug("test_take_photo", "裁图失败  = " + UCrop.getError(data).getMessage());
            ToastUtils.show(R.string.change_picture);
        }
    }
}
