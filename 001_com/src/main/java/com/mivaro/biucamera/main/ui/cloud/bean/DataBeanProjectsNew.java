/*
 * Holds one purchasable item: goods and rights codes, the sale and original prices with a display
 * flag and a price label, the item name and a selection state. Every value is a string except the
 * selection flag. The constructor fills everything but originPriceFlag, which stays null until its
 * setter runs.
 */
package com.mivaro.biucamera.main.ui.cloud.bean;

import java.io.Serializable;

/**
 * 类说明:项目
 */

public class DataBeanProjectsNew implements Serializable {
    private String goodsNo;//物品编码      Wja001
    private String price;//物品价格        9.9  出售价
    private String originPrice;//原始物品价格 99.9
    /**
     * Not a constructor argument; it is set only through setOriginPriceFlag.
     */
    private String originPriceFlag;//原始物品价格是否显示
    private String priceLabel;//价格单位
    private String rightsName;//物品名称
    private String rightsNo;//合约服务编码
    private boolean selected;//是否选中

    public DataBeanProjectsNew(String goodsNo, String price, String originPrice, String priceLabel, String rightsName, String rightsNo, boolean selected) {
        // Overwritten by the selected argument a few lines below, so the argument decides the
        // initial state.
        this.selected = false;
        this.goodsNo = goodsNo;
        this.price = price;
        this.originPrice = originPrice;
        this.priceLabel = priceLabel;
        this.rightsName = rightsName;
        this.rightsNo = rightsNo;
        this.selected = selected;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getOriginPriceFlag() {
        return originPriceFlag;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getRightsName() {
        return rightsName;
    }

    public String getRightsNo() {
        return rightsNo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setOriginPriceFlag(String originPriceFlag) {
        this.originPriceFlag = originPriceFlag;
    }

    public void setRightsName(String rightsName) {
        this.rightsName = rightsName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Despite the get prefix, this String overload and the three that follow assign their field
     * and return nothing.
     */
    public void getOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public void getPrice(String price) {
        this.price = price;
    }

    public void getPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }

    public void getRightsNo(String rightsNo) {
        this.rightsNo = rightsNo;
    }
}
