/*
 * Opens one of the user's collected-work lists, chosen by the works_center_work_type extra. The
 * extra picks the avatar, wallpaper or set fragment and the matching title, and that fragment is
 * added to vg_container in onInit.
 */
package com.zalvifen.classic.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.zalvifen.classic.R;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.fragment.BasicWorkFragment;
import com.zalvifen.classic.fragment.MyAvatarWorkFragment;
import com.zalvifen.classic.fragment.MySetWorkFragment;
import com.zalvifen.classic.fragment.MyWallpaperWorkFragment;
import com.dorsalia.module.common.view.TitleView;

/**
 * 收藏
 */
public class MyWorkCollectedActivity extends BaseActivity {

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collect_activity);
    }

    @Override protected void onInit() {
        super.onInit();

        TitleView titleView = (TitleView) findViewById(R.id.title);
        Intent intent = getIntent();
        // With no extra, the default of 2 selects the set list.
        int workType = intent.getIntExtra("works_center_work_type", 2);
        // The set fragment and set title are preset, so a type outside 0 to 2 still shows the set
        // list.
        BasicWorkFragment basicWorkFragment = MySetWorkFragment.newInstance();
        int title = R.string.set_detail_title;
        if (workType == 0) {
            basicWorkFragment = MyAvatarWorkFragment.newInstance();
            title = R.string.title_avatar;
        } else if (1 == workType) {
            basicWorkFragment = MyWallpaperWorkFragment.newDefaultInstance();
            title = R.string.title_wallpaper;
        } else if (2 == workType) {
            basicWorkFragment = MySetWorkFragment.newInstance();
            title = R.string.set_detail_title;
        }
        titleView.setTitle(title);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.vg_container, basicWorkFragment);
        fragmentTransaction.commit();
        fragmentTransaction.hide(basicWorkFragment);
        fragmentTransaction.show(basicWorkFragment);

    }

}
