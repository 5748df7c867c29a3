/*
 * Holds one device category entry as five public strings with plain accessors and carries it
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must keep the same field order. equals and hashCode both cover all five fields, so a stored bean
 * keeps its set or map slot only while its fields stay unchanged.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task;

import android.os.Parcel;
import android.os.Parcelable;

/******************************************
 * 类描述： 添加的设备类别JavaBean
 * 类名称：DeviceAddCategoriesBean
 ******************************************/
public class DeviceAddCategoriesBean implements Parcelable {
    public String categoryId;
    public String categoryName;
    public String resourceId;
    public String imageUrl;
    public String iconUrl;

    /**
     * Android rebuilds the bean through this creator. newArray only sizes an array of null slots,
     * and createFromParcel hands the parcel to the private constructor.
     */
    public static final Parcelable.Creator<DeviceAddCategoriesBean> CREATOR = new Parcelable.Creator<DeviceAddCategoriesBean>() {

        @Override
        public DeviceAddCategoriesBean[] newArray(int size) {
            return new DeviceAddCategoriesBean[size];
        }

        @Override
        public DeviceAddCategoriesBean createFromParcel(Parcel source) {
            return new DeviceAddCategoriesBean(source);
        }
    };


    public DeviceAddCategoriesBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes: categoryId, categoryName, resourceId,
     * imageUrl, iconUrl. Swapping any two would silently put one URL or id into another field.
     */
    private DeviceAddCategoriesBean(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        resourceId = in.readString();
        imageUrl = in.readString();
        iconUrl = in.readString();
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
        // Folds each field into a running value with multiplier 31, and a null field adds 0. With
        // every field null the steps give 31, 961, 29791, 923521 and finally 28629151.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((categoryId == null) ? 0 : categoryId.hashCode());
        result = prime * result + ((categoryName == null) ? 0 : categoryName.hashCode());
        result = prime * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
        result = prime * result + ((iconUrl == null) ? 0 : iconUrl.hashCode());
        result = prime * result + ((resourceId == null) ? 0 : resourceId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The class must match exactly, so a subclass instance never equals a plain bean even with
        // the same five values.
        if (getClass() != obj.getClass())
            return false;
        DeviceAddCategoriesBean other = (DeviceAddCategoriesBean) obj;
        // Each field pair matches only when both are null or String.equals holds, and the first
        // mismatch returns false.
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
     * Zero marks that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the read order in the Parcel constructor, and both sides accept null
        // strings.
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(resourceId);
        dest.writeString(imageUrl);
        dest.writeString(iconUrl);

    }
}
