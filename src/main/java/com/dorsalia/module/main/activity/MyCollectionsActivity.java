/*
 * Shows the user's collected pictures: onCreate places one WorkInfoFragment, created for
 * "picture_collected" with 0L, into the body container, and the back icon closes the screen with
 * swipe-back turned off.
 */
package com.dorsalia.module.main.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.WorkInfoFragment;

public class MyCollectionsActivity extends BaseActivity implements View.OnClickListener {
  private WorkInfoFragment collectionFragment;

  @Override
  protected void initViews() {
    super.initViews();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_collections_activity);
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // A new fragment is created and added, without a tag, on every onCreate.
    collectionFragment = WorkInfoFragment.newInstance("picture_collected", 0L);
    ft.add(R.id.fl_body, collectionFragment);
    ft.commit();
    ft.hide(collectionFragment);
    ft.show(collectionFragment);
  }

  @Override
  public void onClick(View v) {
    // Only the back icon is handled; other clicks are ignored.
    if (v.getId() == R.id.ic_back) {
      finish();
    }
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return false;
  }
}
