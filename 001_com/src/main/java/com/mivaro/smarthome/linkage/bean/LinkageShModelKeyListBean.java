/*
 * Describes one key entry: eighteen scalar strings for naming, units, type, min and max bounds,
 * flags, descriptions and values, plus five string lists k, v, icon, iconCode and snV. It has no
 * logic beyond accessors and Android parcelling. writeToParcel emits fourteen strings, then the
 * five lists, then four more strings. The Parcel constructor reads them back in that order, and
 * CREATOR wires that constructor into Parcel readers such as the key list nested in
 * LinkageDevicesBean.
 */
package com.mivaro.smarthome.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LinkageShModelKeyListBean implements Parcelable {
    private String actionData;
    private String actionDesc;
    /**
     * The list fields hold whatever references the setters or Parcel gave them; nothing here
     * copies them.
     */
    private List<String> icon;
    private List<String> iconCode;
    /**
     * Flag-like values are kept as strings and copied as-is; nothing here converts or checks them.
     */
    private String isAction;
    private String isCondition;
    private List<String> k;
    private String key;
    /**
     * max and min are strings; this class neither parses them nor checks that min is at most max,
     * so callers must parse them before comparing.
     */
    private String max;
    private String min;
    private String mutexProperty;
    private String name;
    private String rangeDesc;
    private String snPropertyId;
    private List<String> snV;
    private String status;
    private String subValueRange;
    private String symbol;
    private String type;
    private String unit;
    private String unitDesc;
    private List<String> v;
    private String value;

    /**
     * Leaves every field null.
     */
    public LinkageShModelKeyListBean() {
    }

    public String getActionData() {
        return this.actionData;
    }

    public String getActionDesc() {
        return this.actionDesc;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this bean.
     */
    public List<String> getIcon() {
        return this.icon;
    }

    public List<String> getIconCode() {
        return this.iconCode;
    }

    public String getIsAction() {
        return this.isAction;
    }

    public String getIsCondition() {
        return this.isCondition;
    }

    public List<String> getK() {
        return this.k;
    }

    public String getKey() {
        return this.key;
    }

    public String getMax() {
        return this.max;
    }

    public String getMin() {
        return this.min;
    }

    public String getMutexProperty() {
        return this.mutexProperty;
    }

    public String getName() {
        return this.name;
    }

    public String getRangeDesc() {
        return this.rangeDesc;
    }

    public String getSnPropertyId() {
        return this.snPropertyId;
    }

    public List<String> getSnV() {
        return this.snV;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSubValueRange() {
        return this.subValueRange;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public String getType() {
        return this.type;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getUnitDesc() {
        return this.unitDesc;
    }

    public List<String> getV() {
        return this.v;
    }

    public String getValue() {
        return this.value;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    /**
     * Keeps the caller's reference without copying it.
     */
    public void setIcon(List<String> icon) {
        this.icon = icon;
    }

    public void setIconCode(List<String> iconCode) {
        this.iconCode = iconCode;
    }

    public void setIsAction(String isAction) {
        this.isAction = isAction;
    }

    public void setIsCondition(String isCondition) {
        this.isCondition = isCondition;
    }

    public void setK(List<String> k) {
        this.k = k;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMutexProperty(String mutexProperty) {
        this.mutexProperty = mutexProperty;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRangeDesc(String rangeDesc) {
        this.rangeDesc = rangeDesc;
    }

    public void setSnPropertyId(String snPropertyId) {
        this.snPropertyId = snPropertyId;
    }

    public void setSnV(List<String> snV) {
        this.snV = snV;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubValueRange(String subValueRange) {
        this.subValueRange = subValueRange;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitDesc(String unitDesc) {
        this.unitDesc = unitDesc;
    }

    public void setV(List<String> v) {
        this.v = v;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: fourteen strings, then five string lists, then four
        // strings; the Parcel constructor must follow it exactly.
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.unit);
        dest.writeString(this.unitDesc);
        dest.writeString(this.type);
        dest.writeString(this.min);
        dest.writeString(this.max);
        dest.writeString(this.snPropertyId);
        dest.writeString(this.mutexProperty);
        dest.writeString(this.isCondition);
        dest.writeString(this.isAction);
        dest.writeString(this.rangeDesc);
        dest.writeString(this.symbol);
        dest.writeString(this.subValueRange);
        // writeStringList writes a count, or -1 for null, then each string; each list's slot must
        // be read with createStringArrayList, not readString.
        dest.writeStringList(this.k);
        dest.writeStringList(this.v);
        dest.writeStringList(this.icon);
        dest.writeStringList(this.iconCode);
        dest.writeStringList(this.snV);
        // These four strings come after the lists, so inserting a new string field among the first
        // fourteen on one side only would shift every list read.
        dest.writeString(this.value);
        dest.writeString(this.status);
        dest.writeString(this.actionData);
        dest.writeString(this.actionDesc);
    }

    /**
     * Used by CREATOR; each read mirrors writeToParcel step for step.
     */
    public LinkageShModelKeyListBean(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.unit = in.readString();
        this.unitDesc = in.readString();
        this.type = in.readString();
        this.min = in.readString();
        this.max = in.readString();
        this.snPropertyId = in.readString();
        this.mutexProperty = in.readString();
        this.isCondition = in.readString();
        this.isAction = in.readString();
        this.rangeDesc = in.readString();
        this.symbol = in.readString();
        this.subValueRange = in.readString();
        // createStringArrayList returns null for a written count of -1, so null lists stay null
        // after the round trip.
        this.k = in.createStringArrayList();
        this.v = in.createStringArrayList();
        this.icon = in.createStringArrayList();
        this.iconCode = in.createStringArrayList();
        this.snV = in.createStringArrayList();
        this.value = in.readString();
        this.status = in.readString();
        this.actionData = in.readString();
        this.actionDesc = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels the type.
     */
    public static final Creator<LinkageShModelKeyListBean> CREATOR = new Creator<LinkageShModelKeyListBean>() {

        @Override // android.os.Parcelable.Creator
        public LinkageShModelKeyListBean createFromParcel(Parcel source) {
            return new LinkageShModelKeyListBean(source);
        }

        @Override // android.os.Parcelable.Creator
        public LinkageShModelKeyListBean[] newArray(int size) {
            // Returns an array of the given size whose slots are all null; the framework fills
            // them.
            return new LinkageShModelKeyListBean[size];
        }
    };
}
