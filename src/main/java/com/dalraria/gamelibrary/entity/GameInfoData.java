/*
 * Holds one game's settings and progress, and carries them between components as a Parcelable, for
 * example in an intent extra. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, which CREATOR calls, reads them back in exactly that order. The two booleans are
 * stored as single bytes.
 */
package com.dalraria.gamelibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is public, so code can read or write it directly as well as through the accessors.
 */
public class GameInfoData implements Parcelable {

    public String name;
    public int type;
    public int barMode;
    public int index;
    public String gameUrl;
    public int gameId;
    public int orientation;
    public int rank;
    public int score;
    public int progress;

    public boolean landscape;
    public boolean fullscreen;

    public String getGameUrl() {
        return gameUrl;
    }

    public void setBarMode(int barMode) {
        this.barMode = barMode;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public int getBarMode() {
        return barMode;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public int getGameId() {
        return gameId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Lets callers create an empty instance and fill it in through the setters.
     */
    public GameInfoData() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, ints and bytes, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: a field added here must be read at the same position in
        // GameInfoData(Parcel), or every later value is read into the wrong field.
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.barMode);
        dest.writeInt(this.index);
        dest.writeString(this.gameUrl);
        dest.writeInt(this.gameId);
        dest.writeInt(this.orientation);
        dest.writeInt(this.rank);
        dest.writeInt(this.score);
        dest.writeInt(this.progress);
        // Each boolean is written as byte 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.landscape ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fullscreen ? (byte) 1 : (byte) 0);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Reads in the same order writeToParcel writes; the two methods must change together.
     */
    public GameInfoData(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
        this.barMode = in.readInt();
        this.index = in.readInt();
        this.gameUrl = in.readString();
        this.gameId = in.readInt();
        this.orientation = in.readInt();
        this.rank = in.readInt();
        this.score = in.readInt();
        this.progress = in.readInt();
        this.landscape = in.readByte() != 0;
        this.fullscreen = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR field to rebuild instances, for example through
     * getParcelableExtra.
     */
    public static final Creator<GameInfoData> CREATOR = new Creator<GameInfoData>() {
        @Override
        public GameInfoData createFromParcel(Parcel source) {
            return new GameInfoData(source);
        }

        @Override
        public GameInfoData[] newArray(int size) {
            return new GameInfoData[size];
        }
    };
}
