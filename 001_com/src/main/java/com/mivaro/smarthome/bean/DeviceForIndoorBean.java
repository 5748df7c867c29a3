/*
 * Holds ten string attributes of a device model (IDs, names, price, purchase and connection
 * details, resource and image references) as a mutable value object that can be passed through an
 * Android Parcel. The setters and getters read and write the fields directly with no checks, so
 * any field may be null. equals, hashCode and toString all cover the same ten fields, so two beans
 * with identical fields behave as the same key in hash-based collections. writeToParcel and the
 * Parcel constructor must list the fields in the same order. CREATOR is the factory the Parcelable
 * contract requires for rebuilding instances.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title: DeviceForIndoorBean
 * Description: 用于智能家居场景的设备类型
 */

public class DeviceForIndoorBean implements Parcelable {
    /**
     * Every field is a String, price included, so nothing here parses or validates numbers; each
     * field stays null until set.
     */
    private String modelId; //型号id
    private String modelName; //型号名称
    private String productName; //产品名称
    private String sellingPoint; //卖点
    private String price; //价格
    private String purchaseLink; //购买链接
    private String purchaseType; //购买类型
    private String connectionType; //支持的连接方式
    private String resourceId; //型号官方资源ID
    private String imageUrl; //型号官方图片

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<DeviceForIndoorBean> CREATOR = new Creator<DeviceForIndoorBean>() {
        @Override
        public DeviceForIndoorBean createFromParcel(Parcel parcel) {
            return new DeviceForIndoorBean(parcel);
        }

        @Override
        public DeviceForIndoorBean[] newArray(int i) {
            return new DeviceForIndoorBean[i];
        }
    };

    /**
     * @return
     * @category Get model ID
     */
    public String getModelId() {
        return modelId;
    }

    /**
     *
     * @param modelId
     * @category Set model ID
     */
    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * @category Get model name
     * @return
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * @category Set model name
     * @param modelName
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * @category Get product name
     * @return
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @category Set product name
     * @param productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @category Get selling point
     * @return
     */
    public String getSellingPoint() {
        return sellingPoint;
    }

    /**
     * @category Set selling poing
     * @param sellingPoint
     */
    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    /**
     * @category Get price
     * @return
     */
    public String getPrice() {
        return price;
    }

    /**
     * @category Set price
     * @param price
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @category Get purchase link
     * @return
     */
    public String getPurchaseLink() {
        return purchaseLink;
    }

    /**
     * @category Set purchase link
     * @param purchaseLink
     */
    public void setPurchaseLink(String purchaseLink) {
        this.purchaseLink = purchaseLink;
    }

    /**
     * @category Get purchase type
     * @return
     */
    public String getPurchaseType() {
        return purchaseType;
    }

    /**
     * @category Set purchase type
     * @param purchaseType
     */
    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    /**
     * @category Get connection type
     * @return
     */
    public String getConnectionType() {
        return connectionType;
    }

    /**
     *  @category Set connection type
     * @param connectionType
     */
    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * @category Get resource ID
     * @return
     */
    public String getResourceId() {
        return resourceId;
    }

    /**
     * @category Set resource ID
     * @param resourceId
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     *  @category Get image URL
     * @return
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @category Set image URL
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Compares the fields one by one and is safe with nulls: two null fields count as equal, while
     * a null against a non-null value counts as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for a null argument, so equals(null) falls through to false. It is
        // true for subclasses as well.
        if (o instanceof DeviceForIndoorBean) {
            DeviceForIndoorBean that = (DeviceForIndoorBean) o;
            return (modelId != null ? modelId.equals(that.modelId) : that.modelId == null) &&
                    (modelName != null ? modelName.equals(that.modelName) : that.modelName == null) &&
                    (productName != null ? productName.equals(that.productName) : that.productName == null) &&
                    (sellingPoint != null ? sellingPoint.equals(that.sellingPoint) : that.sellingPoint == null) &&
                    (price != null ? price.equals(that.price) : that.price == null) &&
                    (purchaseLink != null ? purchaseLink.equals(that.purchaseLink) : that.purchaseLink == null) &&
                    (purchaseType != null ? purchaseType.equals(that.purchaseType) : that.purchaseType == null) &&
                    (connectionType != null ? connectionType.equals(that.connectionType) : that.connectionType == null) &&
                    (resourceId != null ? resourceId.equals(that.resourceId) : that.resourceId == null) &&
                    (imageUrl != null ? imageUrl.equals(that.imageUrl) : that.imageUrl == null);
        }

        return false;
    }

    /**
     * Combines the field hashes with the usual multiplier 31, and a null field adds 0. It covers
     * the same ten fields that equals compares, so equal beans get equal hashes. For example, with
     * only modelId "a" (hash 97) and modelName "b" (hash 98) set: 97*31+98 = 3105. That value is
     * then multiplied by 31 eight more times for the null fields, and int overflow simply wraps.
     * Changing a field while the bean sits in a HashSet or HashMap changes its hash, so later
     * lookups will miss it.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash = modelId != null ? modelId.hashCode() : 0;
        hash = hash * 31 + (modelName != null ? modelName.hashCode() : 0);
        hash = hash * 31 + (productName != null ? productName.hashCode() : 0);
        hash = hash * 31 + (sellingPoint != null ? sellingPoint.hashCode() : 0);
        hash = hash * 31 + (price != null ? price.hashCode() : 0);
        hash = hash * 31 + (purchaseLink != null ? purchaseLink.hashCode() : 0);
        hash = hash * 31 + (purchaseType != null ? purchaseType.hashCode() : 0);
        hash = hash * 31 + (connectionType != null ? connectionType.hashCode() : 0);
        hash = hash * 31 + (resourceId != null ? resourceId.hashCode() : 0);
        hash = hash * 31 + (imageUrl != null ? imageUrl.hashCode() : 0);

        return hash;
    }

    /**
     * Prints every field in single quotes; a null field appears as the text null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "DeviceForIndoorBean{" +
                "modelId='" + modelId + '\'' +
                ", modelName='" + modelName + '\'' +
                ", productName='" + productName + '\'' +
                ", sellingPoint='" + sellingPoint + '\'' +
                ", price='" + price + '\'' +
                ", purchaseLink='" + purchaseLink + '\'' +
                ", purchaseType='" + purchaseType + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten strings in a fixed order and ignores the flags argument i. Adding, removing
     * or reordering a field here needs the same change in the Parcel constructor, or the values
     * are read back into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(modelId);
        parcel.writeString(modelName);
        parcel.writeString(productName);
        parcel.writeString(sellingPoint);
        parcel.writeString(price);
        parcel.writeString(purchaseLink);
        parcel.writeString(purchaseType);
        parcel.writeString(connectionType);
        parcel.writeString(resourceId);
        parcel.writeString(imageUrl);
    }

    /**
     * Leaves every field null until the setters fill them in.
     */
    public DeviceForIndoorBean() {
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. readString returns
     * null for a field that was written as null, so null fields survive the round trip.
     */
    protected DeviceForIndoorBean(Parcel parcel) {
        modelId = parcel.readString();
        modelName = parcel.readString();
        productName = parcel.readString();
        sellingPoint = parcel.readString();
        price = parcel.readString();
        purchaseLink = parcel.readString();
        purchaseType = parcel.readString();
        connectionType = parcel.readString();
        resourceId = parcel.readString();
        imageUrl = parcel.readString();
    }
}
