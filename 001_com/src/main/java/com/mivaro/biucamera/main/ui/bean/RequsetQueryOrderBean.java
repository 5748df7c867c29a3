/*
 * Request parameters for an order or product query: a device id plus seven goods and client
 * descriptors. All eight fields are free-form strings that start null. The sample in the class
 * comment leaves every value blank, so this class fixes no accepted values.
 */
package com.mivaro.biucamera.main.ui.bean;

public class RequsetQueryOrderBean {

    /**
     * applt :
     * goodsCategory :
     * goodsSubCategory :
     * goodsType :
     * source :
     * terminalType :
     * userType :
     */
    private String applt;
    /**
     * deviceId is the only field missing from the sample in the class comment; it stays null
     * unless it is set.
     */
    private String deviceId;
    private String goodsCategory;
    /**
     * goodsCategory and goodsSubCategory are independent strings; nothing checks that the
     * sub-category belongs to the category.
     */
    private String goodsSubCategory;
    private String goodsType;
    private String source;
    private String terminalType;
    private String userType;


    /**
     * The name applt is kept in the field, getter and setter alike, so anything that looks the
     * property up by name must use that spelling.
     */
    public String getApplt() {
        return applt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGoodsCategory() {
        return goodsCategory;
    }

    public String getGoodsSubCategory() {
        return goodsSubCategory;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getSource() {
        return source;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getUserType() {
        return userType;
    }

    public void setApplt(String applt) {
        this.applt = applt;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGoodsCategory(String goodsCategory) {
        this.goodsCategory = goodsCategory;
    }

    public void setGoodsSubCategory(String goodsSubCategory) {
        this.goodsSubCategory = goodsSubCategory;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
