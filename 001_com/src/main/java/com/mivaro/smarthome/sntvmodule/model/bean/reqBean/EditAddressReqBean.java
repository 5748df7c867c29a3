/*
 * Holds the fields of a request to edit an existing address, identified by addrNum, together with
 * the full set of address values: text, label, contact name and phone, gender, house number,
 * location id and name, device id and source. All fields are Strings left null until set, and no
 * setter checks or transforms its argument.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.reqBean;

/**
 * Shares every field name with AddAddressReqBean and adds addrNum. The two types are unrelated, so
 * a value built as one cannot be passed where the other is expected, and each field has to be
 * copied across by hand.
 */
public class EditAddressReqBean {

    /**地址编号*/
    private String addrNum;

    /**详细地址*/
    private String address;

    /**地址标签*/
    private String addressLabel;

    /**姓名*/
    private String contactName;

    /**联系电话*/
    private String contactPhone;

    /**设备id*/
    private String deviceId;

    /**性别*/
    private String gender;

    /***门牌号*/
    private String houseNumber;

    /**位置id*/
    private String poiId;

    /**位置名称*/
    private String poiName;

    /**来源字段*/
    private String source;

    public String getAddrNum() {

        return addrNum;
    }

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

    /**
     * addrNum is stored as given; nothing here requires it to be non-null or non-empty.
     */
    public void setAddrNum(String addrNum) {

        this.addrNum = addrNum;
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
