/*
 * Holds one store as seven strings: its name, address and picture address, the flags isPark and
 * isTakeSelf, and separate business hours for work days and weekends. No setter checks or converts
 * its value, and the class is Serializable so a store can be passed whole.
 */
package com.mivaro.afterservice.model.store;

import java.io.Serializable;

/**
 * A store where goods can be handed in or picked up.
 */
public class StoreDataBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String storeName;
    private String storeAddress;
    private String imageUrl;
    /**
     * Kept as a string, not a boolean. The class defines no values for it, so compare it with what
     * the source sends.
     */
    private String isPark;
    private String isTakeSelf;
    /**
     * Work-day and weekend hours are kept in two fields, and nothing here chooses between them.
     */
    private String workDayBusinessHours;
    private String weekendBusinessHours;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsPark() {
        return isPark;
    }

    public void setIsPark(String isPark) {
        this.isPark = isPark;
    }

    public String getIsTakeSelf() {
        return isTakeSelf;
    }

    public void setIsTakeSelf(String isTakeSelf) {
        this.isTakeSelf = isTakeSelf;
    }

    public String getWorkDayBusinessHours() {
        return workDayBusinessHours;
    }

    public void setWorkDayBusinessHours(String workDayBusinessHours) {
        this.workDayBusinessHours = workDayBusinessHours;
    }

    public String getWeekendBusinessHours() {
        return weekendBusinessHours;
    }

    public void setWeekendBusinessHours(String weekendBusinessHours) {
        this.weekendBusinessHours = weekendBusinessHours;
    }
}
