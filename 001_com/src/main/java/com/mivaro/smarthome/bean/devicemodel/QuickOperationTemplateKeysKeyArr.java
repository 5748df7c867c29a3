/*
 * Describes one key of a multi-key quick operation and makes it Parcelable, so it can cross
 * Android component boundaries. writeToParcel and the Parcel constructor must handle the fields in
 * the same order (key, name, unit, values), or a read would assign values to the wrong fields.
 */
package com.mivaro.smarthome.bean.devicemodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** One key of a quick-operation item that shows several keys: its key, name, unit and values. */
public class QuickOperationTemplateKeysKeyArr implements Parcelable {

    private String key;
    private String name;
    private String unit;
    private List<QuickOperationTemplateKeysKey1Value> values;

    public QuickOperationTemplateKeysKeyArr() {
    }

    protected QuickOperationTemplateKeysKeyArr(Parcel in) {
        key = in.readString();
        name = in.readString();
        unit = in.readString();
        // A fresh list is created because readList appends into the list it is given. A null
        // values list written with writeList therefore reads back as this empty list, not as null.
        values = new ArrayList<>();
        // The element class's loader lets readList rebuild the values it unmarshals.
        in.readList(values, QuickOperationTemplateKeysKey1Value.class.getClassLoader());
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public List<QuickOperationTemplateKeysKey1Value> getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(unit);
        dest.writeList(values);
    }

    public static final Creator<QuickOperationTemplateKeysKeyArr> CREATOR = new Creator<QuickOperationTemplateKeysKeyArr>() {
        @Override
        public QuickOperationTemplateKeysKeyArr createFromParcel(Parcel source) {
            return new QuickOperationTemplateKeysKeyArr(source);
        }

        @Override
        public QuickOperationTemplateKeysKeyArr[] newArray(int size) {
            return new QuickOperationTemplateKeysKeyArr[size];
        }
    };
}
