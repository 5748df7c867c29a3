/*
 * Serializable holder for one priced entry, built only through a seven-argument constructor that
 * fills every field except originPriceFlag. The String-taking methods named getOriginPrice,
 * getPrice, getPriceLabel and getRightsNo assign their field, so the same name reads with no
 * argument and writes with one.
 */
package com.mivaro.bkzjmlock.cloud.bean;

import java.io.Serializable;

public class DataBeanProjectsNew implements Serializable {

    private String goodsNo;
    private String price;
    /**
     * Stays null after construction because the constructor takes no value for it; only
     * setOriginPriceFlag assigns it.
     */
    private String originPriceFlag;
    private String originPrice;
    private String priceLabel;
    private String rightsName;
    private String rightsNo;
    /**
     * The false initializer is always overwritten by the constructor argument, and no no-arg
     * constructor exists, so every instance starts from the value passed in.
     */
    private boolean selected = false;

    public DataBeanProjectsNew(String goodsNo, String price, String originPrice, String priceLabel, String rightsName, String rightsNo, boolean selected) {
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
     * This overload stores its argument into originPrice and returns nothing; the next three
     * methods follow the same pattern for price, priceLabel and rightsNo.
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
