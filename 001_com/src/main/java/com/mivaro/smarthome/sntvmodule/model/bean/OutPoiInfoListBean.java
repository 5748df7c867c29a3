/*
 * Holds one place entry with an address, a city name, an id and a name, all strings. It has the
 * same shape as PoiInfoBean, with out-prefixed id and name fields, but it is not Parcelable, so
 * converting one into the other means copying each field by hand.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

public class OutPoiInfoListBean {
    private String address;
    private String cityName;
    private String outPoiId;
    private String outPoiName;

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public String getOutPoiId() {
        return outPoiId;
    }

    public String getOutPoiName() {
        return outPoiName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setOutPoiId(String outPoiId) {
        this.outPoiId = outPoiId;
    }

    public void setOutPoiName(String outPoiName) {
        this.outPoiName = outPoiName;
    }


}
