/*
 * Holds one local album entry (path, name, time, header id, video flag and a video-length string)
 * and is Parcelable, so it can travel in Intent extras between the album and player screens.
 * Equality and hashing use only the path.
 */
package com.mivaro.biucamera.main.ui.localalbum;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class WjaLocalAlbumBean implements Parcelable {
    private String path;
    private String name;
    private String time;
    private int headerId;
    private boolean isVideo;
    private String videoLong;

    public WjaLocalAlbumBean() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; reordering would shift
     * every later value.
     */
    public WjaLocalAlbumBean(Parcel in) {
        path = in.readString();
        name = in.readString();
        time = in.readString();
        headerId = in.readInt();
        // The boolean travels as a byte, 1 or 0, and any nonzero byte reads back as true.
        isVideo = in.readByte() != 0;
        videoLong = in.readString();
    }

    /**
     * Parcelable requires CREATOR so getParcelableExtra can rebuild instances.
     */
    public static final Creator<WjaLocalAlbumBean> CREATOR = new Creator<WjaLocalAlbumBean>() {
        @Override
        public WjaLocalAlbumBean createFromParcel(Parcel in) {
            return new WjaLocalAlbumBean(in);
        }

        @Override
        public WjaLocalAlbumBean[] newArray(int size) {
            return new WjaLocalAlbumBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeString(time);
        parcel.writeInt(headerId);
        parcel.writeByte((byte) (isVideo ? 1 : 0));
        parcel.writeString(videoLong);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getVideoLong() {
        return videoLong;
    }

    public void setVideoLong(String videoLong) {
        this.videoLong = videoLong;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two beans are equal when their paths match, whatever their other fields hold; list
        // removal in the album screen relies on this.
        if (obj instanceof WjaLocalAlbumBean) {
            WjaLocalAlbumBean mData = (WjaLocalAlbumBean) obj;
            return this.path.equals(mData.getPath());
        }
        // Objects that are not beans fall back to identity comparison.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes only the path, matching equals; a null path hashes to 0.
        return path != null ? path.hashCode() : 0;
    }
}
