/*
 * Pairs a display tag name with a program type id, both strings. It is Parcelable so a tag can be
 * written to a Parcel and rebuilt.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FilmTagBean implements Parcelable {
    /**
     * tagName : 院线片
     * programTypeId : 10101
     * */
    private String tagName;
    /**
     * Kept as a String even though the sample id is numeric, so it is passed on exactly as
     * received.
     */
    private String programTypeId;

    public FilmTagBean() {
    }

    public String getProgramTypeId() {
        return programTypeId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setProgramTypeId(String programTypeId) {
        this.programTypeId = programTypeId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        // For logging; null fields print as null.
        return "FilmTagBean{" +
                "tagName='" + tagName + '\'' +
                ", programTypeId='" + programTypeId + '\'' +
                '}';
    }

    public static final Creator<FilmTagBean> CREATOR = new Creator<FilmTagBean>() {
        @Override
        public FilmTagBean createFromParcel(Parcel source) {
            return new FilmTagBean(source);
        }

        @Override
        public FilmTagBean[] newArray(int size) {
            return new FilmTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // tagName is written first, then programTypeId. The Parcel constructor reads in that same
        // order, so the two methods must change together.
        dest.writeString(this.tagName);
        dest.writeString(this.programTypeId);
    }

    public FilmTagBean(Parcel in) {
        this.tagName = in.readString();
        this.programTypeId = in.readString();
    }
}
