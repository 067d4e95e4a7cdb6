/*
 * Shows either a tutorial panel or a sample panel for the countdown widget, chosen by the
 * is_first_setting_countdown flag in the main config, which defaults to true. The tutorials link
 * switches back to the tutorial panel, the close icon finishes the activity, and confirming shows
 * the sample and clears the flag so later visits open on the sample.
 */
package com.zalvifen.classic.activity;

import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.config.ConfigCenter;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.config.api.facade.ConfigEditor;

public class CountdownTipsActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout tipsLayout;

    private RelativeLayout sampleLayout;

    private ConfigEditor<String> preferences;

    /**
     * True until the user confirms once; read in onInit and not refreshed afterwards.
     */
    private boolean isFirstSetting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.countdown_tip_fragment);
    }

    @Override
    protected void onInit() {
        sampleLayout = findViewById(R.id.countdown_sample);
        tipsLayout = findViewById(R.id.countdown_tips);

        TextView tutorials = findViewById(R.id.tv_tutorials);
        // setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
        // switched back on in the next line.
        tutorials.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tutorials.getPaint().setAntiAlias(true);

        preferences = ConfigCenter.getMainConfig();
        isFirstSetting = preferences.getBoolean("is_first_setting_countdown", true);

        // Only one panel is made visible here; the other keeps the visibility the layout gives it.
        if(!isFirstSetting) {
            sampleLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tips:
                break;
            case R.id.tv_tutorials:
                sampleLayout.setVisibility(View.GONE);
                tipsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_confirm:
                sampleLayout.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);
                // Persisting false makes the next onInit open on the sample panel.
                preferences.putBoolean("is_first_setting_countdown", false);
                break;
        }
    }

}
