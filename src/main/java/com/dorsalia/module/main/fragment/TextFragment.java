/*
 * When its view is set up, logs the value found under key 123 through the base fragment's get,
 * then puts a fixed string under the same key; it loads no data.
 */
package com.dorsalia.module.main.fragment;

import android.os.Bundle;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseLazyFragment;

public class TextFragment extends BaseLazyFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.test_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Logger.logInfo("test_share_data", "fragment content:[" + (String) get(123) + "]");
        put(123, "梁非凡");
    }

    @Override
    protected void initData() {

    }
}
