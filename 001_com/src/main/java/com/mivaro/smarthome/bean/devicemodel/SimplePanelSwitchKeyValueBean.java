/*
 * Describes one switch value of a simple panel and makes it Parcelable. writeToParcel writes value
 * and then name, and the constructor reads them in that same order.
 */
package com.mivaro.smarthome.bean.devicemodel;

import android.os.Parcel;
import android.os.Parcelable;

/** One value of a simple panel's switch key: the status value and the name shown for it. */
public class SimplePanelSwitchKeyValueBean implements Parcelable {

    private String value;
    private String name;

    /**
     * This is the only constructor, so the class offers no way to build an instance except from a
     * Parcel.
     */
    public SimplePanelSwitchKeyValueBean(Parcel in) {
        value = in.readString();
        name = in.readString();
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(name);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances when unparceling.
     */
    public static final Creator<SimplePanelSwitchKeyValueBean> CREATOR = new Creator<SimplePanelSwitchKeyValueBean>() {
        @Override
        public SimplePanelSwitchKeyValueBean createFromParcel(Parcel source) {
            return new SimplePanelSwitchKeyValueBean(source);
        }

        @Override
        public SimplePanelSwitchKeyValueBean[] newArray(int size) {
            return new SimplePanelSwitchKeyValueBean[size];
        }
    };
}
