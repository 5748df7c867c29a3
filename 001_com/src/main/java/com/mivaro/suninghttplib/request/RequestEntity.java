/*
 * Holds one string that can be passed between Android components as a Parcelable, and that
 * RequestParams.toString serializes with Gson to get it as an escaped JSON string. writeToParcel
 * and the Parcel constructor must keep the same one-string layout.
 */
package com.mivaro.suninghttplib.request;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestEntity implements Parcelable{
	private String value;

    public RequestEntity(String value) {
        setValue(value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String pValue) {
        value = pValue;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Only this single string is written, so the Parcel constructor reads exactly one string
        // back.
        dest.writeString(this.value);
    }

    public RequestEntity(Parcel in) {
        this.value = in.readString();
    }

    public static final Parcelable.Creator<RequestEntity> CREATOR = new Parcelable.Creator<RequestEntity>() {
        @Override
        public RequestEntity createFromParcel(Parcel source) {
            return new RequestEntity(source);
        }

        @Override
        public RequestEntity[] newArray(int size) {
            return new RequestEntity[size];
        }
    };
}
