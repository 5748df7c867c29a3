/*
 * Moves one album entry between Android components as a Parcel. The Creator rebuilds it through
 * the protected constructor, which reads path, time, the video flag and headerId in exactly the
 * order writeToParcel writes them.
 */
package com.mivaro.smarthome.ezcamera.ui.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One capture or recording of the local album: its file name under the album folder, the day it was
 * taken (the header it is grouped under), and whether it is a video.
 */
public class AlbumBean implements Parcelable {
    private String path;
    private String time;
    private boolean video;
    private int headerId;

    public AlbumBean() {
    }

    /**
     * The reads must keep writeToParcel's order: both strings are read by position, so swapping
     * two reads would silently put each value into the other field.
     */
    protected AlbumBean(Parcel in) {
        path = in.readString();
        time = in.readString();
        // The flag travels as one byte: writeToParcel stores 1 for a video and 0 otherwise, and
        // any nonzero byte reads back as true.
        video = in.readByte() != 0;
        headerId = in.readInt();
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            return new AlbumBean(in);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(time);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeInt(headerId);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }
}
