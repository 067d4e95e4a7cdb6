/*
 * Hosts a PostListFragment in a plain container, passing along the list type from the intent,
 * which defaults to 0.
 */
package com.zalvifen.classic.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.zalvifen.classic.R;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.fragment.PostListFragment;

public class PostListActivity extends BaseActivity {

    private int listType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_container);
        listType = getIntent().getIntExtra("view_post_list_type", 0);
        // After the activity is recreated the fragment manager restores the fragment it already
        // has, so a new fragment is added only on first creation.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            PostListFragment postListFragment = PostListFragment.newInstance(listType);

            transaction.add(R.id.vg_container, postListFragment);
            transaction.commit();

            transaction.hide(postListFragment);
            transaction.show(postListFragment);
        }
    }
}
