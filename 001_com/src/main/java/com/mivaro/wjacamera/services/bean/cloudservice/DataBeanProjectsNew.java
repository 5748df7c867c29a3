package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;

/**
 * Serializable price item used by CloudServiceTypeAdapter. rightsName, price, originPrice,
 * priceLabel, rightsNo and originPriceFlag feed one row, and selected records the user's tap. Four
 * fields are written by one-argument overloads that carry get names: getOriginPrice(String),
 * getPrice(String), getPriceLabel(String) and getRightsNo(String). The zero-argument versions of
 * those names read the fields.
 */
public class DataBeanProjectsNew implements Serializable {

    /**
     * goodsNo : S00001
     * originPriceFlag : 1
     * originPrice : 666.6
     * price : 888.6
     * priceLabel : 0001
     * rightsName : 45天视频回看
     * rightsNo : rightsNo1
     */

    private String goodsNo;
    private String originPriceFlag;//原价标记
    /**
     * originPrice and price are Strings, so they reach the adapter's setText as they are, for
     * example "666.6".
     */
    private String originPrice;//原价
    private String price;//价格
    private String priceLabel;//折扣标签
    private String rightsName;//产品名称
    private String rightsNo;//权益编号

    // 选中标记
    private boolean selected = false;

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

    /**
     * CloudServiceTypeAdapter calls this to clear every item and then mark the tapped one.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * Assigns originPrice despite the get name. No setOriginPrice exists.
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

    /**
     * Assigns rightsNo. The adapter compares the stored value with "0" to choose between the
     * renewal line and the original-price block.
     */
    public void getRightsNo(String rightsNo) {
        this.rightsNo = rightsNo;
    }

}
