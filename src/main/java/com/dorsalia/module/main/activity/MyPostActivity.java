/*
 * Screen that hosts a single MyWorkInfoFragment inside the fl_body container; the only click it
 * handles is ic_back, which closes the screen.
 */
package com.dorsalia.module.main.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.MyWorkInfoFragment;

/**
 * @describe 我的帖子
 */

public class MyPostActivity extends BaseActivity implements View.OnClickListener {
  private MyWorkInfoFragment workInfoFragment;

  @Override
  protected void initView() {
    super.initView();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ic_back) {
      finish();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_post_activity);
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // These arguments go unchanged to MyWorkInfoFragment.newInstance. A new fragment is created
    // and added on every onCreate call, including after recreation.
    workInfoFragment = MyWorkInfoFragment.newInstance("picture_personal", 3, 0L);
    fragmentTransaction.add(R.id.fl_body, workInfoFragment);
    fragmentTransaction.commit();
    fragmentTransaction.hide(workInfoFragment);
    fragmentTransaction.show(workInfoFragment);
  }
}
