/*
 * Follow-us page: each social button opens a fixed link in the browser, and the chat-account
 * button copies the app name to the clipboard as the account name and confirms with a toast.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.utils.StatusBarUtils;

public class FollowUsActivity extends BaseActivity implements View.OnClickListener {
  private String wechatName;

  private void openUrl(String url) {
    CommonUtils.openUrl(this, url);
  }

  @Override
  protected void initViews() {
    super.initViews();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.to_weibo) {//微博
      openUrl("http://links.example/weibo");
    } else if (id == R.id.to_wechat) {//微信
      // The name is read in onCreate. If it is empty, the tap does nothing rather than copying a
      // blank string.
      if (!StringUtils2.isEmpty(wechatName)) {
        AndroidUtils.copyToClipboard(this, wechatName, wechatName);
        ToastUtils.show((getResources().getString(R.string.copy_wechat_name) + wechatName));
      }
    } else if (id == R.id.to_douyin) {//抖音
      openUrl("http://links.example/douyin");
    } else if (id == R.id.to_hand) {//快手
      openUrl("http://links.example/kuaishou");
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The status bar colour is applied before the content view is set.
    StatusBarUtils.setStatusBarColor(this, R.color.follow_title_tv);
    setContentView(R.layout.follow_us_activity);
    wechatName = getResources().getString(R.string.app_name);
  }
}
