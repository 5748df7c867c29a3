/*
 * Describes a top-listed device model and the product sold for it (names, selling point, price,
 * purchase link and type, network connection and binding methods, resource id and image) and
 * carries it across Android components as a Parcelable. All eleven fields are strings with no
 * parsing or checks; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TopDeviceCategory implements Parcelable {
    private String modelId;//机型Id
    private String modelName;//机型名称
    private String productName;//商品名称
    private String sellingPoint;//商品卖点
    /**
     * Held as text; nothing here parses it as a number, so its formatting stays as set.
     */
    private String price;//商品价格
    private String purchaseLink;//购买链接
    /**
     * Only "0" and "1" are described, but any string, null included, is stored and parcelled
     * unchanged.
     */
    private String purchaseType;//购买链接类型 0:苏宁内部链接，1:将跳到苏宁易购商品详情页
    private String connectionType;//入网连接方式
    private String bindType;//绑定方式
    private String resourceId;//商品ID
    private String imageUrl;//商品图片地址

    /**
     * Rebuilds an instance through the Parcel constructor; newArray returns an array of nulls of
     * the asked size.
     */
    public static final Creator<TopDeviceCategory> CREATOR = new Creator<TopDeviceCategory>() {
        @Override
        public TopDeviceCategory createFromParcel(Parcel in) {
            return new TopDeviceCategory(in);
        }

        @Override
        public TopDeviceCategory[] newArray(int size) {
            return new TopDeviceCategory[size];
        }
    };

    /**
     * Leaves all eleven fields null.
     */
    public TopDeviceCategory() {
    }

    public String getBindType() {
        return bindType;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getPurchaseLink() {
        return purchaseLink;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPurchaseLink(String purchaseLink) {
        this.purchaseLink = purchaseLink;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    /**
     * Prints every field, null ones as the text null.
     */
    @Override
    public String toString() {
        return "TopDeviceCategory{" +
                "modelId='" + modelId + '\'' +
                ", modelName='" + modelName + '\'' +
                ", productName='" + productName + '\'' +
                ", sellingPoint='" + sellingPoint + '\'' +
                ", price='" + price + '\'' +
                ", purchaseLink='" + purchaseLink + '\'' +
                ", purchaseType='" + purchaseType + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", bindType='" + bindType + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: modelId, modelName, productName, sellingPoint, price, purchaseLink, purchaseType,
     * connectionType, bindType, resourceId, imageUrl; a null field is written and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelId);
        dest.writeString(modelName);
        dest.writeString(productName);
        dest.writeString(sellingPoint);
        dest.writeString(price);
        dest.writeString(purchaseLink);
        dest.writeString(purchaseType);
        dest.writeString(connectionType);
        dest.writeString(bindType);
        dest.writeString(resourceId);
        dest.writeString(imageUrl);
    }

    /**
     * Must read the eleven strings in the same order; dropping or swapping a read shifts each
     * later value into the wrong field, e.g. if the sellingPoint read were removed, the selling
     * point text would land in price.
     */
    public TopDeviceCategory(Parcel in) {
        modelId = in.readString();
        modelName = in.readString();
        productName = in.readString();
        sellingPoint = in.readString();
        price = in.readString();
        purchaseLink = in.readString();
        purchaseType = in.readString();
        connectionType = in.readString();
        bindType = in.readString();
        resourceId = in.readString();
        imageUrl = in.readString();
    }
}
