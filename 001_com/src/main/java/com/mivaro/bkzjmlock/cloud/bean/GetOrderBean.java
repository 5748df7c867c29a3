/*
 * Serializable holder for one order with its invoice details: fourteen string fields, each stored
 * exactly as set with no parsing or validation. Only the implicit no-arg constructor exists, so an
 * instance starts with every field null and is filled one setter at a time. No toString is
 * defined, so printing it shows only the class name and hash code.
 */
package com.mivaro.bkzjmlock.cloud.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the serialized form is tied to the current field list; any
 * field change breaks reading instances stored earlier.
 */
public class GetOrderBean implements Serializable {

    private String orderNo;
    private String invoiceStatus;
    /**
     * payAmount is a string, so its decimal format is whatever the producer wrote, and nothing
     * here rounds or checks it.
     */
    private String payAmount;
    private String goodsNo;
    private String packageName;
    private String clientName;
    /**
     * invoiceUrl is stored without validation and may be null when no invoice was set.
     */
    private String invoiceUrl;
    private String clientTaxCode;
    private String rightsCategory;
    private String saveDays;
    private String invoiceContentType;
    /**
     * monthFlag and openFlag are strings rather than booleans, so any yes/no meaning depends on
     * the text values that callers compare against.
     */
    private String monthFlag;
    private String openFlag;
    private String createTime;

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
