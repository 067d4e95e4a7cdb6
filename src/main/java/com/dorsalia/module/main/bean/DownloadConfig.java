package com.dorsalia.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What DownloadService downloads and how it reports it. Passed to the service as the
 * "apk_download_config" extra. Left unset: the default download folder, the file name from the URL,
 * the service's channel, the app icon and the package's file provider; a notification with
 * percentage and a retry on failure are on, installing the APK afterwards is off.
 */
public class DownloadConfig implements Parcelable {
    private String url;
    private String path;
    private String filename;
    private boolean showNotification = true;
    private int notificationId = 1;
    private String channelId;
    private String channelName;
    private int notificationIcon;
    private boolean installApk;
    private String authority;
    private boolean showPercentage = true;
    private boolean reDownload = true;

    public DownloadConfig() {
    }

    protected DownloadConfig(Parcel in) {
        url = in.readString();
        path = in.readString();
        filename = in.readString();
        showNotification = in.readByte() != 0;
        notificationId = in.readInt();
        channelId = in.readString();
        channelName = in.readString();
        notificationIcon = in.readInt();
        installApk = in.readByte() != 0;
        authority = in.readString();
        showPercentage = in.readByte() != 0;
        reDownload = in.readByte() != 0;
    }

    public static final Creator<DownloadConfig> CREATOR = new Creator<DownloadConfig>() {
        @Override
        public DownloadConfig createFromParcel(Parcel in) {
            return new DownloadConfig(in);
        }

        @Override
        public DownloadConfig[] newArray(int size) {
            return new DownloadConfig[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(filename);
        dest.writeByte((byte) (showNotification ? 1 : 0));
        dest.writeInt(notificationId);
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeInt(notificationIcon);
        dest.writeByte((byte) (installApk ? 1 : 0));
        dest.writeString(authority);
        dest.writeByte((byte) (showPercentage ? 1 : 0));
        dest.writeByte((byte) (reDownload ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    public boolean isInstallApk() {
        return installApk;
    }

    public void setInstallApk(boolean installApk) {
        this.installApk = installApk;
    }

    public String getAuthority() {
        return authority;
    }

    public boolean isShowPercentage() {
        return showPercentage;
    }

    public boolean isReDownload() {
        return reDownload;
    }
}
