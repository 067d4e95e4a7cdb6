/*
 * Downloads a file from a configured URL on a background AsyncTask, then reports progress to a
 * system notification and to an optional ApkDownloadListener. A download can begin through the
 * bound DownloadBinder or through an Intent carrying a DownloadConfig sent to onStartCommand, and
 * both routes reach startDownload. startDownload resolves the target directory and file name,
 * deletes any older file at that spot and launches DownloadTask. DownloadTask's lifecycle hooks
 * call AppDownloadCallback, which sets the shared isDownloading flag and throttles notification
 * updates through lastProgressTime and lastPercent. On finish, cancel or final failure the
 * callback stops the service; a failure notification can instead send the config back to
 * onStartCommand with a retry flag that is counted in reDownloadCount.
 */
package com.dorsalia.module.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.dorsalia.lib.instrument.callback.TickListener;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.bean.DownloadConfig;
import com.dorsalia.module.main.callback.downloadApk.ApkDownloadListener;
import com.dorsalia.module.main.callback.downloadApk.DownloadCallback;
import com.dorsalia.module.main.utils.CommonUtils;

import java.io.File;

/**
 * 更新APP下载Service
 */

public class DownloadService extends Service {

    /**
     * 下载的binder;
     */
    private DownloadBinder binder = new DownloadBinder();

    /**
     * 新下载任务的进度
     */
    private int lastPercent = -1;

    /**
     * 是否正在下载
     */
    private boolean isDownloading;

    /**
     * 上次更新时间(毫秒);
     */
    private long lastProgressTime;

    /**
     * 重新下载APK数量
     */
    private int reDownloadCount = 0;

    /**
     * 下载的 binder
     */
    public class DownloadBinder extends Binder {

        /**
         * 开始下载
         * @param config DownloadConfig
         * @param apkDownloadListener ApkDownloadListener
         */
        public void download(DownloadConfig config, ApkDownloadListener apkDownloadListener) {
            // This route to startDownload carries a listener, so a bound client also gets
            // onCancelableChanged, progress and completion callbacks; the Intent route always
            // passes null.
            startDownload(config, apkDownloadListener);
        }
    }

    /**
     * 返回Ibinder (下载进度)
     * @param intent Intent
     * @return IBinder
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance, so all bound callers share this service's
        // single isDownloading flag.
        return this.binder;
    }

    /**
     * 销毁服务
     */
    @Override
    public void onDestroy() {
        // This method only resets the busy flag; it does not cancel any DownloadTask that is still
        // running.
        this.isDownloading = false;
        super.onDestroy();
    }

    /**
     * 开启服务
     * @param intent Intent
     * @param flags int
     * @param startId int
     * @return int
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent (the system redelivers null when it restarts a sticky service) or an
        // active download makes the command a no-op. While a download runs, the stop request below
        // is ignored too.
        if (intent==null || this.isDownloading) {
            return super.onStartCommand(intent, flags, startId);
        }

        // The "stop_download_service" extra lets a caller end the service and reset the retry
        // counter without starting a download.
        boolean stopService = intent.getBooleanExtra("stop_download_service", false);
        if (stopService) {
            stopService();
            return super.onStartCommand(intent, flags, startId);
        }

        // The "re_download" flag is set only by the intent built in showFailNotification. Each tap
        // on that notification adds one to reDownloadCount, which onError compares with 3.
        boolean reDownload = intent.getBooleanExtra("re_download", false);

        if (reDownload) {
            reDownloadCount++;
        }

        // This path has no listener, so progress is visible only in the notification. A missing
        // config extra yields null, and startDownload then returns at once.
        DownloadConfig config = intent.getParcelableExtra("apk_download_config");
        startDownload(config, null);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取目标文件存放的路径
     * @param context Context
     * @return String
     */
    public String getDownloadDir(Context context) {
        //如果有SD卡,则放在SD卡上
        if("mounted".equals(Environment.getExternalStorageState())) {
            // When external storage state is "mounted", the fixed directory from ServerUrls is
            // used; otherwise the file goes to the app-private cache directory.
            return ServerUrls.apkDirPath;
        } else {
            //反之，存在应用的缓存上
            return context.getCacheDir().getAbsolutePath();
        }
    }

    /**
     * Lets the inner classes and helpers use the service itself wherever a Context is needed.
     */
    private Context getContext() {
        return DownloadService.this;
    };

