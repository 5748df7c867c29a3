/*
 * Wraps one list of CookbookBean entries from an HTTP response so it can be passed between Android
 * components as a Parcelable. writeToParcel writes the whole list as a single Serializable value,
 * and CREATOR rebuilds the bean by reading that value back through the private Parcel constructor.
 * equals and hashCode depend only on that list, so two beans whose lists are equal, including two
 * empty ones, compare equal and hash alike.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.recipe.CookbookBean;

import java.util.ArrayList;

/**
 * 获取菜谱详情信息,隶属于http请求返回的bean
 */
public class HttpQueryCookbookBean implements Parcelable{

    /**
     * 所有菜谱的菜谱类型列表
     */
    private ArrayList<CookbookBean> common_getRecipeCategoryList = new ArrayList<CookbookBean>();

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals an instance
     * of this class. A null list equals only another null list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        HttpQueryCookbookBean other = (HttpQueryCookbookBean) o;
        if (common_getRecipeCategoryList == null) {
            if (other.common_getRecipeCategoryList != null) {
                return false;
            }
        } else if (!common_getRecipeCategoryList.equals(other.common_getRecipeCategoryList)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this bean and in its hashCode.
     */
    public ArrayList<CookbookBean> getCommon_getRecipeCategoryList() {
        return common_getRecipeCategoryList;
    }

    /**
     * For an empty list, whose hash is 1, this gives 31 * 1 + 1 = 32. A null list gives 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((common_getRecipeCategoryList == null) ? 0 : common_getRecipeCategoryList.hashCode());
        return result;
    }

    public void setCommon_getRecipeCategoryList(ArrayList<CookbookBean> common_getRecipeCategoryList) {
        this.common_getRecipeCategoryList = common_getRecipeCategoryList;
    }

    @Override
    public String toString() {
        return "HttpQueryCookbookBean [common_getRecipeCategoryList=" + common_getRecipeCategoryList + "]";
    }

    public static final Creator<HttpQueryCookbookBean> CREATOR = new Creator<HttpQueryCookbookBean>() {

        @Override
        public HttpQueryCookbookBean createFromParcel(Parcel source) {
            return new HttpQueryCookbookBean(source);
        }

        @Override
        public HttpQueryCookbookBean[] newArray(int size) {
            return new HttpQueryCookbookBean[size];
        }
    };
    public HttpQueryCookbookBean(){

    }

    /**
     * Reads back the single Serializable written by writeToParcel. If a null list was written, the
     * field comes back null.
     */
    private HttpQueryCookbookBean(Parcel in){
        this.common_getRecipeCategoryList = (ArrayList<CookbookBean>) in.readSerializable();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(common_getRecipeCategoryList);
    }
}
