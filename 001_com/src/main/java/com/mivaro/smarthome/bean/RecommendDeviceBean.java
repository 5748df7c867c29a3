/*
 * Keeps a recommended product's name, resource id, image address and picture link, and passes them
 * across Android components as a Parcelable. writeToParcel writes the four strings in a fixed
 * order, and the private Parcel constructor, reached only through CREATOR, reads them back in that
 * same order.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendDeviceBean implements Parcelable {
    private String productName;
    private String resourceId;
    private String imageUrl;
    private String productPictureWapLink;

    /**
     * Returns the same static CREATOR instance, so callers may use either this method or the
     * field.
     */
    public static Creator<RecommendDeviceBean> getCreator() {
        return CREATOR;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPictureWapLink() {
        return productPictureWapLink;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPictureWapLink(String productPictureWapLink) {
        this.productPictureWapLink = productPictureWapLink;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }


    public static final Creator<RecommendDeviceBean> CREATOR = new Creator<RecommendDeviceBean>() {
        @Override
        public RecommendDeviceBean createFromParcel(Parcel in) {
            return new RecommendDeviceBean(in);
        }

        @Override
        public RecommendDeviceBean[] newArray(int size) {
            return new RecommendDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is name, resource id, image, link; reordering without the same change in the
     * Parcel constructor swaps values, e.g. swapping the middle two would put the image address in
     * resourceId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(resourceId);
        dest.writeString(imageUrl);
        dest.writeString(productPictureWapLink);
    }

    public RecommendDeviceBean() {
    }

    /**
     * Private, so instances from a parcel are made only through CREATOR.
     */
    private RecommendDeviceBean(Parcel in) {
        productName = in.readString();
        resourceId = in.readString();
        imageUrl = in.readString();
        productPictureWapLink = in.readString();
    }
}
