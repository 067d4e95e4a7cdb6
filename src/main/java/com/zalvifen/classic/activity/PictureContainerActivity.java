package com.zalvifen.classic.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.zalvifen.classic.R;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.content.BaseFragment;
import com.zalvifen.classic.fragment.AvatarSortFragment;
import com.zalvifen.classic.fragment.WallPaperAlbumFragment;

/**
 * 图片容器（头像，壁纸）入口
 */

public class PictureContainerActivity extends BaseActivity {
    private String containerType;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_container_activity);

        // Only "avatar" selects the avatar sort. Any other value, or a missing extra, falls
        // through to the wallpaper album.
        containerType = getIntent().getStringExtra("picture_container_type");

        BaseFragment baseFragment;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if ("avatar".equals(containerType)) {
            baseFragment = AvatarSortFragment.newInstance();
        } else {
            baseFragment = WallPaperAlbumFragment.newInstance();
        }

        // A fresh fragment is added to R.id.container only on first creation; a recreated activity
        // keeps its restored fragment. Hide followed by show in the same transaction leaves it shown.
        if (savedInstanceState == null) {
            transaction.add(R.id.container, baseFragment);
            transaction.hide(baseFragment);
            transaction.show(baseFragment);
            transaction.commit();
        }
    }

    @Override protected void onInit() {
        super.onInit();
    }
}
