package com.mivaro.afterservice.model.order;

import java.io.Serializable;

/**
 * Flat order data where every field is a String. Nothing is checked or defaulted, so any field not
 * set stays null.
 */
public class OrderData implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String category;
	
	/**
	 * cmmdtyCtgry is the value matching AsSubCommTypeBean, and category is stored apart from it.
	 */
	private String cmmdtyCtgry;
	
	private String serviceTypeName;
	
	private String warrantyType;
	
	/**
	 * Kept as a plain String; no time format is enforced here.
	 */
	private String respectServiceTime;
	
	private String modeId;
	
	private String customerName;
	
	private String mobilePhoneNum;
	
	/**
	 * addressCode and address are set separately, and nothing here keeps them consistent.
	 */
	private String addressCode;
	
	private String address;
	
	private String serviceDesc;
	
	/**
	 * Mirrors AsRepairReasonBean. Setting the code does not update the description, or the
	 * reverse.
	 */
	private String faultTypeCode;
	
	private String faultTypeDesc;

	/**
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return the cmmdtyCtgry
     */
    public String getCmmdtyCtgry() {
        return cmmdtyCtgry;
    }

    /**
     * @param cmmdtyCtgry the cmmdtyCtgry to set
     */
    public void setCmmdtyCtgry(String cmmdtyCtgry) {
        this.cmmdtyCtgry = cmmdtyCtgry;
    }

    /**
     * @return the serviceTypeName
     */
    public String getServiceTypeName() {
        return serviceTypeName;
    }

    /**
     * @param serviceTypeName the serviceTypeName to set
     */
    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    /**
     * @return the warrantyType
     */
    public String getWarrantyType() {
        return warrantyType;
    }

    /**
     * @param warrantyType the warrantyType to set
     */
    public void setWarrantyType(String warrantyType) {
        this.warrantyType = warrantyType;
    }

    /**
     * @return the respectServiceTime
     */
    public String getRespectServiceTime() {
        return respectServiceTime;
    }

    /**
     * @param respectServiceTime the respectServiceTime to set
     */
    public void setRespectServiceTime(String respectServiceTime) {
        this.respectServiceTime = respectServiceTime;
    }

    /**
     * @return the modeId
     */
    public String getModeId() {
        return modeId;
    }

    /**
     * @param modeId the modeId to set
     */
    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    /**
     * @return the customerName
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * @param customerName the customerName to set
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * @return the mobilePhoneNum
     */
    public String getMobilePhoneNum() {
        return mobilePhoneNum;
    }

    /**
     * @param mobilePhoneNum the mobilePhoneNum to set
     */
    public void setMobilePhoneNum(String mobilePhoneNum) {
        this.mobilePhoneNum = mobilePhoneNum;
    }

    /**
     * @return the addressCode
     */
    public String getAddressCode() {
        return addressCode;
    }

    /**
     * @param addressCode the addressCode to set
     */
    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the serviceDesc
     */
    public String getServiceDesc() {
        return serviceDesc;
    }

    /**
     * @param serviceDesc the serviceDesc to set
     */
    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    /**
     * @return the faultTypeCode
     */
    public String getFaultTypeCode() {
        return faultTypeCode;
    }

    /**
     * @param faultTypeCode the faultTypeCode to set
     */
    public void setFaultTypeCode(String faultTypeCode) {
        this.faultTypeCode = faultTypeCode;
    }

    /**
     * @return the faultTypeDesc
     */
    public String getFaultTypeDesc() {
        return faultTypeDesc;
    }

    /**
     * @param faultTypeDesc the faultTypeDesc to set
     */
    public void setFaultTypeDesc(String faultTypeDesc) {
        this.faultTypeDesc = faultTypeDesc;
    }

	
	
}
