/*
 * Receives WeChat pay results. The SDK is given each launching or new intent and calls back
 * onResp, which turns a pay response into an event carrying the SDK error code for other
 * components and then closes the activity.
 */
package com.zalvifen.classic.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.log.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("test_wechat", "WXPayEntryActivity onCreate()");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests from WeChat are ignored and leave the activity open.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logInfo("test_wechat", "WXPayEntryActivity onNewIntent()");
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.logInfo("test_wechat", "WXPayEntryActivity onResp(BaseResp baseResp)");
        Logger.logInfo("test_wechat", "=> BaseResp.errCode = " + baseResp.errCode);
        // Only pay responses post event 1032, with errCode in arg1, and then finish; responses of
        // other types leave the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Event event = Event.obtain(1032);
            event.arg1 = baseResp.errCode;
            EventManager.post(event);
            finish();
        }
    }
}
