/*
 * Holds one order record from the order-list query, with every field as a string. The
 * purchase-record list reads five of them per row: createTime as shown, rightsCategory to pick the
 * service label and icon, saveDays with packageName for the duration line, and payAmount parsed as
 * a number for the price. The other fields, such as the invoice and client details and the order
 * number, are carried but not read by that list.
 */
package com.mivaro.biucamera.main.ui.cloud.bean;

import java.io.Serializable;

public class GetOrderBean implements Serializable {
    private String clientName;
    private String clientTaxCode;
    /**
     * Displayed unchanged; an empty or null value blanks the row's time.
     */
    private String createTime;
    private String goodsNo;
    private String invoiceContentType;
    private String invoiceStatus;
    private String invoiceUrl;
    private String monthFlag;
    private String openFlag;
    private String orderNo;
    private String packageName; //限期
    /**
     * Kept as text. The list parses it with Double.parseDouble and shows no price if it is null or
     * not numeric.
     */
    private String payAmount;
    /**
     * The list recognizes only "0" and "1"; any other value gets no label and a transparent icon.
     */
    private String rightsCategory;
    /**
     * Shown only when packageName is also non-empty.
     */
    private String saveDays;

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
