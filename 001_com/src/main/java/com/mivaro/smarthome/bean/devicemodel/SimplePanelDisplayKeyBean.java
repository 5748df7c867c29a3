/*
 * Parcelable description of one display key on a simple panel, with its key name, type, unit, a
 * switch value and a list of enumerated values. The Parcel constructor and writeToParcel handle
 * the four strings in the same order and then the enumMap list, so any new field must be added at
 * the same position in both. No other constructor exists.
 */
package com.mivaro.smarthome.bean.devicemodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SimplePanelDisplayKeyBean implements Parcelable{

    public String key ;
    public String type ;
    public String unit ;
    public String switchValue ;
    /**
     * Elements are SimplePanelSwitchKeyValueBean objects, rebuilt through that class's CREATOR
     * when read.
     */
    public List<SimplePanelSwitchKeyValueBean> enumMap ;

    public SimplePanelDisplayKeyBean(Parcel in) {
        this.key = in.readString();
        this.type = in.readString();
        this.unit = in.readString();
        this.switchValue = in.readString();
        // Uses createTypedArrayList, so a null enumMap written with writeTypedList stays null
        // after reading, and an empty one becomes an empty ArrayList.
        this.enumMap = in.createTypedArrayList(SimplePanelSwitchKeyValueBean.CREATOR);
    }

    public List<SimplePanelSwitchKeyValueBean> getEnumMap() {
        return enumMap;
    }

    public String getKey() {
        return key;
    }

    public String getSwitchValue() {
        return switchValue;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public void setEnumMap(List<SimplePanelSwitchKeyValueBean> enumMap) {
        this.enumMap = enumMap;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSwitchValue(String switchValue) {
        this.switchValue = switchValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.type);
        dest.writeString(this.unit);
        dest.writeString(this.switchValue);
        // writeTypedList writes each element's own parcel form without class names, which is why
        // reading needs the element CREATOR.
        dest.writeTypedList(this.enumMap);
    }

    public static final Parcelable.Creator<SimplePanelDisplayKeyBean> CREATOR = new Parcelable.Creator<SimplePanelDisplayKeyBean>() {
        @Override
        public SimplePanelDisplayKeyBean createFromParcel(Parcel source) {
            return new SimplePanelDisplayKeyBean(source);
        }

        @Override
        public SimplePanelDisplayKeyBean[] newArray(int size) {
            return new SimplePanelDisplayKeyBean[size];
        }
    };
}
