/*
 * Holds the phone's brand, model, product name, OS version and SDK level.
 */
package com.calrovia.ble.bean;

/**
 * 手机的基本信息
 */
public class PhoneMessage {


    /**
     * 手机品牌
     */
    public String brand;

    /**
     * 手机型号
     */
    public String model;
    /**
     * 手机产品
     */
    public String product;

    /**
     * 手机的系统版本
     */
    public String osVersion;
    /**
     * 手机的SDK版本
     */
    public int sdkVersion;
    

    public void setBrand(String brand) {
        // Each setter writes under the instance lock. Because the fields are also public, a reader
        // sees these writes reliably only if it reads while holding the same lock.
        synchronized (this) {
            this.brand = brand;
        }
    }

    public void setModel(String model) {
        synchronized (this) {
            this.model = model;
        }
    }

    public void setOsVersion(String osVersion) {
        synchronized (this) {
            this.osVersion = osVersion;
        }
    }

    public void setProduct(String product) {
        synchronized (this) {
            this.product = product;
        }
    }

    public void setSdkVersion(int sdkVersion) {
        synchronized (this) {
            this.sdkVersion = sdkVersion;
        }
    }


    @Override
    public String toString() {
        return "PhoneMessage [brand=" + brand + ", model=" + model + ", product=" + product + ", osVersion=" + osVersion + ", sdkVersion=" + sdkVersion + "]";
    }

}
