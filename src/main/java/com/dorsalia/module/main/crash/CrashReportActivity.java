/*
 * Shows app, user and device details, either after a crash or when opened directly as a debug
 * page, and lets the user preview or share crash logs. When started with the crash action, it
 * kills the crashed process by the pid in the intent and remembers to relaunch the app on exit.
 * Rendering a log to HTML and archiving logs run on an executor taken from the ServiceLocator.
 * Those tasks post back through a weak reference to a main-thread Handler, which either loads the
 * HTML into a WebView or shares the archive. Back first hides the preview, then leaves.
 */
package com.dorsalia.module.main.crash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dorsalia.lib.collections.IntArrayMap;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.app.ServiceLocator;
import com.dorsalia.module.common.app.SystemServiceProvider;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.crash.export.CrashLogArchiver;
import com.dorsalia.module.main.crash.export.CrashLogHtmlRenderer;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.analytics.AnalyticsHelper;
import com.dorsalia.module.main.manager.auth.AuthStore;
import com.meituan.android.walle.WalleChannelReader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class CrashReportActivity extends AppCompatActivity implements View.OnClickListener, SystemServiceProvider {

	/**
	 * Absolute path passed by CrashHandler; null when the screen was opened without a crash.
	 */
	private String crashLogFile = null;
	private Executor executor;
	private WebView previewView;
	/**
	 * Set once the rendered HTML is loaded, so later preview clicks only reshow the WebView
	 * instead of rendering again.
	 */
	private boolean previewLoaded = false;
	/**
	 * True only when launched with the crash action; since the crashed process has been killed,
	 * leaving relaunches the app.
	 */
	private boolean restartAppOnExit = false;
	/**
	 * Keeps each label text that showInfo shows, keyed by view id.
	 */
	private final IntArrayMap<String> reportedValues = new IntArrayMap<>();
	private final ServiceLocator serviceLocator = new ServiceLocator(this);

	/**
	 * Bound to the main looper so that results posted from executor tasks can touch views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 369: // 日志的HTML内容
					previewView.loadData((String) message.obj, "text/html", "UTF-8");
					previewView.setVisibility(View.VISIBLE);
					previewLoaded = true;
					break;
				case 368: // 打包好的日志文件
					sendCrashLog((File) message.obj);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Tasks get only this weak reference, so a pending task does not keep the Handler, or through
	 * it this activity, reachable.
	 */
	private final WeakReference<Handler> handlerRef = new WeakReference<>(handler);

	private void fillDeviceInfo() {
		showInfo(R.id.application_id, R.string.crash_report_info_application_id, CrashAppInfo.getApplicationId());
		// Fixed values here mirror CrashAppInfo's instead of reading them from it; only the
		// application id comes from CrashAppInfo.
		showInfo(R.id.build_version_code, R.string.crash_report_info_build_version_code, 546000);
		showInfo(R.id.build_version_name, R.string.crash_report_info_build_version_name, "5.4.6.000");
		// Falls back to "debug" when no channel is found, whereas CrashAppInfo uses "unknown".
		showInfo(R.id.umeng_channel, R.string.crash_report_info_umeng_channel, WalleChannelReader.getChannel(this, "debug"));

		// Reads the user at display time, so this can differ from the user captured in
		// CrashAppInfo's snapshot.
		NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
		String uid = "未登录";
		String name = "未登录";
		if (userInfo != null) {
			uid = userInfo.getUid();
			name = userInfo.getNickName();
		}
		showInfo(R.id.uid, R.string.crash_report_info_uid, uid);
		showInfo(R.id.name, R.string.crash_report_info_name, name);
		showInfo(R.id.service_type, R.string.crash_report_info_service_type, "正式服");
		//友盟信息
		String umengInfo = AnalyticsHelper.buildDeviceJson(this);
		showInfo(R.id.umeng_info, R.string.crash_report_info_umeng_info,umengInfo );
		//auth字段信息
		String authInfo = AuthStore.INSTANCE.getAuthInfo();
		showInfo(R.id.auth,R.string.crash_report_info_auth,authInfo);
		//手机型号
		String phoneModelInfo = Build.BRAND+"-"+Build.MODEL;
		showInfo(R.id.build_model,R.string.crash_report_model_name,phoneModelInfo);
		//安卓版本号
		String sdkVersion = "" + Build.VERSION.SDK_INT;
		showInfo(R.id.build_version,R.string.crash_report_android_version,sdkVersion);
		showInfo(R.id.build_time,R.string.crash_report_info_build_time,"2022-09-20 14:34");
	}

	/**
	 * The label resource is used as a format string with value as its argument; a label such as
	 * "UID: %s" with "42" shows "UID: 42".
	 */
	private void showInfo(int viewId, int labelId, Object value) {
		String text = getString(labelId, value);
		reportedValues.put(viewId, text);
		((TextView) findViewById(viewId)).setText(text);
	}

	/**
	 * Starts the launch activity for the fixed application id in a cleared new task; if no launch
	 * intent is found, nothing happens.
	 */
	private void relaunchApp() {
		Intent intent = AppIntentUtils.getLaunchIntent(this, "com.zalvifen.classic");
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			IntentUtils.startActivity(this, intent);
		}
	}

	/**
	 * The file is made readable by other apps before sharing so the receiving app can open it; if
	 * the file is missing, a failure toast is shown.
	 */
	private void sendCrashLog(File crashLog) {
		boolean exists = FileExUtils.exists(crashLog);
		if (exists) {
			FileExUtils.setPermission(crashLog, FileExUtils.Permission.WOLED_READ);
			AppIntentUtils.shareFile(crashLog, this);
		} else {
			ToastUtils.show(R.string.send_crash_logs_fail);
		}
	}

	@Override
	public Object getPlatformService(String name) {
		return super.getSystemService(name);
	}

	@Override
	public void onBackPressed() {
		if (previewView.getVisibility() == View.VISIBLE) {
			previewView.setVisibility(View.GONE);
		} else {
			if (restartAppOnExit) {
				relaunchApp();
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.preview_current_crash_logs_btn) {
			if (previewLoaded) {
				previewView.setVisibility(View.VISIBLE);
			} else {
				executor.execute(new CrashLogHtmlRenderer(crashLogFile, handlerRef));
			}
		} else if (vid == R.id.send_crash_logs_btn) {
			// The archiver posts the resulting file back as message 368, which calls sendCrashLog
			// on the main thread.
			CrashLogArchiver crashLogArchiver = new CrashLogArchiver(getApplication(), 3, handlerRef);
			executor.execute(crashLogArchiver);
		} else if (vid == R.id.umeng_channel || vid == R.id.build_version_code || vid == R.id.build_version_name || vid == R.id.umeng_info || vid == R.id.uid) {
			// 复制应用信息到剪贴板
			TextView textView = (TextView) v;
			CharSequence content = textView.getText();
			AndroidUtils.copyToClipboard(this, "应用信息", content);
			ToastUtils.show("已经复制到剪贴板: \n" + content);
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crash_report_activity);

		Intent startIntent = getIntent();
		// crashAction is dereferenced here, so CrashHandlerInstaller.install must have run in this
		// process first.
		if (startIntent != null && CrashHandlerInstaller.crashAction.equals(startIntent.getAction())) {
			restartAppOnExit = true;
			int crashProcess = startIntent.getIntExtra("crash_process_id", -1);
			// The default -1 and any non-positive value skip the kill, so opening the screen
			// directly kills nothing.
			if (crashProcess > 0) {
				Process.killProcess(crashProcess);
			}
		}
		String currentCrashLogFile;
		executor = (Executor) serviceLocator.getSystemService("app_executor_service");
		crashLogFile = currentCrashLogFile = getIntent().getStringExtra("current_crash_log_file");

		// The preview button is made visible only when a log path is present; otherwise the send
		// button and title are relabelled for debug use.
		if (currentCrashLogFile != null) {
			findViewById(R.id.preview_current_crash_logs_btn).setVisibility(View.VISIBLE);
		} else {
			((Button) findViewById(R.id.send_crash_logs_btn)).setText("点我发送日志");
			((TitleView) findViewById(R.id.toolbar)).setTitle("调试界面");
		}

		previewView = findViewById(R.id.current_crash_preview);
		// The WebView only shows locally rendered log HTML, so file, content, storage, cache and
		// script access are all turned off, while zoom stays available.
		WebSettings settings = previewView.getSettings();
		settings.setAllowFileAccess(false);
		settings.setAllowContentAccess(false);
		settings.setAppCacheEnabled(false);
		settings.setDomStorageEnabled(false);
		settings.setJavaScriptEnabled(false);
		settings.setDatabaseEnabled(false);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);

		// Runs after setContentView because showInfo looks up views by id.
		fillDeviceInfo();
	}
}
