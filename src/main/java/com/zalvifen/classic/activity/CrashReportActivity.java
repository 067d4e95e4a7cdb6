/*
 * Shows a crash report screen: build and storage details in text rows, an optional preview of the
 * current crash log in a restricted WebView, and a button that submits crash logs. When opened
 * with the CRASH action it first kills the process id passed in the intent, and on leaving it
 * relaunches the app in a fresh task. Background work runs on an executor obtained from
 * getSystemService; tasks receive a weak reference to a main-looper handler, whose message 368
 * loads HTML into the preview and 369 shares a log file.
 */
package com.zalvifen.classic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.config.ConfigCenter;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.feedback.task.CrashLogReader;
import com.zalvifen.classic.feedback.task.FeedbackSubmitTask;
import com.zalvifen.classic.instrument.BuildConfigInfo;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class CrashReportActivity extends BaseActivity implements View.OnClickListener {

    private WebView previewWebView;

    /**
     * Set from the current_crash_log_file extra; when null the preview button stays hidden, so the
     * reader cannot be started.
     */
    private String crashLogPath = null;

    /**
     * Set once HTML is loaded, so later preview clicks only show the WebView instead of reading
     * the log again.
     */
    private boolean previewLoaded = false;

    /**
     * True only for the CRASH action; decides whether leaving the screen relaunches the app.
     */
    private boolean launchedByCrash = false;

    private Executor executor;

    private final ConfigEditor<String> preferences = ConfigCenter.getMainConfig();

    /**
     * Keeps each formatted info row keyed by its view id, alongside the text shown on screen.
     */
    private final SparseArray<String> infoValues = new SparseArray<String>();

    /**
     * Bound to the main looper, so results posted from executor tasks touch the WebView and views
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 368:
                    // For 368 the message obj must be a String of HTML and for 369 a File; any
                    // other type throws ClassCastException.
                    previewWebView.loadData((String) msg.obj, "text/html",
                            "UTF-8");
                    previewWebView.setVisibility(View.VISIBLE);
                    previewLoaded = true;
                    break;
                case 369:
                    shareCrashLog((File) msg.obj);
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * This reference, not the handler itself, is what CrashLogReader and FeedbackSubmitTask
     * receive.
     */
    private final WeakReference<Handler> handlerRef = new WeakReference<Handler>(
            handler);

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crash_report_activity);

        Intent intent = getIntent();
        if(intent != null && "com.zalvifen.classic.action.CRASH".equals(intent.getAction())) {
            launchedByCrash = true;
            int crashProcessId = intent.getIntExtra("crash_process_id", -1);
            // Only positive ids are killed; the default -1 means no id was supplied.
            if(crashProcessId > 0) {
                android.os.Process.killProcess(crashProcessId);
            }
        }

        // Looked up by a custom service name and used for both background tasks in onClick.
        executor = (Executor) getSystemService("app_executor_service");
        crashLogPath = getIntent().getStringExtra("current_crash_log_file");
        if(null != crashLogPath) {
            findViewById(R.id.preview_current_crash_logs_btn).setVisibility(View.VISIBLE);
        }

        previewWebView = (WebView) findViewById(R.id.current_crash_preview);
        WebSettings webSettings = previewWebView.getSettings();
        // The preview renders inline HTML from loadData with file, content, script and storage
        // features turned off.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDatabaseEnabled(false);
        // Wide viewport with pinch zoom but no on-screen zoom buttons lets long log lines be
        // zoomed.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        fillBuildInfo();
    }

    private void fillBuildInfo() {
        // A missing home directory is shown as the text null instead of failing.
        File sdcard = AppDirectories.getHomeDir();
        setInfoRow(R.id.home_path, R.string.crash_report_info_home_path,
                sdcard == null ? "null" : sdcard.getAbsolutePath());
        setInfoRow(R.id.application_id,
                R.string.crash_report_info_application_id,
                BuildConfigInfo.getApplicationId());
        setInfoRow(R.id.build_package_id,
                R.string.crash_report_info_package_id,
                BuildConfigInfo.getPackageId());
        // Boxed to Long so getString can substitute it into the format string.
        setInfoRow(R.id.build_version_code,
                R.string.crash_report_info_build_version_code,
                Long.valueOf(BuildConfigInfo.getVersionCode()));
        setInfoRow(R.id.build_version_name,
                R.string.crash_report_info_build_version_name,
                BuildConfigInfo.getVersionName());
        setInfoRow(R.id.build_timestamp, R.string.crash_report_info_build_time,
                BuildConfigInfo.getBuildTime().format());
    }

    private void setInfoRow(int viewId, int formatId, Object value) {
        // Formats the string resource with the value as its single argument.
        String str = getString(formatId, value);
        infoValues.put(viewId, str);
        ((TextView) findViewById(viewId)).setText(str);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview; only a second back leaves the screen.
        if(previewWebView.getVisibility() == View.VISIBLE) {
            previewWebView.setVisibility(View.GONE);
        } else {
            if(launchedByCrash) {
                runInitOnce();
            }
            finish();
        }
    }

    private void runInitOnce() {
        Intent intent = AppIntentUtils.getLaunchIntent(this, "com.zalvifen.classic");
        if(intent != null) {
            // NEW_TASK with CLEAR_TASK starts the app's launch activity in a fresh task without
            // animation; if the package has no launch intent nothing starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            IntentUtils.startActivity(this, intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.preview_current_crash_logs_btn:
                if(previewLoaded) {
                    previewWebView.setVisibility(View.VISIBLE);
                } else {
                    // Reading happens off the UI thread; the HTML comes back to the handler
                    // through the weak reference.
                    executor.execute(new CrashLogReader(crashLogPath, handlerRef));
                }
                break;
            case R.id.send_crash_logs_btn:
                FeedbackSubmitTask postSubmitTask = new FeedbackSubmitTask(
                        getApplication(),
                        3, handlerRef);
                // Each click starts a new submission task on the executor.
                executor.execute(postSubmitTask);
                break;
            default:
                break;
        }
    }

    private void shareCrashLog(File log) {
        // An unreadable log shows the failure toast instead of sharing.
        if(FileExUtils.isReadable(log)) {
            // The file's permission is changed before it is handed to the share intent.
            FileExUtils.setPermission(log, FileExUtils.Permission.WOLED_READ);
            AppIntentUtils.shareFile(log, CrashReportActivity.this);
        } else {
            showToastRes(R.string.send_crash_logs_fail);
        }
    }
}
