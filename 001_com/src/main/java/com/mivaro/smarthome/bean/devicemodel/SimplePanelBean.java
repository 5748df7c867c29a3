/*
 * Parcelable description of a simple panel: one switch key plus a list of display keys. Fields are
 * public and also have getters and setters. The only constructor reads from a Parcel, so instances
 * come from that constructor and the CREATOR.
 */
package com.mivaro.smarthome.bean.devicemodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SimplePanelBean implements Parcelable {

    public SimplePanelSwitchKeyBean switchKey ;
    public List<SimplePanelDisplayKeyBean> displayKey ;

    public SimplePanelBean(Parcel in) {
        this.switchKey = in.readParcelable(SimplePanelSwitchKeyBean.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList below. A null list written there reads
        // back as null, and each element is rebuilt with SimplePanelDisplayKeyBean.CREATOR.
        this.displayKey = in.createTypedArrayList(SimplePanelDisplayKeyBean.CREATOR);
    }

    public List<SimplePanelDisplayKeyBean> getDisplayKey() {
        return displayKey;
    }

    public SimplePanelSwitchKeyBean getSwitchKey() {
        return switchKey;
    }

    public void setDisplayKey(List<SimplePanelDisplayKeyBean> displayKey) {
        this.displayKey = displayKey;
    }

    public void setSwitchKey(SimplePanelSwitchKeyBean switchKey) {
        this.switchKey = switchKey;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor: switchKey first, then displayKey.
        dest.writeParcelable(this.switchKey, flags);
        dest.writeTypedList(this.displayKey);
    }

    public static final Parcelable.Creator<SimplePanelBean> CREATOR = new Parcelable.Creator<SimplePanelBean>() {
        @Override
        public SimplePanelBean createFromParcel(Parcel source) {
            return new SimplePanelBean(source);
        }

        @Override
        public SimplePanelBean[] newArray(int size) {
            return new SimplePanelBean[size];
        }
    };
}
