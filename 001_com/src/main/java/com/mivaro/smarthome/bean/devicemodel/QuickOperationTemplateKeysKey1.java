/*
 * Describes one control key of a quick operation panel: its type, background, unit, step, key,
 * name, the list of selectable values and a keyArr list. It travels as a Parcelable, and
 * MinipanelTemplate also produces it by parsing JSON into maps of this type. The six strings are
 * written first, then values, then keyArr, and the Parcel constructor reads them in exactly that
 * order, so writeToParcel and the constructor must stay aligned.
 */
package com.mivaro.smarthome.bean.devicemodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速操作面板model
 */
@SuppressWarnings("all")
public class QuickOperationTemplateKeysKey1 implements Parcelable {
    private String type ;
    private String bg ;
    private String unit ;
    private String step ;
    private String key ;
    private String name ;
    /**
     * Each element is a QuickOperationTemplateKeysKey1Value, which is Serializable rather than
     * Parcelable.
     */
    private List<QuickOperationTemplateKeysKey1Value> values ;
    private List<QuickOperationTemplateKeysKeyArr> keyArr;

    /**
     * No-arg constructor for building an instance and filling it through the setters.
     */
    public QuickOperationTemplateKeysKey1() {
    }

    public String getBg() {
        return bg;
    }

    public String getKey() {
        return key;
    }

    public List<QuickOperationTemplateKeysKeyArr> getKeyArr() {
        return keyArr;
    }

    public String getName() {
        return name;
    }

    public String getStep() {
        return step;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public List<QuickOperationTemplateKeysKey1Value> getValues() {
        return values;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyArr(List<QuickOperationTemplateKeysKeyArr> keyArr) {
        this.keyArr = keyArr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValues(List<QuickOperationTemplateKeysKey1Value> values) {
        this.values = values;
    }

    public static final Creator<QuickOperationTemplateKeysKey1> CREATOR = new Creator<QuickOperationTemplateKeysKey1>() {
        public QuickOperationTemplateKeysKey1 createFromParcel(Parcel source) {
            return new QuickOperationTemplateKeysKey1(source);
        }

        public QuickOperationTemplateKeysKey1[] newArray(int size) {
            return new QuickOperationTemplateKeysKey1[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Embeds values and keyArr through their own toString, so the output nests each element's
        // text.
        return "QuickOperationTemplateKeysKey1{" +
                "type='" + type + '\'' +
                ", bg='" + bg + '\'' +
                ", unit='" + unit + '\'' +
                ", step='" + step + '\'' +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", values=" + values +
                ", keyArr=" + keyArr +
                '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.bg);
        dest.writeString(this.unit);
        dest.writeString(this.step);
        dest.writeString(this.key);
        dest.writeString(this.name);
        // writeList writes each element as a generic value, so the Serializable values are stored
        // with Java serialization.
        dest.writeList(this.values);
        dest.writeList(this.keyArr);

    }

    public QuickOperationTemplateKeysKey1(Parcel in) {
        this.type = in.readString();
        this.bg = in.readString();
        this.unit = in.readString();
        this.step = in.readString();
        this.key = in.readString();
        this.name = in.readString();
        // Fresh lists are created before readList fills them, so a list that was null when written
        // reads back as an empty list, not null.
        this.values = new ArrayList<QuickOperationTemplateKeysKey1Value>();
        // The element class loader lets the serialized values be resolved when read.
        in.readList(this.values, QuickOperationTemplateKeysKey1Value.class.getClassLoader());
        this.keyArr = new ArrayList<QuickOperationTemplateKeysKeyArr>();
        in.readList(this.keyArr, QuickOperationTemplateKeysKeyArr.class.getClassLoader());
    }
}
