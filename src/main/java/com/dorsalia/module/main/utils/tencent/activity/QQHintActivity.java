package com.dorsalia.module.main.utils.tencent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The hint CrypticPictureActivity opens over QQ a second after starting it: how the saved secret
 * picture is used there. A tap closes it.
 */
public class QQHintActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("把刚保存的图片发给好友，点开大图即可看到隐藏的内容");
        hint.setOnClickListener(v -> finish());
        setContentView(hint);
    }
}
