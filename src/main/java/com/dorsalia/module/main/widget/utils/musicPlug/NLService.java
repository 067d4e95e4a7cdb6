/*
 * Runs as the app's notification listener and also tracks media playback. On creation it builds a
 * MusicMetadataManager. On Lollipop and later it watches active media sessions, binds a
 * MediaCallback to the first session whose package MusicAppHelper names, forwards metadata to the
 * manager and records play state under "music_play"; older systems register a RemoteController
 * instead. A private broadcast receiver turns app actions into transport commands, volume
 * snapshots or opening the player. Posted and removed notifications invalidate a cached
 * notification array and trigger a throttled CountdownService check, and onDestroy undoes each
 * registration.
 */
package com.dorsalia.module.main.widget.utils.musicPlug;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.clock.TimeUnits;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.floatnotificationview.activities.GlobalHelperActivity;
import com.dorsalia.module.main.floatnotificationview.receiver.SideNotificationControlReceiver;
import com.dorsalia.module.main.helper.NotificationListenHelper;
import com.dorsalia.module.main.service.CountdownService;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.ElfUtils;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter;
import com.dorsalia.module.main.widget.ui.activity.WidgetAdShowActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Both remote-control interfaces serve the pre-Lollipop path; their callbacks only clear metadata
 * or forward playback updates.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class NLService extends NotificationListenerService implements RemoteControlClient.OnPlaybackPositionUpdateListener, RemoteController.OnClientUpdateListener {
    /**
     * Set in the constructor and cleared in onDestroy only while it still points at this object;
     * the static getters give empty or null results while it is null.
     */
    public static NLService instance;
    /**
     * Keyed by package name, so each package keeps only its latest notification. Access is guarded
     * by locking the literal "NLService", which Java interns, so any code locking that same
     * literal shares the lock.
     */
    private static HashMap<String, Notification> postedNotifications = new HashMap<>();
    public static boolean notificationsEnabled = true;
    /**
     * Reused by getActiveNotifications until cacheStale is set by a posted or removed
     * notification.
     */
    private StatusBarNotification[] notificationCache;
    private boolean cacheStale;
    private RemoteController remoteController;

    private SideNotificationControlReceiver sideNotificationReceiver;

    private MediaController mediaController;
    private ActiveSessionsListener sessionListener;
    private MediaSessionManager sessionManager;

    private MusicMetadataManager musicMetadataManager;//音频数据解析管理类

    private MediaCallback mediaCallback;

    private MusicControlReceiver musicControlReceiver;

    /**
     * Zero means no check has run yet, which forces the first refreshCountdown call through.
     */
    private Long lastCheckTime = 0L;//上一次的刷新时间;



    /**
     * Registers the static instance at construction, before onCreate, and marks the cache stale so
     * the first read asks the system.
     */
    public NLService() {
        notificationCache = null;
        cacheStale = true;
        instance = this;
    }
    /**
     * The listener's own ComponentName is passed because the platform only hands active sessions
     * to an enabled notification listener.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void registerSessionListener() {
        ComponentName component =  new ComponentName(this, NLService.class);
        sessionManager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
        sessionListener = new ActiveSessionsListener();
        sessionManager.addOnActiveSessionsChangedListener(sessionListener, component);
        List<MediaController> mediaControllerList = sessionManager.getActiveSessions(component);
        // Feeds the sessions that are already active into the listener at once, so a player
        // started before the service is picked up without waiting for a change.
        sessionListener.onActiveSessionsChanged(mediaControllerList);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void unregisterSessionListener() {
        if (this.sessionManager != null){
            this.sessionManager.removeOnActiveSessionsChangedListener(this.sessionListener);
        }
    }


    private void unregisterRemoteController() {
        if (remoteController != null){
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.unregisterRemoteController(remoteController);
            remoteController = null;
        }
    }

    /**
     * Never returns null: with no running instance the result is an empty array, otherwise it is
     * the instance's cached list.
     */
    @NonNull
    protected static StatusBarNotification[] getCurrentNotifications() {
        if (instance != null) {
            return instance.getActiveNotifications();
        }
        return new StatusBarNotification[0];
    }
    @Nullable
    public static MediaController getMediaController() {
        if (NLService.instance != null) {
            return NLService.instance.mediaController;
        }
        return null;
    }
    /**
     * Reads the last flag written by MediaCallback or by the play/pause receiver branch; false
     * when nothing was ever stored.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isMusicPlaying() {
        return ConfigCenter.getMainConfig().getBoolean("music_play", false);
    }
    /**
     * Opens GlobalHelperActivity only when the stored form value is 3, then resets the value to 0
     * in every case so it fires once per setting; NEW_TASK is needed to start an activity from a
     * service.
     */
    private void showHelperActivity() {
        if (ConfigCenter.getMainConfig().getInt("open_notification_form", 0) == 3){
            startActivity(new Intent(NLService.this, GlobalHelperActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        ConfigCenter.getMainConfig().putInt("open_notification_form", 0);
    }


    /**
     * Does nothing without a chosen controller. Special ROMs go through WidgetAdShowActivity with
     * jump_type 1 and the player's package; others use the player's launch intent and show a toast
     * when the package has none.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private void openMusicPlayer(Context context){
        if (null == mediaController) return;
        if (RomUtils.isSpecialRom()) {
            try {
                Intent showIntent = new Intent(context, WidgetAdShowActivity.class);
                showIntent.putExtra("jump_type", 1);
                showIntent.putExtra("packageName", mediaController.getPackageName());
                showIntent.addFlags(881557508);
                // FLAG_CANCEL_CURRENT with request code 100 replaces any earlier pending intent
                // made with that code before sending.
                PendingIntent pIntent = PendingIntent.getActivity(context, 100, showIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                pIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent intent = AppIntentUtils.getLaunchIntent(BaseApplication.getInstance(), this.mediaController.getPackageName());
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent.getActivity(BaseApplication.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE).send();
                } else {
                    ToastUtils.show("应用未安装");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Checks the countdown service at most once every 30 seconds
    private void refreshCountdown(){
        long currentTime = TimeUtils.currentTimeMillis();
        // Math.abs makes a clock that moved backwards count as elapsed time too; once the gap is
        // in seconds, 31 passes the check below while 30 does not.
        long time = TimeUnits.millisToSeconds(Math.abs(currentTime - lastCheckTime));
        // lastCheckTime is updated before the checks, so the 30 second window restarts even when
        // the widget has no data or the service is already running.
        if (lastCheckTime == 0 || time > 30){
            lastCheckTime = currentTime;
            // CountdownService is started only when the widget has data and the service is not
            // already running.
            if (!WidgetDisplayPresenter.Companion.get(this).isNoWidgetData()){
                if (!CommonUtils.isServiceRunning(this, CountdownService.class.getName())){
                    CountdownService.startCountdown(this);
                }
            }
        }
    }

    /**
     * Listens for the two side notification actions plus screen off, screen on and user present;
     * system broadcasts still reach a receiver registered as not exported.
     */
    private void registerSideReceiver(){
        sideNotificationReceiver = new SideNotificationControlReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SideNotificationControlReceiver.receiverAction);
        intentFilter.addAction(SideNotificationControlReceiver.changeStyleAction);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(sideNotificationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sideNotificationReceiver, intentFilter);
        }
    }

    /**
     * Saves the current and maximum music volume first, so they are stored even when a controller
     * already exists.
     */
    private void registerRemoteController() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ConfigCenter.getMainConfig().putInt("key_volume_current", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        ConfigCenter.getMainConfig().putInt("key_volume_max", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        if (remoteController == null) {
            RemoteController controller = new RemoteController(this, this);
            Point outPoint = new Point();
            WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
            manager.getDefaultDisplay().getRealSize(outPoint);
            // Artwork is requested as a square of the longest real screen side: a 1080 x 2400
            // display asks for 2400 x 2400.
            int maxLength = Math.max(outPoint.x, outPoint.y);
            controller.setArtworkConfiguration(maxLength, maxLength);
            if (audioManager.registerRemoteController(controller)) {
                remoteController = controller;
            } else {
                Logger.logInfo("NLService", "Failed to register");
            }
        }
    }

    /**
     * The music control receiver is registered only on Lollipop and later, which is why onDestroy
     * checks it for null.
     */
    private synchronized void initMediaListening() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            registerRemoteController();
        } else {
            registerSessionListener();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("notify_refresh_audio_info");
            intentFilter.addAction("notify_refresh_audio_pre");
            intentFilter.addAction("notify_refresh_audio_next");
            intentFilter.addAction("notify_refresh_audio_pause");
            intentFilter.addAction("open_current_music_player");
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            musicControlReceiver = new MusicControlReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(musicControlReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(musicControlReceiver, intentFilter);
            }
        }
    }
    /**
     * Acts only when listener access is granted and the service is not already running.
     */
    public static void enableIfPermitted(Context context) {
        if (PermissionChecker.isNotificationListenerEnabled(context)) {
            if (!CommonUtils.isServiceRunning(context, NLService.class.getName())) {
               enableComponent(context);
            }
        }
    }
    public static void stopListening(Context context) {
        context.stopService(new Intent(context, NLService.class));
    }
    /**
     * Disabling and then re-enabling the listener component makes the system see it enabled afresh
     * so it can bind it again; DONT_KILL_APP keeps the app process running through both changes.
     */
    public static void enableComponent(Context context) {
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(
                new ComponentName(context, NLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(
                new ComponentName(context, NLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Has no null check and relies on registerSideReceiver having run in onCreate, since
     * unregisterReceiver throws for a receiver that was never registered.
     */
    private void unregisterSideReceiver() {
        unregisterReceiver(sideNotificationReceiver);
    }

    /**
     * Queries the system only when the cache is empty or stale. Any Throwable is swallowed and
     * leaves cacheStale set, so the next call retries, and the result falls back to an empty array
     * instead of null.
     */
    @Override
    public StatusBarNotification[] getActiveNotifications() {
        if (this.notificationCache == null || this.cacheStale) {
            try {
                this.notificationCache = super.getActiveNotifications();
                this.cacheStale = false;
            } catch (Throwable e) {
            }
        }
        if (this.notificationCache == null) {
            this.notificationCache = new StatusBarNotification[0];
        }
        return this.notificationCache;
    }


    public void rebindMusicService() {
        NotificationListenHelper.attachFloatView(this);
    }


    @Override
    public void onClientChange(boolean metadataChanged) {
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
    }

    /**
     * Clears the editor without reading it, so no metadata is taken from the pre-Lollipop path.
     */
    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor mMetadataEditor) {
        mMetadataEditor.clear();
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
    }


    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs,
                                            long currentPosMs, float speed) {
        try {
            onClientPlaybackStateUpdate(state);
            onPlaybackPositionUpdate(currentPosMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaybackPositionUpdate(long newPositionMs) {

    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Created before initMediaListening because registering the session listener immediately
        // pushes current metadata into the manager; with a null manager that first update would
        // throw inside the callback and be lost.
        musicMetadataManager = new MusicMetadataManager(this);
        initMediaListening();
        if (!ElfUtils.isEnabled()) {
           showHelperActivity();
        }
        registerSideReceiver();

    }

    @Override
    public void onDestroy() {
        Logger.logInfo("NLService", "OnDestroy");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            unregisterRemoteController();
        } else {
            unregisterSessionListener();
            // The callback is removed from the current controller so it stops receiving updates
            // once the service is gone.
            if (mediaController != null && mediaCallback != null) {
                mediaController.unregisterCallback(mediaCallback);
            }
        }
        if (null != musicControlReceiver) {
            unregisterReceiver(musicControlReceiver);
        }
        unregisterSideReceiver();
        musicMetadataManager.release();
        // Cleared only if no newer instance has replaced it, since each constructor overwrites the
        // static field.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        NotificationListenHelper.attachFloatView(this);
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        // Marks the notification cache stale so the next getActiveNotifications call asks the
        // system again.
        cacheStale = true;
        refreshCountdown();
        final String key = sbn.getPackageName();
        // Stores the newest notification for the package, replacing any earlier one.
        synchronized ("NLService") {
            postedNotifications.put(key, sbn.getNotification());
        }
        if (notificationsEnabled) {
            NotificationListenHelper.onNotificationPosted(sbn, this);
        }
    }

    @Override
    public void onNotificationRemoved(final StatusBarNotification sbn) {
        cacheStale = true;
        refreshCountdown();
        final String key = sbn.getPackageName();
        synchronized ("NLService") {
            // Only packages already in postedNotifications are touched; a removal for an unseen
            // package leaves the map unchanged.
            if (postedNotifications.containsKey(key)) {
                for (StatusBarNotification statusBarNotification : getCurrentNotifications()) {
                    if (statusBarNotification != null) {
                        statusBarNotification.getPackageName().equals(key);
                    }
                }
                postedNotifications.put(key, sbn.getNotification());
            }
        }

    }


    /**
     * Maps the app's private action strings to work: refresh rescans sessions, next, previous and
     * pause drive the current controller's transport controls, a volume change saves music volume
     * to config, and open launches the player. Transport actions that arrive before a controller
     * is chosen are ignored.
     */
    class MusicControlReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if ("notify_refresh_audio_info".equals(intentAction)) {
                // switchFlag is taken from the extra, false when absent, before the sessions are
                // rescanned.
                MusicMetadataManager.switchFlag = intent.getBooleanExtra("switch_flag", false);
                ComponentName componentName = new ComponentName(NLService.this, NLService.class);
                if (null != sessionManager) {
                    List<MediaController> mediaControllerList = sessionManager.getActiveSessions(componentName);
                    sessionListener.onActiveSessionsChanged(mediaControllerList);
                }
            } else if ("notify_refresh_audio_next".equals(intentAction)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != mediaController) {
                    mediaController.getTransportControls().skipToNext();
                }
            } else if ("notify_refresh_audio_pre".equals(intentAction)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != mediaController) {
                    mediaController.getTransportControls().skipToPrevious();
                }
            } else if ("notify_refresh_audio_pause".equals(intentAction)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != mediaController) {
                    PlaybackState playbackState = mediaController.getPlaybackState();
                    if (null != playbackState) {
                        // Acts as a toggle: a paused player is told to play and any other state,
                        // buffering or stopped included, is told to pause; music_play is written
                        // at once instead of waiting for the playback callback.
                        if (playbackState.getState() == PlaybackState.STATE_PAUSED) {
                            mediaController.getTransportControls().play();
                            ConfigCenter.getMainConfig().putBoolean("music_play", true);
                            Logger.logVerbose("test_music_control", "play");
                        } else {
                            mediaController.getTransportControls().pause();
                            ConfigCenter.getMainConfig().putBoolean("music_play", false);
                            Logger.logVerbose("test_music_control", "pause");
                        }
                    }
                }
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(intentAction)){
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                ConfigCenter.getMainConfig().putInt("key_volume_current", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                ConfigCenter.getMainConfig().putInt("key_volume_max", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            } else if ("open_current_music_player".equals(intentAction)) {
                openMusicPlayer(context);
            }
        }
    }

    /**
     * Each callback first runs the throttled countdown check before handling its event.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    class MediaCallback extends MediaController.Callback{
        public MediaCallback(MediaController mediaController) {
        }

        @Override
        public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
            super.onAudioInfoChanged(info);
            refreshCountdown();
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            refreshCountdown();
            // Null metadata is skipped; exceptions from the manager are caught so one bad update
            // does not escape the callback.
            if (null != metadata) {
                Logger.logVerbose("test_music", metadata.getDescription());
                try {
                    musicMetadataManager.updateMetadata(metadata);//刷新音频信息，调用刷新接口
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackState state) {
            refreshCountdown();
            try {
                // Only STATE_PLAYING stores true; paused, buffering, stopped and every other state
                // store false.
                ConfigCenter.getMainConfig().putBoolean("music_play", state.getState() == PlaybackState.STATE_PLAYING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Chooses the first non-null controller whose package gets a non-empty app name from
     * MusicAppHelper, then stops looking. A null or empty list, or one with no match, leaves the
     * current controller and callback in place.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    class ActiveSessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {
        @Override
        public void onActiveSessionsChanged(List<MediaController> controllers) {
            if (controllers != null && controllers.size() != 0) {
                for(MediaController controller : controllers){
                    if (null != controller) {
                        if (!StringUtils2.isEmpty(MusicAppHelper.getAppName(NLService.this, controller.getPackageName()))){
                            // The callback is taken off the previous controller first so that
                            // player stops feeding the manager; failures there are ignored.
                            if (mediaController != null && mediaCallback != null){
                                try {
                                    mediaController.unregisterCallback(mediaCallback);
                                }catch (Exception ignored){
                                }
                            }
                            mediaController = controller;
                            mediaCallback = new MediaCallback(mediaController);
                            mediaController.registerCallback(mediaCallback);
                            // Pushes the new controller's current metadata and state straight
                            // away, so the manager and the music_play flag reflect it without
                            // waiting for a change; null metadata is skipped inside
                            // onMetadataChanged, and null state is skipped by the check below.
                            mediaCallback.onMetadataChanged(mediaController.getMetadata());
                            PlaybackState playbackState = mediaController.getPlaybackState();
                            if (null != playbackState) {
                                mediaCallback.onPlaybackStateChanged(playbackState);
                            }
                            break;
                        }
                    }
                }
            }
        }

        private ActiveSessionsListener() {
        }
    }
}
