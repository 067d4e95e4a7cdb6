package com.dorsalia.module.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.fragment.GuideImageFragment;
import com.dorsalia.module.main.manager.AppConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * The launcher screen. A new user (consent not yet stored under home_agree_policy) pages through
 * the guide, whose last page opens TabMainActivity, where the policy dialog asks for consent.
 * Everyone else goes straight on to TabMainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /** Extra telling where the start came from; 2: the widget-feedback notification. */
    public static final String SPLASH_TYPE = "SPLASH_TYPE";

    private static final int[] GUIDE_IMAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2,
            R.drawable.guide_page_3};

    /**
     * Starts the app again from the splash on a fresh task, so no screen of the old session stays
     * behind (after logout or account deletion).
     */
    public static void launchHome(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.getInstance().isHomeAgreePolicy()) {
            goToMain();
            return;
        }
        setContentView(R.layout.activity_splash);
        ViewPager viewPager = findViewById(R.id.vp_guide);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return GUIDE_IMAGES.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return GuideImageFragment.newInstance(GUIDE_IMAGES[position], position,
                        GUIDE_IMAGES.length);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void goToMain() {
        IntentUtils.startActivity(this, new Intent(this, TabMainActivity.class));
        // From the widget-feedback notification the feedback page opens over the main screen.
        if (getIntent().getIntExtra(SPLASH_TYPE, 0) == 2) {
            FeedBackActivity.Companion.launch(this);
        }
        finish();
    }
}
