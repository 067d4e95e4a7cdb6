/*
 * Hosts a topic list for the category with id 1, placed in fl_body when the activity is first
 * created.
 */
package com.dorsalia.module.main.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.bbs.CategoryBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.TopicsFragment;

/**
 * 论坛页面
 */
public class BBSActivity extends BaseActivity {

  @Override
  protected void initView() {
    super.initView();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bbs_activity);
    // On re-creation the fragment manager restores the fragment it already holds, so adding
    // another would duplicate it.
    if (savedInstanceState != null) {
      return;
    }
    CategoryBean category = new CategoryBean();
    category.setCid(1);
    // Builds the list for a bare category whose only field set is cid 1.
    TopicsFragment fragment = TopicsFragment.newInstance(category, 0, false);
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    transaction.add(R.id.fl_body, fragment);
    transaction.commit();
    transaction.hide(fragment);
    transaction.show(fragment);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Allows the activity to be closed with a swipe-back gesture.
   */
  @Override
  protected boolean isSwipeBackEnabled() {
    return true;
  }
}
