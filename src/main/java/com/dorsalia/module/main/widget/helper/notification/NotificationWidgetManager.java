/*
 * Keeps one ongoing notification for a foreground Service. Its custom view shows a rendered widget
 * preview over an optional downloaded background, and its small icon is a bitmap of today's day
 * and weekday. updateNotification is the entry point. On show, it hands preview rendering to
 * TaskScheduler and builds the notification in the result callback. It then promotes the service
 * to the foreground with id 1 and starts a background image fetch whose result is used only on a
 * later show; on hide it cancels id 1. The singleton keeps state across calls: the preview loader,
 * the last background and its source, cached paints and the calendar.
 */
package com.dorsalia.module.main.widget.helper.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.transition.Transition;
import com.dorsalia.lib.instrument.glide.GlideApp;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.bean.selection.RecommendPluginList;
import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.service.NotificationWidgetService;
import com.dorsalia.module.main.utils.ActivityReporter;

import java.util.Calendar;

/**
 * Singleton reached through getInstance; the constructor is private, so every caller shares the
 * same loader, cached bitmaps and paints.
 */
public class NotificationWidgetManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to threads that skip the lock.
     */
    public static volatile NotificationWidgetManager INSTANCE = null;
    /**
     * Source of the last background that finished loading; loadBackground compares against it to
     * skip refetching the same image, and it changes only on success, so a failed load is tried
     * again on the next call.
     */
    private String lastCoverUrl = "";
    /**
     * Fetched again from the service at the start of each show or hide call; onResult uses it
     * later to create the channel.
     */
    private NotificationManager notificationManager;
    /**
     * Replaced with a new builder on every show, so no settings carry over from a previous
     * notification.
     */
    private Notification.Builder notificationBuilder;
    /**
     * Hold the most recent date icon and its bitmap; both are overwritten each time
     * createWidgetIcon runs on Android M or later.
     */
    private Icon widgetIcon;
    private Bitmap iconBitmap;
    /**
     * Created lazily on the first draw and reused afterwards; the day number uses a larger text
     * size than the weekday label.
     */
    private Paint dayPaint;
    private Paint weekdayPaint;
    /**
     * Replaced with the current time before each icon draw, so the date shown matches the moment
     * of the update.
     */
    private Calendar calendar;
    /**
     * Unit for the date icon: 5 units give the 250 px side, 3.5 units the 175 px day text and 2
     * units the 100 px weekday text.
     */
    private final static Float BASE_SIZE = 50F;
    /**
     * Source of the widget preview; besides the constructor, getCoverBitmap and refreshWidget also
     * create it when null, and loadBackground returns early without it.
     */
    private WidgetPreviewLoader configHolder;
    /**
     * Written by the image callback in loadBackground and read in onResult of updateNotification;
     * it stays null until the first fetch succeeds.
     */
    private Bitmap backgroundBitmap;

    /**
     * Built once when the class loads: the embedded JSON is parsed into a RecommendPluginList,
     * passed through initWidgetConfig and serialized back. getCoverBitmap stores this string in
     * NotificationConfig when no config has been saved yet.
     */
    public static String spongeWidgetConfig = JsonUtils.toJson(
            RecommendPluginList.initWidgetConfig(
                    JsonUtils.readString(spongeWidgetJson(), RecommendPluginList.class)
            )
    );

    /**
     * Prepared the same way from the second embedded JSON and exposed publicly next to the first.
     */
    public static String iceWidgetConfig = JsonUtils.toJson(
            RecommendPluginList.initWidgetConfig(
                    JsonUtils.readString(iceWidgetJson(), RecommendPluginList.class)
            )
    );

    /**
     * Private so instances only come from getInstance; sets up the preview loader and a calendar
     * for the date icon.
     */
    private NotificationWidgetManager() {
        if (configHolder == null) {
            configHolder = new WidgetPreviewLoader();
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
    }

    /**
     * Fetches the preview's background image with Glide, center-cropped, and keeps it for the next
     * notification build; synchronized on the manager like updateNotification.
     */
    private synchronized void loadBackground(Context context) {

        // Nothing can be loaded before a loader exists.
        if (configHolder == null) return;
        final String source = configHolder.getPreview().getPreviewSource();
        // Skips the request when this source already produced the current background, so repeated
        // shows do not download the same image again.
        if (lastCoverUrl.equals(source)) return;
        // The 1080 by 300 size given to the custom target makes Glide decode and crop to that size
        // rather than the image's full dimensions.
        GlideApp
                .with(context)
                .asBitmap()
                .load(source)
                .transform(new CenterCrop())
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>(1080,300) {

                    @Override
                    public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @androidx.annotation.Nullable Transition<? super Bitmap> transition) {
                        // The bitmap is only stored here; it reaches the notification when
                        // updateNotification runs next and onResult reads backgroundBitmap.
                        backgroundBitmap = resource;
                        // Recorded only after success, so a source whose request failed is never
                        // marked as loaded.
                        lastCoverUrl = source;
                        // Called after both fields are set, so anything reading them from this
                        // point sees the new background and its source together.
                        NotificationWidgetService.resetLastRefresh();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
    /**
     * Left-pads a one-character number with a zero: "7" becomes "07", while "15" is returned
     * unchanged; longer strings are never trimmed.
     */
    private String padWithZero(String dateStr) {
        return dateStr.length() < 2 ? "0" + dateStr : dateStr;
    }

    /**
     * Double-checked locking: the unsynchronized test keeps later calls lock-free, and the second
     * test inside the class lock stops two threads that both saw null from constructing two
     * managers.
     */
    public static NotificationWidgetManager getInstance() {
        if (INSTANCE == null) {
            synchronized (NotificationWidgetManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NotificationWidgetManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the rendered preview of the stored widget config, or null when there is no preview,
     * rendering yields nothing or the preview carries no config; callers must handle null.
     */
    private Bitmap getCoverBitmap() {
        //更新成默认插件
        if(NotificationConfig.getInstance().getNotificationWidgetConfig() == null){
            NotificationConfig.getInstance().setNotificationWidgetConfig(spongeWidgetConfig);
        }
        // Created here too, so rendering works even if the field was never set.
        if (configHolder == null) {
            configHolder = new WidgetPreviewLoader();
        }
        // Both the bitmap and the preview's config are checked; a non-null bitmap whose preview
        // has no config is still treated as no result.
        WidgetPreviewBitmap previewBitmap = configHolder.getPreview();
        if (previewBitmap != null) {
            Bitmap bitmap = previewBitmap.render();
            if (bitmap != null && previewBitmap.getConfig() != null) {
                return bitmap;
            }
        }
        return null;
    }


    /**
     * Draws today's date into a bitmap and wraps it as an Icon on Android M (API 23) or later,
     * where Icon.createWithBitmap exists; on older versions it returns null, and the caller falls
     * back to a drawable resource.
     */
    @Nullable
    private Icon createWidgetIcon() {
        Icon icon = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A new instance is taken each time, so the icon reflects the current day instead of
            // the day the manager was created.
            calendar = Calendar.getInstance();
            calendar.get(Calendar.DATE);
            iconBitmap = drawDateBitmap();
            // The icon field and the return value hold the same Icon, built from the bitmap kept
            // in iconBitmap.
            icon = widgetIcon = Icon.createWithBitmap(iconBitmap);
        }
        return icon;
    }

    /**
     * Draws a 250 by 250 px bitmap with the two-digit day of month in white on top and the weekday
     * label in white below it.
     */
    private Bitmap drawDateBitmap() {
        //set font
        if (dayPaint == null) {
            dayPaint = new Paint();
            dayPaint.setTextSize(BASE_SIZE * 3.5f);
            dayPaint.setTypeface(Typeface.DEFAULT_BOLD);
            dayPaint.setColor(Color.parseColor("#FFFFFF"));
            dayPaint.setAntiAlias(true);
        }
        if (weekdayPaint == null) {
            weekdayPaint = new Paint();
            weekdayPaint.setTextSize(BASE_SIZE * 2f);
            weekdayPaint.setColor(Color.parseColor("#FFFFFF"));
            weekdayPaint.setTypeface(Typeface.DEFAULT_BOLD);
            weekdayPaint.setAntiAlias(true);
        }

        //set size
        int iconW = (int) (BASE_SIZE * 5);
        int iconH = (int) (BASE_SIZE * 5);
        //set text
        String weekday = weekdayName(calendar.get(Calendar.DAY_OF_WEEK));
        String day = padWithZero(String.valueOf(calendar.get(Calendar.DATE)));
        //init bitmap
        Bitmap bitmap = Bitmap.createBitmap(iconW, iconH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //draw
        canvas.drawText(day, (iconW - (int) dayPaint.measureText(day)) / 2f, BASE_SIZE * 2 + 30, dayPaint);
        // The weekday label is centered the same way, with its baseline 20 px above the bottom
        // edge at y = 230.
        canvas.drawText(weekday, (iconW - (int) weekdayPaint.measureText(weekday)) / 2f, iconH - 20, weekdayPaint);
        return bitmap;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to a Chinese short weekday label: 1 is Sunday, 2 Monday, up to 6
     * Friday. Value 7, and any value outside 1 to 6, falls into the final branch and gives
     * Saturday.
     */
    private String weekdayName(int weekday) {
        String label = null;
        if (weekday == 1) {
            label = "周日";
        } else if (weekday == 2) {
            label = "周一";
        } else if (weekday == 3) {
            label = "周二";
        } else if (weekday == 4) {
            label = "周三";
        } else if (weekday == 5) {
            label = "周四";
        } else if (weekday == 6) {
            label = "周五";
        } else {
            label = "周六";
        }
        return label;
    }

    /**
     * Makes the loader reload its preview; the reloaded preview is rendered into the notification
     * the next time getCoverBitmap runs inside updateNotification.
     */
    public void refreshWidget() {
        Logger.logInfo("test_widget_update:" , "change widget info");
        // Created here as well, so a refresh before any other call still has a loader to reload.
        if (configHolder == null){
            configHolder = new WidgetPreviewLoader();
        }
        configHolder.reload();
    }

    /**
     * Shows or hides the ongoing notification for the given service. With isShow true it renders
     * the cover through TaskScheduler and does all notification work in onResult; with false it
     * cancels notification id 1. A background fetched by loadBackground at the end of one show
     * appears only on the following show.
     */
    public synchronized void updateNotification(final Service service, boolean isShow) {
        if (isShow) {

            this.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

            // Final so the callback can fill it later; built from the app package and the
            // notification_widget_content layout.
            final RemoteViews remoteViews = new RemoteViews(service.getPackageName(), R.layout.notification_widget_content);
            TaskScheduler.executeTask(new AsyncCallback<Bitmap>() {
                @Override
                public Bitmap call() {
                    // Rendering here also seeds the default config when none is stored, before
                    // onResult renders again.
                    return getCoverBitmap();
                }

                @Override
                public void onResult(Bitmap result) {

                    // Skipped until a background has loaded, so on the first show the layout's own
                    // image stays in place.
                    if (backgroundBitmap != null) {
                        remoteViews.setImageViewBitmap(R.id.bg_notification_widget, backgroundBitmap);
                    }

                    // The content image is set from a fresh getCoverBitmap call.
                    remoteViews.setImageViewBitmap(R.id.content, getCoverBitmap());
                    // Android O (API 26) and later require a channel, and from O the channel
                    // rather than the builder controls sound and vibration, so both are cleared on
                    // the channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The same id string names the channel here and tags the second cancel in
                        // the hide branch.
                        String channelId = "com.zalvifen.classic.notification";
                        notificationBuilder = new Notification.Builder(service, channelId);
                        NotificationChannel channel = new NotificationChannel(
                                channelId, "通知栏美化", NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setSound(null, null);
                        channel.setVibrationPattern(null);
                        // Creating a channel that already exists does not reset it, so calling
                        // this on every show keeps any settings the user changed.
                        notificationManager.createNotificationChannel(channel);
                        notificationBuilder.setChannelId(channelId);
                    } else {
                        notificationBuilder = new Notification.Builder(service);
                    }
                    // Also cleared on the builder for versions before O, where these builder
                    // settings still take effect.
                    notificationBuilder.setSound(null);
                    notificationBuilder.setVibrate(null);
                    // Ongoing keeps the user from swiping the notification away; FLAG_NO_CLEAR,
                    // set after build, also keeps it through clear-all.
                    notificationBuilder.setOngoing(true);//设置默认不可取消

                    //整体样式
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(service.getResources(),
                            R.drawable.logo_small_icon));

                    // setCustomContentView exists from Android N (API 24); older versions take the
                    // RemoteViews through setContent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        notificationBuilder.setCustomContentView(remoteViews);
                        notificationBuilder.setPriority(3);
                    } else {
                        notificationBuilder.setContent(remoteViews);
                    }


                    // On Android M and later the status bar icon is a freshly drawn date bitmap;
                    // otherwise, or when no icon was made, the static logo is used.
                    if (createWidgetIcon() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        notificationBuilder.setSmallIcon(R.drawable.logo_small_icon);
                    } else {
                        notificationBuilder.setSmallIcon(createWidgetIcon());
                    }


                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service context rather than from an activity.
                    Intent notificationIntent = new Intent(service, TabMainActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for request code 0,
                    // so the latest intent is used; FLAG_IMMUTABLE is required when targeting
                    // Android 12 and later.
                    PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notificationBuilder.setContentIntent(contentIntent);


                    // Any failure while building or going foreground is printed and swallowed, so
                    // the success reports below are sent only after startForeground returned
                    // without throwing.
                    try {
                        Notification notification = notificationBuilder.build();
                        notification.flags |= Notification.FLAG_NO_CLEAR;
                        // Notification id 1 is shared with the hide branch, which cancels the same
                        // id.
                        service.startForeground(1, notification);
                        // Reports success with the same string as both map key and report key,
                        // then sends the one-time notification event.
                        MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
                        MonitorData.Builder monitorData = new MonitorData.Builder();
                        monitorData.setMapKey("notification_widget_apply_succ");
                        monitorData.setReportKey("notification_widget_apply_succ");
                        monitorTracker.broadcastReport(service, monitorData.build());
                        ActivityReporter.reportEventOnce("notification", service);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs after the notification is posted; the image it fetches is stored for
                    // the next call, not applied to the notification just shown.
                    loadBackground(service);

                }
            });

        } else {

            // The hide path runs directly, without TaskScheduler, and leaves the cached bitmaps
            // and the stored config untouched.
            try {
                notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // Cancels id 1 both untagged and tagged with the channel id string, since a
                    // tagged and an untagged notification with the same id are separate entries.
                    notificationManager.cancel(1);
                    notificationManager.cancel("com.zalvifen.classic.notification", 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the first built-in widget config as a JSON literal; it is parsed into
     * spongeWidgetConfig when the class loads.
     */
    private static String spongeWidgetJson() {
        // The list fields are encoded strings kept as given, font is a nested object, and extend
        // is itself a JSON document stored as an escaped string.
        String json = "{\n" +
                "        \"id\": 3439,\n" +
                "        \"title\": \"海绵宝宝与派大星\",\n" +
                "        \"desc\": \"“海绵宝宝 我们去抓水母吧” \\r\\n“对不起 派大星今天我要去上课 不能陪你去抓水母了” \\r\\n“那你不在我该做些什么阿” \\r\\n“我也不知道阿 以前我不在的时候你在做些什么阿\",\n" +
                "        \"cover\": \"content/android-countdown/13650032/1597906636995/84501627709bb22d7cdeabb04f13d712.jpg\",\n" +
                "        \"version\": \"8\",\n" +
                "        \"forVip\": false,\n" +
                "        \"originX\": \"0\",\n" +
                "        \"originY\": \"0\",\n" +
                "        \"baseOnHeightPx\": \"1436\",\n" +
                "        \"baseOnWidthPx\": \"918\",\n" +
                "        \"defaultTextSize\": \"72\",\n" +
                "        \"defaultScale\": \"24\",\n" +
                "        \"previewUrl\": \"content/android-countdown/13650032/1597906636995/34845f261b56444019d383e4e2f00f84.jpg\",\n" +
                "        \"previewBg\": \"content/android-countdown/13650032/1597906636995/34845f261b56444019d383e4e2f00f84.jpg\",\n" +
                "        \"textList\": \"StiJICA0TcWDVt9kU5I080ApM0mJICA0TsnfTsj625BbIZe1KQEiC0A1IdMeTS7lWqMlVGzoIZe1I0McUZAmLDAmLCIiC0A1Ic9lWH7lVPIwID3nL0umKAe1IC9eUSbd4HO080AuMPmJICA0T5BmQcFjUPIwICI0KAe1IC9jT5YLUSvdWG1080AoLQOtMD1pMZOtKAe1IC9r3G7YWGRGVGFdIZe1L0mJICA0TcWDVsnl30IwICIZLpYG7aUG7aT0KAe1IC9pW5BmVt9qOc3080BcTSnpUPmJICA04SO080A0L0IiC0A1Id7l3CIwIDTrMCumKAe1IC9iUSUqIZe1LZLuKZ6v8QavKAe1IC9qU5YqIZe1IbjELDRWSqOmMbq1SrOmLRq0KAe1IC9ZVsnl30IwICIZUcTrTZasTZ60KAe1IC9o4SWeWCIwID6oLouqKAe1IC9pTsFiUPIwIDImKZAiC0A1IdWfUH7eIZe1MDEtKAe1IC9f3rMe4SrjU596U5YqIZe1UcFi3s6iC0A1IcUlVd7OT57eIZe1I0zpWGzoTSWbKsRjWSnYWGRaKpAlVSFfVSz0KqUlVdOlLpEqMDLqUcRYTcIrLZbcMsInLZYbTQOuLZ3nUDBbTsOkWH7cI0mJICA03sYfVSrb3aMlVGzoIZe1I0MG7aUG7aT0KAe1IC9qU5Yq6sYYUGzt6cFa45RpIZe1LCmJICA0WGRuWFMeTS7lWq7f3cRZWGblV0IwIDOsKAe1IC9YVGbdVcrbVdO080AnKAe1IC9iVsMYWGblV0IwIHiJICA1IC9uIZe1Lp1nKZAiC0A1ICA02PIwIDTuLoumC0A1XPmJICA0WGRuWFMeTS7lWq7f3t7YVcMbIZe1LQOJXPm12me1IC90UqMl3cvb30IwIDLsKAe1IC9ZVGbZ4r7v3G6080AjLPmJICA03sYYUGztOsziVtI080A0IsUcLDAmLDAmI0mJICA0TczqWGzjIZe1Mp3nKZOiC0A1IcYb4SWeWCIwID1rKAe1IC9Y3HB8TSrbIZe1I0IiC0A1IcrY2EnbVcWq4CIwIDInMD3q8DLsMD3iC0A1IdRmUGFqU6UiTS3080AmKAe1IC90UqMlVGzoIZe1I0Lp8EUG7aUG70IiC0A1IdMr3HBl3d7CUoIwIGUYVHMbKAe1IC9fUCIwICIqI0mJICA0WGzmIZe1MpEuKZTiC0A1IcnbUdO080AoLpOkMp6iC0A1Id7b2HO080A0vUJLvhStvxkrv4wWv4wWvK0AwKStvTwxvegQvhCqvg+MvUCdI0mJICA0TsziVtI080A0IsUcMSIvMcIrI0mJICA03cbd4HO080AuLQEkLCmJICA03sMYVG6080AmKZatMDLsLDArKAe1IC9pWHbiUPIwIDAiC0A1IdWfUH7eIZe1MpImKAe1IC9p4GFmU6Yb4SWeWCIwIDEsLCmJICA03sYY3GRDVsnl30IwICIZUcUG7aUG7aT0KAe1IC9p4GFmURMq2SnbIZe1LPmJICA03sYY3GR54S7q4CIwID3oLCmJICA03sYlWrMeTS7lWoIwIH7oWS6iC0A1IdBY4Svq6t7vVG6080AnKAe1IC9p4GFmUR9YUGbr3oIwID6mKAe1IC9p4GFaVtWL4SWeWE7f3t7YVcMbIZe1LCmJICA03sYYUGzt7GbpWGFkTs6080AoLCmJICA0VGzZT57fVsu080BxC0A1ICA02CIwIDOrLPumKAe1ICA1Ida080AtLZAkLAe1IHqiC0A1IdMq3czhURWfUH7eIZe1M0mJICA03sYY3GRQ4GFaVtWPTS7fW5L080AnLZ6JXPm12me1IC9ZVGbZ4r7v3G6080AjLPmJICA03sYYUGztQGbd4H7E459bTt7fVsu080AmKAe1IC9l3cbd4SvQ4GFmURBYWG1080A0I0mJICA03sYY3GR8TSrbIZe1I0IiC0A1IdMeT5Bb6GFq4CIwICI0KAe1IC9p4GFmUR7v3G6080AsMCmJICA0TczqWGzjIZe18DEuKZAiC0A1IcYb4SWeWCIwIDImLCmJICA03cFa45RpIZe1LCmJICA0T5BmQcFjUPIwICI0KAe1IC9p4GFmURMeTS7lWqMlVGzoIZe1I0LsMZAmLDAmLCIiC0A1IdMeT5Bb6sYYUGztQGbd4H7DVsnl30IwICIZUcUG7aUG7aT0KAe1IC9p4GFaVtWE459bTt7fVsu080ApLQAiC0A1IdRmUGFqU6UiTS3080AmKAe1IC9p4GFmU6nfUsYq6sYYUGzt6cFa45RpIZe1LCmJICA04SO080A0LPIiC0A1Id7l3CIwIDTn8CumKAe1IC9iUSUqIZe1LZEkLCmJICA0TSnm4GE080AoMQ6iC0A1Id9fUsYqIZe18D1nKZAiC0A1IdMZTSnbIZe1LCuuLZErLQapKAe1IC9pWHbiUPIwIDAiC0A1IdWfUH7eIZe18DTmKAe1IC9p4GFmU6Yb4SWeWCIwIDImLCmJICA03sYY3GRDVsnl30IwICIZTQEuTsLoUQT0KAe1IC9p4GFmURMq2SnbIZe1LPmJICA03sYY3GR54S7q4CIwID1sLCmJICA03sYlWrMeTS7lWoIwIH7oWS6iC0A1IdBY4Svq6t7vVG6080AnKAe1IC9p4GFmUR9YUGbr3oIwID6mKAe1IC9p4GFaVtWL4SWeWE7f3t7YVcMbIZe1LCmJICA03sYYUGzt7GbpWGFkTs6080AoLCmJICA0VGzZT57fVsu080BxC0A1ICA02CIwIDOrLPumKAe1ICA1Ida080AtLQ1kLAe1IHqiC0A1IdMq3czhURWfUH7eIZe18PmJICA03sYY3GRQ4GFaVtWPTS7fW5L080AnLZ6JXPm12me1IC9ZVGbZ4r7v3G6080AjLPmJICA03sYYUGztQGbd4H7E459bTt7fVsu080AmKAe1IC9l3cbd4SvQ4GFmURBYWG1080A0KtMqVt9YUs6lUSrrVGFqUSOlLCzO4SMqW59b3o/cjVXdkx5bhftbhfql6GbZ3qFoWFymMPqoM0qmLPumLCumL0vmVc30KAe1IC9p4GFmU6vYVS6080A06GbZ3qFoWFymMPqoM0qmLPumLCumL0IiC0A1IdMeT5Bb6GFq4CIwIC9O4SMpO59q5pArKQIsKQAnKZAmKZAoI0mJICA03sYY3GR625BbIZe1LZAq8CmJICA0TczqWGzjIZe18DLpKZAiC0A1IcYb4SWeWCIwIDLmLCmJICA03cFa45RpIZe1LCmJICA0T5BmQcFjUPIwICI0KAe1IC9p4GFmURMeTS7lWqMlVGzoIZe1I0LsMZAmLDAmLCIiC0A1IdMeT5Bb6sYYUGztQGbd4H7DVsnl30IwICIZ7aUG7aUGI0mJICA03sYYUGzt7GboUSMq4SzkIZe1LCmJICA0W5BaT57b7cnYUoIwIDAiC0A1IdMeT5BbQGbd4H7Q4GFaVtWPTS7fW5L080AmKAe1IC9fUCIwICIpI0mJICA0WGzmIZe1MQLpKZAiC0A1IcnbUdO080ArMZLkLCmJICA0TSnm4GE080AoMQ6iC0A1Id9fUsYqIZe18DTpKZAiC0A1IdMZTSnbIZe1LCup8Q1uMp3sKAe1IC9pWHbiUPIwIDAiC0A1IdWfUH7eIZe1LpAmKAe1IC9p4GFmU6Yb4SWeWCIwIDLmLCmJICA03sYY3GRDVsnl30IwICIZUcUG7aUG7aT0KAe1IC9p4GFmURMq2SnbIZe1LPmJICA03sYY3GR54S7q4CIwIDLmLCmJICA03sYlWrMeTS7lWoIwIH7oWS6iC0A1IdBY4Svq6t7vVG6080AmKAe1IC9p4GFmUR9YUGbr3oIwIDAiC0A1IdMeTS7lWqnfUsYq7GbpWGFkTs6080AmKAe1IC9p4GFaVtWE45MqTSvZUPIwIDAiC0A1IcnlTsFq4SzkIZe12me1ICA1Id1080AtLQLkLCmJICA1IC9vIZe1MZ1pKZAJICBzKAe1IC9pWH9l4sR54S7q4CIwIDTiC0A1IdMeT5Bb6sYYUGzt6cFa45RpIZe1LAfzKCBxC0A1IcMi4SMhRHbmUPIwICqnKAe1IC9p4GFaVtWL4SWeWE7f3cRZWGblV0IwIDAiC0A1Iczo4SWfVbMeT5Bb6GFq4CIwICIl3t7l3cFdUPzbV5RiT57bUCymKrBfTt7r3cRpKrBfTtMB3dOl6GbZ3qFoWFymMoqoM0qm8PunMCuo8CvmVc30KAe1IC9p4GFmU6vYVS6080A06GbZ3qFoWFymMoqoM0qm8PunMCuo8CIiC0A1IdMeT5Bb6GFq4CIwIC9O4SMpO59q5pAtKQIsKQAvKZEqKZIuI0mJICA03sYY3GR625BbIZe1LZAq8CmJICA0TczqWGzjIZe18D3qKZAiC0A1IcYb4SWeWCIwIDLmLCmJICA03cFa45RpIZe1LCmJICA0T5BmQcFjUPIwICI0KAe1IC9p4GFmURMeTS7lWqMlVGzoIZe1I0LsMZAmLDAmLCIiC0A1IdMeT5Bb6sYYUGztQGbd4H7DVsnl30IwICIZ7aUG7aUGI0mJICA03sYYUGzt7GboUSMq4SzkIZe1LCmJICA0W5BaT57b7cnYUoIwIDAiC0A1IdMeT5BbQGbd4H7Q4GFaVtWPTS7fW5L080AmKAe1IC9fUCIwICIrI0mJICA0WGzmIZe1MQ3qKZAiC0A1IcnbUdO080Ao8CumKAe1IC9YVHBeTPIwIDIrMPmJICA03cbd4HO080ApLZ1kLCmJICA03sMYVG6080AmKZLvLp1vLp3uKAe1IC9pWHbiUPIwIDAiC0A1IdWfUH7eIZe1LpAmKAe1IC9p4GFmU6Yb4SWeWCIwIDLmLCmJICA03sYY3GRDVsnl30IwICIZUcUG7aUG7aT0KAe1IC9p4GFmURMq2SnbIZe1LPmJICA03sYY3GR54S7q4CIwIDLmLCmJICA03sYlWrMeTS7lWoIwIH7oWS6iC0A1IdBY4Svq6t7vVG6080AmKAe1IC9p4GFmUR9YUGbr3oIwIDAiC0A1IdMeTS7lWqnfUsYq7GbpWGFkTs6080AmKAe1IC9p4GFaVtWE45MqTSvZUPIwIDAiC0A1IcnlTsFq4SzkIZe12me1ICA1Id1080AnMp1kLCmJICA1IC9vIZe1MpIqKZAJICBzKAe1IC9pWH9l4sR54S7q4CIwIDTiC0A1IdMeT5Bb6sYYUGzt6cFa45RpIZe1LAfz5O==\",\n" +
                "        \"iconList\": \"Srq=\",\n" +
                "        \"lineList\": \"Srq=\",\n" +
                "        \"progressList\": \"Srq=\",\n" +
                "        \"iconComponentList\": \"Srq=\",\n" +
                "        \"coverHeight\": 2340,\n" +
                "        \"coverWidth\": 1080,\n" +
                "        \"zipUrl\": \"content/android-countdown/13650032/1597906636995/72053922f36199adc6cdbd85650cdb58.zip\",\n" +
                "        \"screenshot\": \"content/android-countdown/13650032/1597906636995/84501627709bb22d7cdeabb04f13d712.jpg?x-oss-process=style/widget.preview\",\n" +
                "        \"fontId\": 1681,\n" +
                "        \"fontCt\": \"\",\n" +
                "        \"shadowList\": \"StiJICA0TsnfTsj625BbIZe1KQEiC0A1IdMeTS7lWqnfUsYq7GboUSMq4SzkIZe1LCmJICA0Vt9fUsbk6sYY3GROT57eIZe1I0IiC0A1IdMeT5BbQcFjUPIwICI0KAe1IC9p4GFmURBYWG1080A0I0mJICA03sYY3GR625BbIZe1LQIuKAe1IC90Vt7qVsq080AuLDAkLCmJICA04GRfUsYqIZe1LQTmKAe1IC9oTS7fW5L080AmKAe1IC9Y3HB8TSrbIZe1I0IiC0A1IdMeT5Bb6sYYUGztOsziVtI080A0IpOmLDAmLDAmI0mJICA03sYY3GRQ4GFaVtWL4SWeWEMlVGzoIZe1I0McUaUG7aUG70IiC0A1IdMeTS7lWq7f3cRZWGblV0IwIDLnLCmJICA0W5BaT57b7cnYUoIwIDAiC0A1IdMeT5BbQGbd4H7Q4GFaVtWPTS7fW5L080AmKAe1IC9fUCIwICImI0mJICA0WGzmIZe1MZOmKZAiC0A1IcnbUdO080AvLPumKAe1IC9YVHBeTPIwIDIrMPmJICA03cbd4HO080AuLQEkLCmJICA03sMYVG6080AmKZatMDLsLDArKAe1IC9pWHbiUPIwIDAiC0A1IdWfUH7eIZe1MpImKAe1IC9p4GFmU6Yb4SWeWCIwIDEsLCmJICA03sYY3GRDVsnl30IwICIZUcUcUcT0KAe1IC9p4GFmURMq2SnbIZe1LPmJICA03sYY3GR54S7q4CIwIDLmLCmJICA03sYlWrMeTS7lWoIwIH7oWS6iC0A1IdBY4Svq6t7vVG6080AmKAe1IC9p4GFmUR9YUGbr3oIwIDAiC0A1IdMeTS7lWqnfUsYq7GbpWGFkTs6080AmKAe1IC9p4GFaVtWE45MqTSvZUPIwIDAiC0A1IcnlTsFq4SzkIZe12me1ICA1Id1080ArLZCkLCmJICA1IC9vIZe1MZOuKZAJICBzKAe1IC9p4GFmU6nfUsYq6sYYUGzt6cFa45RpIZe1LIHiKAe1IC9p4GFaVtWE459bTt7fVsu080ApLQQiC0A1IdRmUGFqU6UiTS3080AmKAe1IC9p4GFaVtWL4SWeWE7f3cRZWGblV0IwIDAiC0A1Iczo4SWfVbMeT5Bb6GFq4CIwIDAl3t7l3cFdUPzbV5RiT57bUCymKrBfTt7r3cRpKrBfTtMB3dOl6GbZ3qFoWFymMoqoM0qm8PunMCuo8CvmVc30KAe1IC9p4GFmU6vYVS6080A06GbZ3qFoWFymMoqoM0qm8PunMCuo8CIiC0A1IdMeT5Bb6GFq4CIwIC9O4SMpO59q5pJAmKAe1IC9p4GzmUSJAe1IC9p4GFmURWfUH7eIZe1LQZ6KAe1IC9p4GFaVtWE459bTt7fVsu080ApLQZcZAmKAe1IC92iUSRq5scq7LdI0KAe1IC9pTsFiUPIwIDAkLCmJICA03t7vVG6080AnMDLsLCmJICA03sMYVG6080AmKZLlKAe1IC9p4GFaVtWE459bTt7fVsu080AsMQJcZAmKAe1IC92iUSRq5scq7LdIbj9KAe1IC9p4GFmURWfUH7eIZe1LQZ6KAe1IC9p4GFaVtWE459bTt7fVsu080ApLQZcZAmKAe1IC92iUSRq5scq7LdIZ6iC0A1IcFi4SWkVSRkWCIwIDAiC0A1IcnlTsFq4SzkIZe12me1ICA1Id70KCBzKAe1IC9p4GzmUSJOUJJAlaM0KNzlWFBOUSRIPlRAnPLE0NT04lCslaJ3PT1VlPzlsJYlppYUnpAnWUhLCIAIpUAsJZOupUOficIlCLsbPoZOlCsd7yIlePRpLISlpppfPIbbiH703VT0vTHbvh==\",\n" +
                "        \"progressLineList\": \"Srq=\",\n" +
                "        \"articleTitle\": \"\",\n" +
                "        \"articleLink\": \"\",\n" +
                "        \"articleLinkType\": 0,\n" +
                "        \"time\": 1597906631864,\n" +
                "        \"extend\": \"{\\n  \\\"isLongWidget\\\": true\\n}\",\n" +
                "        \"like\": 0,\n" +
                "        \"isLike\": false,\n" +
                "        \"uv\": 0,\n" +
                "        \"articleLinkIcon\": \"\",\n" +
                "        \"user\": null,\n" +
                "        \"font\": {\n" +
                "          \"id\": 1681,\n" +
                "          \"name\": \"314434feabb529f7b128ea48271d0ecd\",\n" +
                "          \"srcName\": \"流星语\",\n" +
                "          \"forVip\": false,\n" +
                "          \"md5\": \"314434feabb529f7b128ea48271d0ecd\",\n" +
                "          \"url\": \"http://cdn.example/fonts/ttf/35b32fe528b29cf2ab7e0d48c365cb62/f34f472ae7e7558538fa147cdbccee26.ttf\",\n" +
                "          \"icon\": \"\",\n" +
                "          \"size\": 1700532224,\n" +
                "          \"pvIcon\": \"\",\n" +
                "          \"dlIcon\": \"\"\n" +
                "        }\n" +
                "      }";

        return json;
    }

    /**
     * Second built-in config with the same shape, parsed into iceWidgetConfig when the class
     * loads.
     */
    private static String iceWidgetJson() {
        // Uses the same fields and nesting as spongeWidgetJson, with different values, including a
        // nested font object and the escaped extend document.
        String json = "{\n" +
                "        \"id\": 3450,\n" +
                "        \"title\": \"冰\",\n" +
                "        \"desc\": \"简约时间插件\",\n" +
                "        \"cover\": \"content/android-countdown/13650032/1597982093531/6d47603f386d20cdeb22acc90e7139d8.jpg\",\n" +
                "        \"version\": \"8\",\n" +
                "        \"forVip\": false,\n" +
                "        \"originX\": \"0\",\n" +
                "        \"originY\": \"0\",\n" +
                "        \"baseOnHeightPx\": \"1436\",\n" +
                "        \"baseOnWidthPx\": \"918\",\n" +
                "        \"defaultTextSize\": \"72\",\n" +
                "        \"defaultScale\": \"24\",\n" +
                "        \"previewUrl\": \"content/android-countdown/13650032/1597982093531/02eda6c964923ee28a9fbc3941419dfd.jpg\",\n" +
                "        \"previewBg\": \"content/android-countdown/13650032/1597982093531/02eda6c964923ee28a9fbc3941419dfd.jpg\",\n" +
                "        \"textList\": \"StiJICA0TcWDVt9kU5I080ApM0mJICA0TsnfTsj625BbIZe1KQEiC0A1IdMeTS7lWqMlVGzoIZe1I0MG7ZAmLDAmLCIiC0A1Ic9lWH7lVPIwID3nM0urKAe1IC9eUSbd4HO080AsLCmJICA0T5BmQcFjUPIwICI0KAe1IC9jT5YLUSvdWG1080AoLQOtMD1pMZOtKAe1IC9r3G7YWGRGVGFdIZe1L0mJICA0TcWDVsnl30IwICIZLpYG7aUG7aT0KAe1IC9pW5BmVt9qOc3080BcTSnpUPmJICA04SO080A0LCIiC0A1Id7l3CIwIDTtLPurKAe1IC9iUSUqIZe1LQLrKZ3rKAe1IC9qU5YqIZe1Ibj5LDMWICA1IHm1ICA1SrOmLRq1ICA1XCA1ICBV7DAr5RjELDUWI0mJICA0TsziVtI080A0IsUc7aUG7aUGI0mJICA03cbd4HO080AtLDIkLZ6iC0A1IdMZTSnbIZe1LZEkLCmJICA0WsbaWG1080AtMQOiC0A1Icbp6sYfVSrb3b7b2HO080BcTSnpUPmJICA0UczkWFBYWG1080A0KtMqVt9YUs6lUSrrVGFqUSOlLCzjTSbjVsIl7czkWCzYLQIuTQ9bUZBY8D1rMDTpUZasLp70MpOm8GOvTsToMCvqWGT0KAe1IC9p4GbjVSRoOsziVtI080A0IqUG7aUG70IiC0A1Id7b2H7Q4GFaVtWPTS7fW5L080AmKAe1IC9qU5Yq6sYYUGzt7GboUSMq4SzkIZe1MD6iC0A1IcFi4SWkVSRkWCIwIDEiC0A1IcnlTsFq4SzkIZe12me1ICA1Id1080AqLQakLCmJICA1IC9vIZe1MZaqKZAJICBzKAe1IC9qU5Yq6sYYUGzt7GbpWGFkTs6080AnMOfz5O==\",\n" +
                "        \"iconList\": \"Srq=\",\n" +
                "        \"lineList\": \"Srq=\",\n" +
                "        \"progressList\": \"Srq=\",\n" +
                "        \"iconComponentList\": \"Srq=\",\n" +
                "        \"coverHeight\": 2340,\n" +
                "        \"coverWidth\": 1080,\n" +
                "        \"zipUrl\": \"\",\n" +
                "        \"screenshot\": \"content/android-countdown/13650032/1597982093531/6d47603f386d20cdeb22acc90e7139d8.jpg?x-oss-process=style/widget.preview\",\n" +
                "        \"fontId\": 1690,\n" +
                "        \"fontCt\": \"\",\n" +
                "        \"shadowList\": \"Srq=\",\n" +
                "        \"progressLineList\": \"StiJICA0TsnfTsj625BbIZe1KQEiC0A1IdMeTS7lWqnfUsYq7GboUSMq4SzkIZe1LQLsKAe1IC9p4GFmUR7v3G6080ArLQIiC0A1Ic9lWH7lVPIwID3rMoumKAe1IC9eUSbd4HO080AoLCmJICA03H9lUt9b3tL080AmKZ6iC0A1Id9YUGbr3oIwIDAiC0A1Id9lWGFqUPIwIDAkLCmJICA0T5BmQcFjUPIwICI0KAe1IC9p4GFmURMeTS7lWqMlVGzoIZe1I0LmLDAmLDAmLCIiC0A1IdMeT5Bb6sYYUGztQGbd4H7DVsnl30IwICIZLDBcUcUcUcT0KAe1IC9p4GFaVtWE459bTt7fVsu080ApLQTiC0A1IdRmUGFqU6UiTS3080AoKAe1IC9p4GFmU6nfUsYq6sYYUGzt6cFa45RpIZe1Lp6iC0A1IcbaIZe1IZE0KAe1IC9qVtA080AtLp3kLCmJICA0VGRcWCIwICqpLQakLCmJICA0TSnm4GE080AoMQ6iC0A1Id9fUsYqIZe1LQLoLPumKAe1IC9pTsFiUPIwIDAkMDLvMDEtLomJICA03t7vVG6080AmKAe1IC9t4S7q4CIwIDEsMDAiC0A1IdMeT5BbPGRfUsYqIZe1LZAiC0A1IdMeT5BbOsziVtI080A0IsUc7aUG7aUGI0mJICA03H9lUt9b3tM625BbIZe1MZOiC0A1IdMeT5Bb6t7vVG6080AnKAe1IC9p4GFmURWfUH7eIZe1LQTqLCmJICA03H9lUt9b3tMDVsnl30IwICIZUcUcUcUcUcT0KAe1IC9p4Gzt6sYYUGztIZe1WH9rUPmJICA03GFfVd7QWHbiUPIwIDAiC0A1IdMeT5Bb6cFa45RpIZe1LQAmKAe1IC9p4GFaVtWL4SWeWE7f3t7YVcMbIZe1MomJICA03sYYUGzt7GbpWGFkTs6080AnLCmJICA0VGzZT57fVsu080BxC0A1ICA02CIwID6mLPumKAe1ICA1Ida080AtMD3kLAe1IHqiC0A1IdMq3czhURWfUH7eIZe1M0mJICA03sYY3GRQ4GFaVtWPTS7fW5L080AqM1fz5O==\",\n" +
                "        \"articleTitle\": \"\",\n" +
                "        \"articleLink\": \"\",\n" +
                "        \"articleLinkType\": 0,\n" +
                "        \"time\": 1597982092637,\n" +
                "        \"extend\": \"{\\n  \\\"isLongWidget\\\": true\\n}\",\n" +
                "        \"like\": 0,\n" +
                "        \"isLike\": false,\n" +
                "        \"uv\": 21,\n" +
                "        \"articleLinkIcon\": \"\",\n" +
                "        \"user\": null,\n" +
                "        \"font\": {\n" +
                "          \"id\": 1690,\n" +
                "          \"name\": \"a128a2ef0a885463f9634b7408d9cf24\",\n" +
                "          \"srcName\": \"（云朵朵）猫头鹰和猫 Bold\",\n" +
                "          \"forVip\": false,\n" +
                "          \"md5\": \"a128a2ef0a885463f9634b7408d9cf24\",\n" +
                "          \"url\": \"http://cdn.example/fonts/ttf/35b32fe528b29cf2ab7e0d48c365cb62/e5ee844497ed3ad6a5fb2eb2fd24ee68.ttf\",\n" +
                "          \"icon\": \"\",\n" +
                "          \"size\": 12034408448,\n" +
                "          \"pvIcon\": \"\",\n" +
                "          \"dlIcon\": \"\"\n" +
                "        }\n" +
                "      }";

        return json;
    }
}
