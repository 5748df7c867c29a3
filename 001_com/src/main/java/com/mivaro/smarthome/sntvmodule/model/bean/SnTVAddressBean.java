/*
 * Holds one contact address: region codes and names from province down to town, a point of
 * interest, contact details and several flag strings, all stored as text. It is Parcelable, and
 * writeToParcel and the Parcel constructor share one field order that begins with gender instead
 * of following declaration order. Two computed reads give meaning to stored codes: getGenderStr
 * maps the gender code to a form of address using the Gender constants, and isSelect tests
 * defaultFlag against a CurrentUseLabel constant. The gender codes are matched as exact strings,
 * so a padded value such as "2 " matches no case.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.utils.StringUtil;

/**  
 * 描述:地址
 */
public class SnTVAddressBean implements Parcelable {

    private String id;

    private String addrNum;

    private String addrTag;

    //联系人
    private String contactName;

    private String contactPhone;

    private String provinceCode;

    private String provinceName;

    private String cityCode;

    private String cityName;

    private String districtCode;

    private String districtName;

    /**
     * Holds a code string from the Gender interface, which getGenderStr turns into display text.
     */
    private String gender;

    private String poiId;

    private String poiName;

    private String townCode;

    private String townName;

    private String address;

    //门牌号
    private String houseNumber;

    /**
     * Read by isSelect, which treats only the value "1" as selected.
     */
    private String defaultFlag;

    private String addrType;

    private String custNum;

    //地址标签
    private String addressLabel;

    //当前使用地址标签
    private String currentUseLabel;

    public String getAddrNum() {
        return addrNum;
    }

    public String getAddrTag() {
        return addrTag;
    }

    public String getAddrType() {
        return addrType;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressLabel() {
        return addressLabel;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCurrentUseLabel() {
        return currentUseLabel;
    }

    public String getCustNum() {
        return custNum;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Maps the gender code to a form of address. Null, "1" and any code outside the Gender
     * constants give an empty string, so callers can append the result without a null check. For
     * example, "3" returns 女士 and "5" returns an empty string.
     */
    public String getGenderStr() {
        // This check must come before the switch, because a switch on a null String throws
        // NullPointerException.
        if (gender == null) {
            return "";
        }
        switch (gender) {
            case Gender.NO:
                return "";
            case Gender.MAN:
                return "先生";
            case Gender.WOMAN:
                return "女士";
            case Gender.SECRET:
                return "保密";
        }
        return "";
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getId() {
        return id;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getTownCode() {
        return townCode;
    }

    public String getTownName() {
        return townName;
    }

    /**
     * True only when defaultFlag equals CurrentUseLabel.SELECTED ("1"). "0" and any other value
     * read as not selected.
     */
    public boolean isSelect() {
        return StringUtil.equals(CurrentUseLabel.SELECTED, defaultFlag);
    }

    public void setAddrNum(String addrNum) {
        this.addrNum = addrNum;
    }

    public void setAddrTag(String addrTag) {
        this.addrTag = addrTag;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressLabel(String addressLabel) {
        this.addressLabel = addressLabel;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCurrentUseLabel(String currentUseLabel) {
        this.currentUseLabel = currentUseLabel;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * All twenty-three fields are parceled, so a copy read from a parcel keeps every field.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        // This sequence does not follow declaration order. A new field must be written and read at
        // the same position in this method and in the Parcel constructor, or every value after it
        // lands in the wrong field.
        dest.writeString(this.gender);
        dest.writeString(this.addrNum);
        dest.writeString(this.contactName);
        dest.writeString(this.contactPhone);
        dest.writeString(this.poiId);
        dest.writeString(this.poiName);
        dest.writeString(this.address);
        dest.writeString(this.houseNumber);
        dest.writeString(this.addressLabel);
        dest.writeString(this.currentUseLabel);
        dest.writeString(this.cityCode);
        dest.writeString(this.cityName);
        dest.writeString(this.id);
        dest.writeString(this.addrTag);
        dest.writeString(this.provinceCode);
        dest.writeString(this.provinceName);
        dest.writeString(this.districtCode);
        dest.writeString(this.districtName);
        dest.writeString(this.townCode);
        dest.writeString(this.townName);
        dest.writeString(this.defaultFlag);
        dest.writeString(this.addrType);
        dest.writeString(this.custNum);
    }

    /**
     * Used to build an address through the setters. Every field starts as null until it is set.
     */
    public SnTVAddressBean() {
    }

    /**
     * Must read in the same order writeToParcel writes, starting with gender and ending with
     * custNum.
     */
    public SnTVAddressBean(Parcel in) {
        this.gender = in.readString();
        this.addrNum = in.readString();
        this.contactName = in.readString();
        this.contactPhone = in.readString();
        this.poiId = in.readString();
        this.poiName = in.readString();
        this.address = in.readString();
        this.houseNumber = in.readString();
        this.addressLabel = in.readString();
        this.currentUseLabel = in.readString();
        this.cityCode = in.readString();
        this.cityName = in.readString();
        this.id = in.readString();
        this.addrTag = in.readString();
        this.provinceCode = in.readString();
        this.provinceName = in.readString();
        this.districtCode = in.readString();
        this.districtName = in.readString();
        this.townCode = in.readString();
        this.townName = in.readString();
        this.defaultFlag = in.readString();
        this.addrType = in.readString();
        this.custNum = in.readString();
    }

    /**
     * Android looks up this public static field by name during unmarshalling, so its name and type
     * must stay as they are. createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<SnTVAddressBean> CREATOR = new Creator<SnTVAddressBean>() {
        @Override public SnTVAddressBean createFromParcel(Parcel source) {
            return new SnTVAddressBean(source);
        }

        @Override public SnTVAddressBean[] newArray(int size) {
            return new SnTVAddressBean[size];
        }
    };

    /**
     * 性别 1: “无 ”2: “先生” 3: “女士”  4: “保密”
     */
    public interface Gender {
        /**
         * These must be compile-time String constants because getGenderStr uses them as switch
         * labels. Interface fields are implicitly static and final, which satisfies this.
         */
        String NO = "1";
        String MAN = "2";
        String WOMAN = "3";
        String SECRET = "4";
    }

    /**
     * 当前使用地址标签 0:未选中 1:选中
     */
    public interface CurrentUseLabel {
        /**
         * These are stored as strings, so isSelect compares text. A value such as "01" would not
         * count as selected.
         */
        String NO_SELECTED = "0";
        String SELECTED = "1";
    }

}
