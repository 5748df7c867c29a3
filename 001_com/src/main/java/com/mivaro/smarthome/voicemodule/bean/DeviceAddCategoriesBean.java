/*
 * Holds one device-add category (id, name, brand resource id, icon and background image URLs) and
 * moves it between Android components as a Parcelable. equals and hashCode both use all five
 * string fields, so two beans with the same values match in hash sets and in list comparisons such
 * as the one in HttpQueryDeviceAddCategoriesBean. writeToParcel and the private Parcel constructor
 * share one fixed field order, and CREATOR is how Android rebuilds an instance from a Parcel.
 */
package com.mivaro.smarthome.voicemodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备添加分类bean
 */
public class DeviceAddCategoriesBean implements Parcelable {
    public String categoryId;
    public String categoryName;
    public String resourceId;//分类对应的品牌资源id
    public String iconUrl;//品牌分类点击之前的图标
    public String imageUrl;//品牌分类背景图

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DeviceAddCategoriesBean other = (DeviceAddCategoriesBean) obj;
        // Each field check treats null as equal only to null and otherwise uses String.equals, so
        // a bean with categoryId null never equals one with categoryId "". Field order here does
        // not matter.
        if (categoryId == null) {
            if (other.categoryId != null)
                return false;
        } else if (!categoryId.equals(other.categoryId))
            return false;
        if (categoryName == null) {
            if (other.categoryName != null)
                return false;
        } else if (!categoryName.equals(other.categoryName))
            return false;
        if (imageUrl == null) {
            if (other.imageUrl != null)
                return false;
        } else if (!imageUrl.equals(other.imageUrl))
            return false;
        if (iconUrl == null) {
            if (other.iconUrl != null)
                return false;
        } else if (!iconUrl.equals(other.iconUrl))
            return false;
        if (resourceId == null) {
            if (other.resourceId != null)
                return false;
        } else if (!resourceId.equals(other.resourceId))
            return false;
        return true;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Fields are folded in with the usual 31-multiplier scheme, using 0 for null; with all
        // five fields null the result is 31^5 = 28629151. Int overflow wraps silently, which is
        // harmless for hashing. Equal beans give equal hashes because the same five fields are
        // used as in equals.
        result = prime * result + ((categoryId == null) ? 0 : categoryId.hashCode());
        result = prime * result + ((categoryName == null) ? 0 : categoryName.hashCode());
        result = prime * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
        result = prime * result + ((iconUrl == null) ? 0 : iconUrl.hashCode());
        result = prime * result + ((resourceId == null) ? 0 : resourceId.hashCode());
        return result;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "DeviceAddCategoriesBean [categoryId=" + categoryId + ", categoryName=" + categoryName + ", resourceId="
                + resourceId + ", iconUrl=" + iconUrl + ", imageUrl=" + imageUrl + "]";
    }

    /**
     * Leaves all five fields null until the setters or public fields are assigned.
     */
    public DeviceAddCategoriesBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is categoryId, categoryName, resourceId, imageUrl, iconUrl, and the Parcel
        // constructor reads in that same order. Every field is a String, so swapping two writes
        // would not fail; it would silently put imageUrl into iconUrl.
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(resourceId);
        dest.writeString(imageUrl);
        dest.writeString(iconUrl);
    }

    private DeviceAddCategoriesBean(Parcel p) {
        categoryId = p.readString();
        categoryName = p.readString();
        resourceId = p.readString();
        imageUrl = p.readString();
        iconUrl = p.readString();
    }

    /**
     * Must stay public static final and named CREATOR so Parcel and createTypedArrayList can find
     * it; newArray supplies correctly typed arrays.
     */
    public static final Creator<DeviceAddCategoriesBean> CREATOR = new Creator<DeviceAddCategoriesBean>() {

        @Override
        public DeviceAddCategoriesBean[] newArray(int size) {

            return new DeviceAddCategoriesBean[size];
        }

        @Override
        public DeviceAddCategoriesBean createFromParcel(Parcel source) {
            return new DeviceAddCategoriesBean(source);
        }
    };

}
