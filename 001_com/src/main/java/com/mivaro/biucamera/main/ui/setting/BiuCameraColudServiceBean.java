/*
 * Holds a service response as plain mutable fields: a code, a description, a time string and a
 * list of DataBean entries. Each entry carries goods and rights identifiers, price strings and a
 * selection flag. Nothing is validated or converted, so prices stay as text and every field except
 * selected stays null until its setter is called.
 */
package com.mivaro.biucamera.main.ui.setting;

import java.util.List;

public class BiuCameraColudServiceBean {
    private String code;
    /**
     * Stays null until setData is called, so callers that iterate the list need a null check.
     */
    private List<DataBean> data;
    private String desc;
    private String time;


    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Static nested class, so entries can be created without an outer bean instance; only selected
     * has an initial value, and the other fields start null.
     */
    public static class DataBean {
        private String goodsNo;
        private String originPrice; // 原价
        private String price; // 价格
        private String priceLabel; // 价格标签
        private String rightsName;  // 套餐名称
        private String rightsNo; // 权益编号
        private Boolean selected = false; // 是否选中套餐

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getOriginPrice() {
            return originPrice;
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

        /**
         * Returns the boxed flag as stored; after setSelected(null) this returns null, and
         * unboxing it in a condition would throw a NullPointerException.
         */
        public Boolean getSelected() {
            return selected;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPriceLabel(String priceLabel) {
            this.priceLabel = priceLabel;
        }

        public void setRightsName(String rightsName) {
            this.rightsName = rightsName;
        }

        public void setRightsNo(String rightsNo) {
            this.rightsNo = rightsNo;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

    }
}
