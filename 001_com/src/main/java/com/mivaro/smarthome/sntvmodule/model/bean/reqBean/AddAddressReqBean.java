/*
 * Holds the fields of a request to add an address: free-text address, label, contact name and
 * phone, gender, house number, a location id and name, a device id and a source marker. Every
 * field is a String that starts as null and changes only through its setter. Nothing checks
 * format, length or presence, so a caller must fill whatever the receiving side needs before
 * sending.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.reqBean;

/**
 * Carries the same fields as EditAddressReqBean except addrNum, which only the edit request has.
 */
public class AddAddressReqBean {

    /**详细地址*/
    private String address;

    /**地址标签*/
    private String addressLabel;

    /**联系人*/
    private String contactName;

    /**联系电话*/
    private String contactPhone;

    /**设备id*/
    private String deviceId;

    /**性别*/
    private String gender;

    /**门牌号*/
    private String houseNumber;

    /**位置id信息*/
    private String poiId;

    /**位置名称信息*/
    private String poiName;

    /**来源字段*/
    private String source;

    /**
     * Getters return the stored reference unchanged, so a field that was never set reads as null.
     */
    public String getAddress() {
        return address;
    }

    public String getAddressLabel() {
        return addressLabel;
    }

    public String getContactName() {

        return contactName;
    }

    public String getContactPhone() {

        return contactPhone;
    }

    public String getDeviceId() {

        return deviceId;
    }

    public String getGender() {

        return gender;
    }

    public String getHouseNumber() {

        return houseNumber;
    }

    public String getPoiId() {

        return poiId;
    }

    public String getPoiName() {

        return poiName;
    }

    public String getSource() {

        return source;
    }

    public void setAddress(String address) {

        this.address = address;
    }

    public void setAddressLabel(String addressLabel) {

        this.addressLabel = addressLabel;
    }

    public void setContactName(String contactName) {

        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {

        this.contactPhone = contactPhone;
    }

    public void setDeviceId(String deviceId) {

        this.deviceId = deviceId;
    }

    public void setGender(String gender) {

        this.gender = gender;
    }

    public void setHouseNumber(String houseNumber) {

        this.houseNumber = houseNumber;
    }

    public void setPoiId(String poiId) {

        this.poiId = poiId;
    }

    public void setPoiName(String poiName) {

        this.poiName = poiName;
    }

    public void setSource(String source) {

        this.source = source;
    }
}
