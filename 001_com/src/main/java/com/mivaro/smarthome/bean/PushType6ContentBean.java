/*
 * Holds a modId and a list of DeviceStateBean entries and carries them across Parcel boundaries.
 * It has the same fields and parcel layout as PushType1ContentBean, but no merge or comparison
 * methods.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PushType6ContentBean implements Parcelable {

    private String modId;
    /**
     * Starts as an empty list, so getStateSet returns a non-null list until setStateSet replaces
     * it, possibly with null.
     */
    private ArrayList<DeviceStateBean> stateSet = new ArrayList<>();

    public String getModId() {
        return modId;
    }

    public ArrayList<DeviceStateBean> getStateSet() {
        return stateSet;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public void setStateSet(ArrayList<DeviceStateBean> stateSet) {
        this.stateSet = stateSet;
    }

    @Override
    public String toString() {
        return "PushType1ContentBean{" +
                "modId='" + modId + '\'' +
                ", stateSet=" + stateSet +
                '}';
    }

    public PushType6ContentBean() {
    }

    private PushType6ContentBean(Parcel in) {
        modId = in.readString();
        // The list is created before readTypedList because that call fills an existing list.
        // Entries are rebuilt by DeviceStateBean.CREATOR after modId, matching the order
        // writeToParcel uses.
        stateSet = new ArrayList<>();
        in.readTypedList(stateSet, DeviceStateBean.CREATOR);
    }

    public static final Creator<PushType6ContentBean> CREATOR = new Creator<PushType6ContentBean>() {
        @Override
        public PushType6ContentBean createFromParcel(Parcel in) {
            return new PushType6ContentBean(in);
        }

        @Override
        public PushType6ContentBean[] newArray(int size) {
            return new PushType6ContentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modId);
        dest.writeTypedList(stateSet);
    }
}
