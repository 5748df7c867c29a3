/*
 * Parcelable description of a simple panel's switch key: its key name and the list of enumerated
 * values it can take. writeToParcel writes key and then enumMap, and the Parcel constructor, the
 * only one, reads them in that order using SimplePanelSwitchKeyValueBean.CREATOR.
 */
package com.mivaro.smarthome.bean.devicemodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SimplePanelSwitchKeyBean implements Parcelable{

    public String key ;
    public List<SimplePanelSwitchKeyValueBean> enumMap ;

    public SimplePanelSwitchKeyBean(Parcel in) {
        this.key = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.enumMap = in.createTypedArrayList(SimplePanelSwitchKeyValueBean.CREATOR);
    }

    public List<SimplePanelSwitchKeyValueBean> getEnumMap() {
        return enumMap;
    }

    public String getKey() {
        return key;
    }

    public void setEnumMap(List<SimplePanelSwitchKeyValueBean> enumMap) {
        this.enumMap = enumMap;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeTypedList(this.enumMap);
    }

    public static final Parcelable.Creator<SimplePanelSwitchKeyBean> CREATOR = new Parcelable.Creator<SimplePanelSwitchKeyBean>() {
        @Override
        public SimplePanelSwitchKeyBean createFromParcel(Parcel source) {
            return new SimplePanelSwitchKeyBean(source);
        }

        @Override
        public SimplePanelSwitchKeyBean[] newArray(int size) {
            return new SimplePanelSwitchKeyBean[size];
        }
    };
}