    /**
     * 开始下载
     * @param config DownloadConfig DownloadConfig配置
     * @param apkDownloadListener ApkDownloadListener  下载监听
     */
    public void startDownload(DownloadConfig config, ApkDownloadListener apkDownloadListener) {

        // A null config ends the call before the listener hears anything.
        if (config==null) {
            return;
        }

        //通过listener通知当前是否正在下载
        if (apkDownloadListener!=null) {
            // The listener is told the busy state before the early return, so it receives true
            // exactly when this request is about to be ignored.
            apkDownloadListener.onCancelableChanged(this.isDownloading);
        }

        //正在下载中，不再重新开启下载
        if (this.isDownloading) {
            // AsyncTask.execute runs onPreExecute synchronously on the calling thread. Because of
            // that, AppDownloadCallback.onStart has set this flag before the previous
            // startDownload call returned.
            return;
        }

        String url = config.getUrl();

        String path = config.getPath();

        String filename = config.getFilename();

        //下载路径如果不指定，则用默认路径
        if (TextUtils.isEmpty(path)) {
            // A null or empty configured path falls back to getDownloadDir.
            path = getDownloadDir(getContext());
        }

        //下载路径
        File file = new File(path);

        // mkdir creates only the last directory level, so the parent of path must already exist.
        if (!file.exists()) {
            file.mkdir();
        }

        //下载文件命名
        String fileName = TextUtils.isEmpty(filename) ? CommonUtils.getFileName(url) : filename;

        //实例化下载目标路径
        file = new File(path, fileName);

        //下载文件的绝对路径
        String filePath = file.getAbsolutePath();

        //如果文件已经存在，则删除
        if (file.exists()) {
            // Any earlier file with the same name is removed before the task writes to this path.
            file.delete();
        }

        //开启异步下载任务
        new DownloadTask(url, filePath, new AppDownloadCallback(config, apkDownloadListener)).execute();
    }

    /**
     * 下载任务
     */
    private class DownloadTask extends AsyncTask<Void, Integer, File> {

        /** 文件存放路径 */
        private String path;

        /** 下载的链接*/
        private String url;

        /** 下载监听*/
        private DownloadCallback callback;

        /**
         * Keeps the exception caught in doInBackground so onPostExecute can pass it to onError. It
         * stays null when the download returns false without throwing.
         */
        private Exception exception;

        /**
         * @param url 下载文件路径
         * @param path 文件本地存放路径
         * @param callback 下载回调
         */
        public DownloadTask(String url, String path, DownloadCallback callback) {
            this.url = url;
            this.path = path;
            this.callback = callback;
        }

        /**
         * 在后台执行下载，并发布下载进度
         * @param params void
         * @return File
         */
        @Override
        protected File doInBackground(Void... params) {
            // The total size comes from a separate request made before the download starts, and
            // each progress tick is measured against it.
            try {
                //获取文件大小
                long size = HttpUtil.getContentLength(url);

                //执行下载
                boolean success = HttpUtil.downloadToPathWithProgress(url, path,new TickListener() {

                    @Override
                    public void onTick(long progress) {
                        Logger.logInfo("test_progress:", progress+" size: "+size);
                        // The percent is computed only for the log line. publishProgress sends raw
                        // counts cast to int, and AppDownloadCallback.onProgress works out its own
                        // percentage.
                        int percent= (int)(100 * progress / size);
                        //更新进度
                        publishProgress((int) progress, (int) size);
                        Logger.logInfo("test_percent:", percent);
                    }
                });

                // A false result or any caught exception ends with null, and onPostExecute treats
                // null as failure.
                if (success) {
                    return new File(path);
                }
            } catch (Exception e) {
                this.exception = e;
            }
            return null;
        }

        /**
         * 下载结束 回调：onFinish() 或 onError()
         * param file file
         */
        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (callback != null) {
                // A null file is the only failure signal here; the reason, if any, comes from the
                // stored exception.
                if (file != null) {
                    callback.onFinish(file);
                } else {
                    callback.onError(this.exception);
                }
            }

        }

        /**
         * 更新进度显示 回调：onProgress()
         * @param values Integer
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (this.callback != null) {
                // values[0] is the progress and values[1] the total size, in the order they were
                // passed to publishProgress.
                this.callback.onProgress(values[0], values[1]);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (this.callback != null) {
                // This runs on the thread that called execute, before any background work, so the
                // busy flag and the start notification are set up first.
                this.callback.onStart(url);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (this.callback != null) {
                // This runs instead of onPostExecute when the task is cancelled. The callback then
                // clears the busy flag, removes the notification and stops the service.
                this.callback.onCancel();
            }
        }
    }

    /**
     * 停止服务
     */
    private void stopService() {
        // The counter is reset before stopSelf. While a client is still bound, the system keeps
        // the service alive even after stopSelf.
        this.reDownloadCount = 0;
        stopSelf();
    }

