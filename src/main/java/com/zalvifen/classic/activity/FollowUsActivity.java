/*
 * Links to the app's social accounts. Three buttons open fixed URLs through ScreenUtils.openUrl,
 * and the wechat button copies a fixed account name to the clipboard and confirms it with a toast.
 */
package com.zalvifen.classic.activity;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.zalvifen.classic.R;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.zalvifen.classic.utils.ScreenUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;

public class FollowUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed in onCreate. It is both the clip label and the clip text, and it is also shown in the
     * toast.
     */
    private String clipboardText;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_us_activity);

        clipboardText = "示例公众号";
    }

    @Override protected void onInit() {
        super.onInit();

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.to_weibo: {
            openUrl("http://redirect.example/rdt_weibo");
            break;
        }
        case R.id.to_wechat: {
            // The copy and toast are skipped if the text is empty.
            if (!StringUtils2.isEmpty(clipboardText)) {
                AndroidUtils.copyToClipboard(this, clipboardText, clipboardText);
                ToastUtils.show("已经复制到剪贴板: \n" + clipboardText);
            }
            break;
        }
        case R.id.to_douyin: {
            openUrl("http://redirect.example/rdt_douyin");
            break;
        }
        case R.id.to_hand: {
            openUrl("http://redirect.example/rdt_kuaishou");
            break;
        }
        }
    }

    private void openUrl(String url) {
        ScreenUtils.openUrl(this, url);
    }
}
