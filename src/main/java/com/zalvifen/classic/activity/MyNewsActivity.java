/*
 * Hosts one UserUnReadReplyNotifyFragment in fl_content_container, added in onCreate. onInit and
 * onEvent only pass through to the base class.
 */
package com.zalvifen.classic.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.zalvifen.classic.R;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.fragment.UserUnReadReplyNotifyFragment;
import com.dorsalia.lib.instrument.event.Event;

public class MyNewsActivity extends BaseActivity {

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_news_activity);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        UserUnReadReplyNotifyFragment unReadFragment = UserUnReadReplyNotifyFragment.newInstance();
        fragmentTransaction.add(R.id.fl_content_container, unReadFragment);
        // Hide followed by show in the same transaction leaves the fragment visible once it is
        // committed.
        fragmentTransaction.hide(unReadFragment);
        fragmentTransaction.show(unReadFragment);
        fragmentTransaction.commit();

    }

    @Override protected void onInit() {
        super.onInit();

    }

    @Override protected void onEvent(Event msg) {
        super.onEvent(msg);

    }

}
