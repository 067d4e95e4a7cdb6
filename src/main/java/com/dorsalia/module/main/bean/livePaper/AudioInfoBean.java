package com.dorsalia.module.main.bean.livePaper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A music track chosen for a live wallpaper: a local mp3 (LocalAudioListActivity) or a downloaded
 * online one (OnLineMusicListFragment). Returned to VideoProcessActivity as the extra
 * "live_paper_selected_audio_path"; url is the file path, duration in milliseconds.
 */
public class AudioInfoBean implements Parcelable {
    private String title;
    private String album;
    private String displayName;
    private String artist;
    private long duration;
    private long size;
    private String url;

    public AudioInfoBean() {
    }

    protected AudioInfoBean(Parcel in) {
        title = in.readString();
        album = in.readString();
        displayName = in.readString();
        artist = in.readString();
        duration = in.readLong();
        size = in.readLong();
        url = in.readString();
    }

    public static final Creator<AudioInfoBean> CREATOR = new Creator<AudioInfoBean>() {
        @Override
        public AudioInfoBean createFromParcel(Parcel in) {
            return new AudioInfoBean(in);
        }

        @Override
        public AudioInfoBean[] newArray(int size) {
            return new AudioInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(album);
        dest.writeString(displayName);
        dest.writeString(artist);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeString(url);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
