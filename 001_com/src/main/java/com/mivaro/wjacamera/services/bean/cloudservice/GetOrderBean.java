package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;

/**
 * Serializable order record with fourteen String fields covering the order, the purchased package
 * and invoice details, each with a plain getter and setter. Every value stays a String, including
 * the amount, the creation time and the flags. Nothing is parsed or validated here, so any
 * conversion is left to the code that reads the values.
 */
public class GetOrderBean implements Serializable {

    /**
     * orderNo : P1234567890
     * goodsNo : S00002
     * rightsCategory : 1
     * packageName : 天钻
     * monthFlag : 1
     * invoiceStatus : 1
     * createTime : 1485420000000
     * payAmount : 54345
     * saveDays : 90
     * openFlag : 1
     * invoiceUrl : 1
     * clientTaxCode : XXXXXXXXXXX
     * clientName : XXXXXXXXXXX
     * invoiceContentType : 1
     */

    private String orderNo;// P1234567890
    private String goodsNo;// S00002
    private String rightsCategory;// 1
    private String packageName; // 天钻
    private String monthFlag; //1 月售
    private String invoiceStatus; //1
    /**
     * createTime is a string of digits in the example, and this class never converts it.
     */
    private String createTime;// 1485420000000
    /**
     * payAmount is held as text such as "54345". This class defines no unit or scale for it.
     */
    private String payAmount; //54345
    private String saveDays; // 90
    private String openFlag; // 1
    /**
     * invoiceUrl holds "1" in the example, so its content need not be a URL.
     */
    private String invoiceUrl; //1
    private String clientTaxCode; // XXXXXXXXXXX
    private String clientName; // XXXXXXXXXXX
    private String invoiceContentType; //1

    public String getClientName() {
        return clientName;
    }

    public String getClientTaxCode() {
        return clientTaxCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getInvoiceContentType() {
        return invoiceContentType;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public String getMonthFlag() {
        return monthFlag;
    }

    public String getOpenFlag() {
        return openFlag;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the raw text. Parse it, for example with Integer.parseInt, before doing any
     * arithmetic.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public String getRightsCategory() {
        return rightsCategory;
    }

    public String getSaveDays() {
        return saveDays;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientTaxCode(String clientTaxCode) {
        this.clientTaxCode = clientTaxCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setInvoiceContentType(String invoiceContentType) {
        this.invoiceContentType = invoiceContentType;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public void setMonthFlag(String monthFlag) {
        this.monthFlag = monthFlag;
    }

    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Stores the text as given, so an empty or non-numeric amount is accepted.
     */
    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setRightsCategory(String rightsCategory) {
        this.rightsCategory = rightsCategory;
    }

    public void setSaveDays(String saveDays) {
        this.saveDays = saveDays;
    }

}
