/*
 * Carries one album file's path, name, day label, video flag, formatted video length and
 * sticky-header group id, and can be written to and rebuilt from a Parcel. Equality and hashing
 * depend only on the path, so list operations such as contains or remove match beans for the same
 * file even when their other fields differ.
 */
package com.mivaro.wjacamera.ui.localalbum;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * 设置类-本地相册界面数据file信息支撑bean
 */

public class WjaLocalAlbumBean implements Parcelable {

    private String path;
    private String time;
    private String name;
    private String videoLong;
    private boolean isVideo;
    private int headerId;

    public WjaLocalAlbumBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (path, name, time, headerId,
     * video byte, videoLong); changing the order on one side requires the same change on the
     * other.
     */
    public WjaLocalAlbumBean(Parcel in) {
        path = in.readString();
        name = in.readString();
        time = in.readString();
        headerId = in.readInt();
        isVideo = in.readByte() != 0;
        videoLong = in.readString();
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public String getVideoLong() {
        return videoLong;
    }

    public void setVideoLong(String videoLong) {
        this.videoLong = videoLong;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        boolean res;
        if (obj instanceof WjaLocalAlbumBean) {
            WjaLocalAlbumBean tempBean = (WjaLocalAlbumBean) obj;
            // Only the path is compared; two beans for the same file are equal even if their
            // labels or header ids differ.
            res = path.equals(tempBean.getPath());
        } else {
            res = super.equals(obj);
        }
        return res;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the path; a null path hashes to 0.
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeInt(headerId);
        // The flag is written as byte 1 or 0, and the Parcel constructor reads any non-zero byte
        // as true.
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeString(videoLong);
    }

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
}
