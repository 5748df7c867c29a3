/*
 * Carries a panel type id and its key set between Android components as a Parcelable.
 * writeToParcel writes tId and then keys, and the Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.mivaro.smarthome.bean.devicemodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快速操作面板model
 */
public class QuickOperationTemplate implements Parcelable {


    private String tId ;//面板类型ID
    private QuickOperationTemplateKeys keys;

    public QuickOperationTemplate() {
    }

    public QuickOperationTemplateKeys getKeys() {
        return keys;
    }

    public String gettId() {
        return tId;
    }

    public void setKeys(QuickOperationTemplateKeys keys) {
        this.keys = keys;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    /**
     * Lets Android rebuild instances from a parcel through the Parcel constructor.
     */
    public static final Creator<QuickOperationTemplate> CREATOR = new Creator<QuickOperationTemplate>() {
        public QuickOperationTemplate createFromParcel(Parcel source) {
            return new QuickOperationTemplate(source);
        }

        public QuickOperationTemplate[] newArray(int size) {
            return new QuickOperationTemplate[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tId);
        dest.writeParcelable(this.keys, flags);
    }

    public QuickOperationTemplate(Parcel parcel) {
        this.tId = parcel.readString();
        // The class loader of QuickOperationTemplateKeys lets the nested Parcelable be resolved
        // when reading.
        this.keys = parcel.readParcelable(QuickOperationTemplateKeys.class.getClassLoader());
    }

}
