/*
 * Receives WeChat open SDK callbacks for sign-in. onCreate and onNewIntent hand the incoming
 * intent to the SDK, which calls back onReq or onResp on this activity. A successful SendAuth
 * response passes its code to WXLoginManager together with a static LoginHandler, and then the
 * activity finishes. Later the handler gets a message carrying the token reply as JSON. Depending
 * on a stored isFromBind flag, the handler either binds the WeChat account or opens
 * SignInGuideActivity with the tokens.
 */
package com.zalvifen.classic.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.activity.tabMine.login.SignInGuideActivity;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.WXLoginManager;
import com.dorsalia.module.main.manager.WxUserBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvifen.classic.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private static String logTag = "MicroMsg.WXEntryActivity";
	/**
	 * Static so the handler outlives this activity instance; each onCreate replaces it with one
	 * bound to the newest activity.
	 */
	private static LoginHandler loginHandler;

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logVerbose(logTag, "onCreate");
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// Set before handleIntent runs, since onResp passes it on to the token request.
		loginHandler = new LoginHandler(this);
		try {
			Intent intent = getIntent();
			wxApi.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logVerbose(logTag, "onCreate" + e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logVerbose(logTag, "onDestroy");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.logVerbose(logTag, "onNewIntent");
		// Replacing the stored intent keeps getIntent consistent with the intent handed to the
		// SDK.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq baseReq) {
		baseReq.getType();
		// Requests coming from WeChat are not acted on; the activity just closes.
		finish();
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp baseResp) {
		Logger.logVerbose(logTag, "onResp");
		int result;
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				break;
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.errcode_success;
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				result = R.string.errcode_unsupported;
				break;
			default:
				result = R.string.errcode_unknown;
				break;
		}
		// Every code other than ERR_OK, including denied, cancelled and unsupported, closes the
		// activity at once; the mapped string is used only for this check.
		if (result != R.string.errcode_success) {
			finish();
			return;
		}
		switch (baseResp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				// Only SendAuth responses carry an auth code; other successful response types fall
				// through and the activity just finishes.
				String code = ((SendAuth.Resp) baseResp).code;
				WXLoginManager.instance.requestAccessToken(loginHandler, code);
				break;
			default:
				break;
		}
		// This finishes before the token reply arrives, so the login branch may find the reference
		// cleared and start the login screen from the application context instead.
		finish();
	}

	/**
	 * Holds the activity weakly so a pending token reply does not keep a finished activity alive,
	 * and keeps the application context as a fallback for starting the next screen.
	 */
	private static class LoginHandler extends Handler {
		private final WeakReference<WXEntryActivity> activityRef;
		private final Context appContext;

		public LoginHandler(WXEntryActivity activity) {
			activityRef = new WeakReference<>(activity);
			appContext = activity.getApplicationContext();
		}

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle data = msg.getData();
			switch (what) {
				// Only what == 1 is handled, and its data bundle must carry the reply JSON under
				// "result"; any other what value is ignored.
				case 1:
					try {
						// If any of the four keys is missing, JSONException skips the whole bind
						// or login step and is only logged.
						JSONObject result = new JSONObject(data.getString("result"));
						String open_id = result.getString("openid");//用户身份唯一标识
						String access_token = result.getString("access_token");
						String refresh_token = result.getString("refresh_token");
						String scope = result.getString("scope");

						if (ConfigCenter.getMainConfig().getBoolean("isFromBind", false)) {
							// 进行绑定处理
							WXLoginManager.instance.bindAccount(new WxUserBean(open_id, access_token, refresh_token, scope));
							// Cleared after binding, so the next reply goes to login unless the
							// flag is set again.
							ConfigCenter.getMainConfig().putBoolean("isFromBind", false);
						} else {
							// 登录
							Context context = activityRef.get() != null ? activityRef.get() : appContext;
							if (context != null) {
								Intent intent = new Intent(context, SignInGuideActivity.class);
								// Starting an activity from a non-activity context requires
								// FLAG_ACTIVITY_NEW_TASK, so the flag is added only for the
								// application-context fallback.
								if (!(context instanceof WXEntryActivity)) {
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								}
								intent.putExtra("openId", open_id);
								intent.putExtra("accessToken", access_token);
								intent.putExtra("refreshToken", refresh_token);
								intent.putExtra("scope", scope);
								context.startActivity(intent);
							} else {
								ToastUtils.show("登录失败,请稍后再试");
							}
						}
					} catch (JSONException e) {
						Log.e(logTag, e.getMessage());
					}
					break;
			}
		}
	}
}
