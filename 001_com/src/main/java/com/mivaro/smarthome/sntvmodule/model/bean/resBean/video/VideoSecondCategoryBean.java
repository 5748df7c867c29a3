/*
 * Carries one second-level category as five strings and lets Android pass it through a Parcel.
 * writeToParcel and the Parcel constructor must handle fields in the same order, and CREATOR is
 * how Android rebuilds an instance.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean.video;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoSecondCategoryBean implements Parcelable {
    private String categoryId;
    private String categoryName ;
    private String categoryOrder  ;
    private String mappingValues  ;
    private String timeTypeId  ;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryOrder() {
        return categoryOrder;
    }

    public String getMappingValues() {
        return mappingValues;
    }

    public String getTimeTypeId() {
        return timeTypeId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryOrder(String categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    public void setMappingValues(String mappingValues) {
        this.mappingValues = mappingValues;
    }

    public void setTimeTypeId(String timeTypeId) {
        this.timeTypeId = timeTypeId;
    }



    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes timeTypeId before mappingValues, unlike the declaration order; the Parcel
        // constructor reads in this same order, and reordering only one side would put values into
        // the wrong fields.
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(categoryOrder);
        dest.writeString(timeTypeId);
        dest.writeString(mappingValues);
    }

    public VideoSecondCategoryBean() {
    }
    /**
     * Parcel keeps a null string as null, so fields that were unset stay null after the round
     * trip.
     */
    public VideoSecondCategoryBean(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        categoryOrder = in.readString();
        timeTypeId = in.readString();
        mappingValues = in.readString();
    }
    public static final Creator<VideoSecondCategoryBean> CREATOR = new Creator<VideoSecondCategoryBean>() {
        @Override
        public VideoSecondCategoryBean createFromParcel(Parcel in) {
            return new VideoSecondCategoryBean(in);
        }

        @Override
        public VideoSecondCategoryBean[] newArray(int size) {
            // Returns an array of nulls sized for Android to fill.
            return new VideoSecondCategoryBean[size];
        }
    };

}