    /**
     * 下载回调
     */
    public class AppDownloadCallback implements DownloadCallback {

        /**开始下载的 url**/
        private String url;

        /**
         * Kept so that showFailNotification can put it into the retry intent.
         */
        public DownloadConfig config;

        /**
         * 是否显示通知栏
         */
        private boolean isShowNotification;

        /**
         * One id is used for the start, progress, finish and failure notifications, so each
         * replaces the last one shown; it also serves as the PendingIntent request code.
         */
        private int notifyId;
        private String channelId;
        private String channelName;

        /**
         * 通知栏图标
         */
        private int notificationIcon;

        /**
         * 是否安装
         */
        private boolean isInstallApk;

        /**
         * FileProvider的 authority
         */
        private String authority;

        /**
         * 是否显示下载进度百分比
         */
        private boolean isShowPercentage;

        /**
         * 下载失败，是否支持重新下载
         */
        private boolean isReDownload;

        /**
         * Optional listener; it is null when the download was started from onStartCommand.
         */
        private ApkDownloadListener callback;

        private AppDownloadCallback(DownloadConfig config, ApkDownloadListener callback) {

            this.config = config;
            this.callback = callback;
            this.isShowNotification = config.isShowNotification();
            this.notifyId = config.getNotificationId();

            // Channels exist only from Android O, so below it channelId and channelName stay null.
            // Empty config values are replaced by the built-in defaults.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                String defaultChannelId = "0x66";
                String defaultChannelName = "DownLoadManager";
                this.channelId = TextUtils.isEmpty(config.getChannelId()) ? defaultChannelId : config.getChannelId();
                this.channelName = TextUtils.isEmpty(config.getChannelName()) ? defaultChannelName : config.getChannelName();
            }

            // A non-positive icon id means none was configured, so the app's own icon is used.
            if (config.getNotificationIcon()<=0) {
                this.notificationIcon = CommonUtils.getAppIconResId(getContext());
            } else {
                this.notificationIcon = config.getNotificationIcon();
            }

            this.isInstallApk = config.isInstallApk();

            if (TextUtils.isEmpty(config.getAuthority())) {
                // The default authority is the package name plus ".fileProvider", and it must
                // match a declared provider; otherwise FileProvider.getUriForFile throws, which
                // onFinish catches and logs.
                this.authority = getContext().getPackageName()+".fileProvider";
            } else {
                this.authority = config.getAuthority();
            }

            this.isShowPercentage = config.isShowPercentage();
            this.isReDownload = config.isReDownload();
        }

        @Override
        public void onStart(String url) {

            // Setting lastPercent to 0 means an initial 0% tick does not redraw the notification.
            DownloadService.this.isDownloading = true;
            DownloadService.this.lastPercent = 0;

            // The URL is stored so that progress notifications can show the file name taken from
            // it.
            this.url = url;

            if (this.isShowNotification) {
                String fileName = CommonUtils.getFileName(url);
                // Only this call creates the notification channel, so it has to come before any
                // progress notification on the same channel.
                showStartNotification(this.notifyId, this.channelId, this.channelName, this.notificationIcon, fileName, getString(R.string.getting_download_data));
            }

            if (this.callback!=null) {
                this.callback.onStart(url);
            }
        }

        @Override
        public void onProgress(int progress, int max) {

            boolean invalidate = false;

            long nowTime = System.currentTimeMillis();

            // Updates run at most once per 200 ms. lastProgressTime starts at 0, so the first tick
            // always passes. Example: progress 512000 of max 2048000 gives round(0.25 * 100) = 25.
            if (DownloadService.this.lastProgressTime + 200 < nowTime) {
                DownloadService.this.lastProgressTime = nowTime;
                float progressValue = progress * 1.0f;
                float maxValue = max * 1.0f;
                int newPercent = Math.round(progressValue / maxValue * 100);

                // The notification is rebuilt only when the rounded percent changes, and
                // invalidate tells the listener that this happened.
                if (newPercent != DownloadService.this.lastPercent) {
                    invalidate = true;
                    DownloadService.this.lastPercent = newPercent;
                    String percentage = newPercent + "%";
                    if (this.isShowNotification) {
                        String body = getString(R.string.downloading);
                        if (this.isShowPercentage) {
                            body = body + percentage;
                        }
                        String fileName = CommonUtils.getFileName(this.url);
                        showProgressNotification(this.notifyId, this.channelId, this.notificationIcon, fileName, body, progress, max);
                    }
                }
            }

            if (this.callback!=null) {
                // The listener hears every tick, even throttled ones, but invalidate is true only
                // on ticks that changed the percent.
                this.callback.onProgressUpdate(progress, max, invalidate);
            }
        }

