/*
 * Parcelable holder for a single key definition, key1, used as the keys part of
 * QuickOperationTemplate. Its parcel form is just key1 written as a nested Parcelable, and the
 * Parcel constructor reads that one value back.
 */
package com.mivaro.smarthome.bean.devicemodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快速操作面板model
 */
public class QuickOperationTemplateKeys implements Parcelable {
    private QuickOperationTemplateKeysKey1 key1 ;

    public QuickOperationTemplateKeys() {
    }

    public QuickOperationTemplateKeysKey1 getKey1() {
        return key1;
    }

    public void setKey1(QuickOperationTemplateKeysKey1 key1) {
        this.key1 = key1;
    }

    public static final Creator<QuickOperationTemplateKeys> CREATOR = new Creator<QuickOperationTemplateKeys>() {
        public QuickOperationTemplateKeys createFromParcel(Parcel source) {
            return new QuickOperationTemplateKeys(source);
        }

        public QuickOperationTemplateKeys[] newArray(int size) {
            return new QuickOperationTemplateKeys[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A null key1 is written as null by writeParcelable and comes back as null on read.
        dest.writeParcelable(this.key1, flags);

    }

    public QuickOperationTemplateKeys(Parcel parcel) {
        this.key1 = parcel.readParcelable(QuickOperationTemplateKeysKey1.class.getClassLoader());
    }
}
