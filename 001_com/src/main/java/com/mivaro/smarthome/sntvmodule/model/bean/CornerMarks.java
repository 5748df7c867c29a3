/*
 * Describes a corner badge for an item: an id, an image URL and an integer type. It is Parcelable
 * so it can be written to a Parcel and rebuilt, and it has a readable toString.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CornerMarks implements Parcelable {

    /**
     * id : 1
     * pic_url : https://pp.pptvimg.com/00_throughput/2516c35452e59cbac76b0c45533de452/02ee0d4f6b95c16bec2afe30adea93c3.png
     * type : 2
     */

    private String id;
    private String pic_url;
    /**
     * Numeric code as received; this class gives its values no meaning, and it is 0 when never
     * set.
     */
    private int type;

    public CornerMarks() {
    }

    public String getId() {
        return id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // For logging only; string fields appear in single quotes, and null fields print as null.
        return "CornerMarks{" +
                "id='" + id + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", type=" + type +
                '}';
    }

    public static final Parcelable.Creator<CornerMarks> CREATOR = new Parcelable.Creator<CornerMarks>() {
        @Override
        public CornerMarks createFromParcel(Parcel source) {
            return new CornerMarks(source);
        }

        @Override
        public CornerMarks[] newArray(int size) {
            return new CornerMarks[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, pic_url, then the int type, which is the same sequence the Parcel
        // constructor reads; both methods must change together.
        dest.writeString(this.id);
        dest.writeString(this.pic_url);
        dest.writeInt(this.type);
    }

    public CornerMarks(Parcel in) {
        this.id = in.readString();
        this.pic_url = in.readString();
        this.type = in.readInt();
    }
}