        @Override
        public void onFinish(File file) {

            // The flag is cleared first, so a new download can start even if the notification or
            // install step below throws.
            DownloadService.this.isDownloading = false;

            try {
                // Failures while building the finish notification, for example an unknown
                // FileProvider authority, are logged and do not stop the install or the listener
                // call.
                showFinishNotification(this.notifyId, this.channelId, this.notificationIcon, getString(R.string.download_finish), getString(R.string.click_install), file, this.authority);
            } catch (Exception e) {
                Logger.logVerbose("DownloadService ", e.toString());
            }

            if (isInstallApk) {
                try {
                    // The install uses the same authority as the notification's content URI.
                    CommonUtils.installApk(getContext(), file, this.authority);
                } catch (Exception e) {
                    Logger.logVerbose("DownloadService ", e.toString());
                }
            }

            if (this.callback!=null) {
                this.callback.onFinish(file);
            }

            //运行到此处，下载完成后，服务自动停掉
            stopService();
        }

        @Override
        public void onError(Exception e) {

            DownloadService.this.isDownloading=false;

            // A retry is offered only if the config allows it and fewer than 3 retries have been
            // made. Example: after the third tap, reDownloadCount is 3, 3 < 3 is false, and the
            // service stops.
            boolean show = isReDownload && reDownloadCount < 3;

            String info = getString(show ? R.string.click_download_again : R.string.click_close_notification);
            showFailNotification(this.notifyId, this.channelId, this.notificationIcon, getString(R.string.download_fail), info, show, this.config);

            if (this.callback!=null) {
                this.callback.onError(e);
            }

            // While a retry is offered, the service keeps running, and reDownloadCount keeps its
            // value for the next attempt.
            if(!show) {
                //运行到此处，下载失败停止下载
                stopService();
            }

        }

