package com.mivaro.smarthome.bean.scene;

import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

import java.util.List;

/**
 * One device category a default scene uses (light, air conditioner, water heater, air cleaner):
 * its four-character category code, name and image; the scene screen marks whether the user has
 * a bound device of it (added, with those devices) and whether its row is hidden.
 */
public class SceneCategoryBean {

    private String categoryId;
    private String categoryName;
    private String imageUrl;
    private transient boolean added;
    private transient boolean hide;
    private transient List<SmartDeviceInfo> fiterBindedList;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public List<SmartDeviceInfo> getFiterBindedList() {
        return fiterBindedList;
    }

    public void setFiterBindedList(List<SmartDeviceInfo> fiterBindedList) {
        this.fiterBindedList = fiterBindedList;
    }
}
