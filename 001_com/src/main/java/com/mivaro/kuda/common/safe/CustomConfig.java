/*
 * Holds one safe zone as a plain value object that moves two ways. Gson turns a list of these
 * objects into the JSON string stored in a device custom config. The parcel constructor and
 * writeToParcel carry a single zone between screens, and they must read and write the nine fields
 * in the same order and with matching types: four strings, two doubles, two ints, then a string.
 */
package com.mivaro.kuda.common.safe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One safe zone of the watch: a point (latitude/longitude with its district, city and place
 * name), the radius step (radius = (radiusValue + 1) * 500 m), the warning choice, and whether the
 * zone is switched on ("1"). Stored on the server as JSON in the device's custom config and passed
 * between the safe-zone screens as a parcel.
 */
public class CustomConfig implements Parcelable {
    private String polid;
    private String key;
    private String district;
    private String city;
    private double latitude;
    private double longitude;
    /**
     * This is a radius step, not a distance. By the formula in the class comment, 0 gives 500 m
     * and 3 gives (3 + 1) * 500 = 2000 m.
     */
    private int radiusValue;
    private int wornValue;
    /**
     * A string flag rather than a boolean. The list screen treats exactly "1" as on and any other
     * value, null included, as off, and flips it between "1" and "0".
     */
    private String isOpenSwitch;

    public CustomConfig() {
    }

    /**
     * Reads the fields back in writeToParcel's order and with its types. A type mismatch, such as
     * readInt where a double was written, would misread every later field.
     */
    protected CustomConfig(Parcel in) {
        polid = in.readString();
        key = in.readString();
        district = in.readString();
        city = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        radiusValue = in.readInt();
        wornValue = in.readInt();
        isOpenSwitch = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(polid);
        dest.writeString(key);
        dest.writeString(district);
        dest.writeString(city);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(radiusValue);
        dest.writeInt(wornValue);
        dest.writeString(isOpenSwitch);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's parcel code uses this CREATOR to rebuild zones, including a CustomConfig put into
     * an intent extra.
     */
    public static final Creator<CustomConfig> CREATOR = new Creator<CustomConfig>() {
        @Override
        public CustomConfig createFromParcel(Parcel in) {
            return new CustomConfig(in);
        }

        @Override
        public CustomConfig[] newArray(int size) {
            return new CustomConfig[size];
        }
    };

    public String getPolid() { return polid; }
    public void setPolid(String polid) { this.polid = polid; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public int getRadiusValue() { return radiusValue; }
    public void setRadiusValue(int radiusValue) { this.radiusValue = radiusValue; }
    public int getWornValue() { return wornValue; }
    public void setWornValue(int wornValue) { this.wornValue = wornValue; }
    public String getIsOpenSwitch() { return isOpenSwitch; }
    public void setIsOpenSwitch(String isOpenSwitch) { this.isOpenSwitch = isOpenSwitch; }
}