        @Override
        public void onCancel() {

            DownloadService.this.isDownloading = false;
            // Removes the start or progress notification that has the same id.
            cancelNotification(this.notifyId);

            if (this.callback!=null) {
                this.callback.onCancel();
            }

            //运行到此处，下载取消后，服务自动停止
            stopService();
        }
    }



    //Notification----------- start -------------

    private NotificationManager getNotificationManager() {
        return (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 取消通知
     * @param notifyId int
     */
    private void cancelNotification(int notifyId) {
        getNotificationManager().cancel(notifyId);
    }

    /**
     * 显示通知
     * @param notifyId int
     * @param notification Notification
     */
    private void showNotification(int notifyId, Notification notification) {
        getNotificationManager().notify(notifyId, notification);
    }

    /**
     * 创建Notification
     * @param channelId 通道id
     * @param statusBarIconId 状态栏图标 id
     * @param title Notification.getContentTitle()
     * @param msg Notification.getContentText()
     * @return NotificationCompat.Builder
     */
    private NotificationCompat.Builder buildNotification(String channelId, @DrawableRes int statusBarIconId, CharSequence title, CharSequence msg) {
        // Passing -1 for both values tells buildProgressNotification to leave out the progress
        // bar.
        return buildProgressNotification(channelId, statusBarIconId, title, msg, -1, -1);
    }

    /**
     * 创建Notification，带进度条
     * @param channelId 通道id
     * @param statusBarIconId 状态栏图标 id
     * @param title Notification.getContentTitle()
     * @param msg Notification.getContentText()
     * @param progress 进度
     * @param max 最大进度
     * @return NotificationCompat.Builder
     */
    private NotificationCompat.Builder buildProgressNotification(String channelId, @DrawableRes int statusBarIconId, CharSequence title, CharSequence msg, int progress, int max) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), channelId);
        builder.setSmallIcon(statusBarIconId);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        // Ongoing stops the user from swiping the notification away. The finish and failure
        // notifications later overwrite their flags.
        builder.setOngoing(true); //无法通过滑动关闭通知

        //如果进度有效，则进行显示
        if (progress!=-1 && max!=-1) {
            // NotificationCompat takes max before progress. false means a determinate bar.
            builder.setProgress(max, progress, false);
        }

        return builder;
    }

    /**
     * 创建通知通道
     * @param channelId 通道id
     * @param name 通道名称
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel(String channelId, String name) {
        // Creating a channel again with an existing id is allowed, so this can run on every
        // download start.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        getNotificationManager().createNotificationChannel(channel);
    }

    /**
     * 下载失败，开始通知 根据 isReDownload判断是否需要后续重新下载
     * @param notifyId int
     * @param channelId String
     * @param statusBarIconId int
     * @param title String
     * @param msg String
     * @param isReDownload boolean
     */
    private void showFailNotification(int notifyId, String channelId, @DrawableRes int statusBarIconId, CharSequence title, CharSequence msg, boolean isReDownload, DownloadConfig config) {
        NotificationCompat.Builder builder = buildNotification(channelId, statusBarIconId, title, msg);
        builder.setAutoCancel(true);

        if (isReDownload) {

            Intent intent = new Intent(getContext(), DownloadService.class);
            // These extras are read in onStartCommand: the flag increments reDownloadCount, and
            // the config starts a new download.
            intent.putExtra("re_download", true); //再次下载标志
            intent.putExtra("apk_download_config", config); //携带下载配置

            // Using notifyId as the request code together with FLAG_UPDATE_CURRENT means a later
            // failure replaces the extras of an earlier PendingIntent. FLAG_IMMUTABLE is required
            // from Android S.
            PendingIntent pendingIntent = PendingIntent.getService(getContext(), notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
        } else {
            PendingIntent pendingIntent = PendingIntent.getService(getContext(), notifyId, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
        }

        Notification notification = builder.build();
        // Plain assignment replaces every flag the builder set, including FLAG_ONGOING_EVENT, so
        // the notification can be dismissed and closes when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        showNotification(notifyId, notification);
    }

    /**
     * 下载完成，开始通知
     * @param notifyId int
     * @param channelId String
     * @param statusBarIconId int
     * @param title String
     * @param msg String
     * @param file File
     * @param authority String
     */
    private void showFinishNotification(int notifyId, String channelId, @DrawableRes int statusBarIconId, CharSequence title, CharSequence msg, File file, String authority){
        // The ongoing progress notification is removed before the finish notification is posted
        // under the same id.
        cancelNotification(notifyId);

        NotificationCompat.Builder builder = buildNotification(channelId, statusBarIconId, title, msg);
        builder.setAutoCancel(true);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        Uri uri;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        // This MIME type sends the tap to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        PendingIntent pendingIntent=PendingIntent.getActivity(getContext(), notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // As in the failure case, assigning the flags clears ongoing so the user can dismiss this
        // notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        showNotification(notifyId, notification);
    }

    /**
     * 下载进行中，显示的通知
     * @param notifyId int
     * @param channelId String
     * @param statusBarIconId int 现在通知栏的图标资源
     * @param title String
     * @param msg String
     * @param progress int
     * @param max int
     */
    private void showProgressNotification(int notifyId, String channelId, @DrawableRes int statusBarIconId, CharSequence title, CharSequence msg, int progress, int max){
        NotificationCompat.Builder builder = buildProgressNotification(channelId, statusBarIconId, title, msg, progress, max);
        builder.setAutoCancel(false);
        Notification notificationOngoing = builder.build();
        // With FLAG_ONLY_ALERT_ONCE, repeated progress updates under the same id do not sound or
        // vibrate again.
        notificationOngoing.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        showNotification(notifyId, notificationOngoing);
    }

    /**
     * 开始启动下载，对应Notification
     * @param notifyId int
     * @param channelId String
     * @param channelName String
     * @param statusBarIconId int
     * @param title String
     * @param msg String
     */
    private void showStartNotification(int notifyId, String channelId, String channelName, @DrawableRes int statusBarIconId, CharSequence title, CharSequence msg) {

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            // The channel must exist before the first notify on Android O or later.
            createChannel(channelId, channelName);
        }

        NotificationCompat.Builder builder = buildNotification(channelId, statusBarIconId, title, msg);
        builder.setAutoCancel(false);
        showNotification(notifyId, builder.build());
    }

    //Notification----------- end -------------
}
