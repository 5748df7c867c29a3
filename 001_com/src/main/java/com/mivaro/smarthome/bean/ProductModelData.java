/*
 * Holds one product model's catalogue and binding attributes as plain get/set fields, and lets the
 * object cross Android component boundaries as a Parcelable. writeToParcel flattens the fields in
 * a fixed sequence. The Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so the two methods must always change together. The no-argument constructor plus the
 * setters serve code that fills the object one field at a time.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProductModelData implements Parcelable {

    /**
     * The String fields may be null; Parcel writes and reads a null string as null, so a null
     * survives a parcel round trip unchanged.
     */
    private String productId;
    private String productName;
    private String brandId;
    private String categoryId;
    private String modelId;
    private String modelName;
    /**
     * The int fields default to 0 when never set and are parcelled as plain ints, so they can
     * never be null.
     */
    private int bindFlag;
    private int modelType;
    private String expansion1;
    private String expansion2;
    private String modelDescription;
    private String sellingPoint;
    /**
     * price is kept as a String rather than a number, so whatever formatting it arrives with is
     * passed through unchanged.
     */
    private String price;
    private String purchaseLink;
    private String purchaseType;
    private int connectionType;
    private int bindType;
    private String clientType;
    private String modelIconUrl;
    /**
     * The setter stores the caller's list itself and the getter hands it back, so changes made
     * through either reference are seen here. After unparcelling, this field always holds a newly
     * created ArrayList.
     */
    private List<String> skuCodeList;

    public int getBindFlag() {
        return bindFlag;
    }

    public int getBindType() {
        return bindType;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getClientType() {
        return clientType;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public String getExpansion1() {
        return expansion1;
    }

    public String getExpansion2() {
        return expansion2;
    }

    public String getModelDescription() {
        return modelDescription;
    }

    public String getModelIconUrl() {
        return modelIconUrl;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public int getModelType() {
        return modelType;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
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

    public String getSellingPoint() {
        return sellingPoint;
    }

    public List<String> getSkuCodeList() {
        return skuCodeList;
    }

    public void setBindFlag(int bindFlag) {
        this.bindFlag = bindFlag;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setExpansion1(String expansion1) {
        this.expansion1 = expansion1;
    }

    public void setExpansion2(String expansion2) {
        this.expansion2 = expansion2;
    }

    public void setModelDescription(String modelDescription) {
        this.modelDescription = modelDescription;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public void setSkuCodeList(List<String> skuCodeList) {
        this.skuCodeList = skuCodeList;
    }

    /**
     * Prints every field except skuCodeList, and labels modelIconUrl as iconUrl. The ints
     * connectionType and bindType are shown quoted, as in connectionType='2'.
     */
    @Override
    public String toString() {
        return "ProductModelData{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", brandId='" + brandId + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", modelId='" + modelId + '\'' +
                ", modelName='" + modelName + '\'' +
                ", bindFlag=" + bindFlag +
                ", modelType=" + modelType +
                ", expansion1='" + expansion1 + '\'' +
                ", expansion2='" + expansion2 + '\'' +
                ", modelDescription='" + modelDescription + '\'' +
                ", sellingPoint='" + sellingPoint + '\'' +
                ", price='" + price + '\'' +
                ", purchaseLink='" + purchaseLink + '\'' +
                ", purchaseType='" + purchaseType + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", bindType='" + bindType + '\'' +
                ", clientType='" + clientType + '\'' +
                ", iconUrl='" + modelIconUrl + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only case this flag marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings, two ints, seven strings, two ints, two strings and then the list. The
     * Parcel constructor must consume exactly this sequence, or every later field is read from the
     * wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.brandId);
        dest.writeString(this.categoryId);
        dest.writeString(this.modelId);
        dest.writeString(this.modelName);
        dest.writeInt(this.bindFlag);
        dest.writeInt(this.modelType);
        dest.writeString(this.expansion1);
        dest.writeString(this.expansion2);
        dest.writeString(this.modelDescription);
        dest.writeString(this.sellingPoint);
        dest.writeString(this.price);
        dest.writeString(this.purchaseLink);
        dest.writeString(this.purchaseType);
        dest.writeInt(this.connectionType);
        dest.writeInt(this.bindType);
        dest.writeString(this.clientType);
        dest.writeString(this.modelIconUrl);
        // writeList tags each element with its type, which lets the reading side restore the
        // strings with readList.
        dest.writeList(this.skuCodeList);
    }

    /**
     * Leaves every String and the list null, and every int 0, until the setters run.
     */
    public ProductModelData() {
    }

    /**
     * Mirrors writeToParcel field for field; a field added to one method must be added at the same
     * position in the other.
     */
    public ProductModelData(Parcel source) {
        this.productId = source.readString();
        this.productName = source.readString();
        this.brandId = source.readString();
        this.categoryId = source.readString();
        this.modelId = source.readString();
        this.modelName = source.readString();
        this.bindFlag = source.readInt();
        this.modelType = source.readInt();
        this.expansion1 = source.readString();
        this.expansion2 = source.readString();
        this.modelDescription = source.readString();
        this.sellingPoint = source.readString();
        this.price = source.readString();
        this.purchaseLink = source.readString();
        this.purchaseType = source.readString();
        this.connectionType = source.readInt();
        this.bindType = source.readInt();
        this.clientType = source.readString();
        this.modelIconUrl = source.readString();
        // A fresh list is created first because readList appends into an existing list rather than
        // returning a new one.
        this.skuCodeList = new ArrayList<>();
        source.readList(this.skuCodeList, String.class.getClassLoader());
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<ProductModelData> CREATOR = new Creator<ProductModelData>() {
        @Override
        public ProductModelData createFromParcel(Parcel source) {
            return new ProductModelData(source);
        }

        @Override
        public ProductModelData[] newArray(int size) {
            return new ProductModelData[size];
        }
    };
}
