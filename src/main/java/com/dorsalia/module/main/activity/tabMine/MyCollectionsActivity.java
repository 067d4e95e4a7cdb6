/*
 * Shows the collected-picture list by placing one WorkInfoFragment, created with
 * "picture_collected" and 0L, in fl_body, and closes the screen when the ic_back view is clicked.
 */
package com.dorsalia.module.main.activity.tabMine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.WorkInfoFragment;

public class MyCollectionsActivity extends BaseActivity implements View.OnClickListener {

    private WorkInfoFragment workFragment;

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only ic_back is handled here, and clicks from any other view do nothing.
        if (id == R.id.ic_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collections_activity);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        workFragment = WorkInfoFragment.newInstance("picture_collected", 0L);
        transaction.add(R.id.fl_body, workFragment);
        transaction.commitNow();
        // The fragment is hidden and then shown in two separate commitNow transactions, so it goes
        // through a real hidden-to-shown change instead of one that cancels out inside a single
        // transaction.
        fragmentManager.beginTransaction().hide(workFragment).commitNow();
        fragmentManager.beginTransaction().show(workFragment).commitNow();
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
    }
}
