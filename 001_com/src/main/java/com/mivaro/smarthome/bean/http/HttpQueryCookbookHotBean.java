/*
 * Carries one list of CookbookHotBean entries and parcels it as a single Serializable value. The
 * public constructor starts with an empty list. CREATOR uses the private Parcel constructor to
 * restore the list exactly as writeToParcel wrote it. Equality and hashing look only at that list.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.recipe.CookbookHotBean;

import java.util.ArrayList;

public class HttpQueryCookbookHotBean implements Parcelable{

    /**
     * 热门菜谱列表
     */
    private ArrayList<CookbookHotBean> common_getHotRecipe = new ArrayList<CookbookHotBean>();

    /**
     * Two beans are equal only if they are of exactly the same class and their lists are equal
     * element by element, in order, or are both null.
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
        HttpQueryCookbookHotBean other = (HttpQueryCookbookHotBean) o;
        if (common_getHotRecipe == null) {
            if (other.common_getHotRecipe != null) {
                return false;
            }
        } else if (!common_getHotRecipe.equals(other.common_getHotRecipe)) {
            return false;
        }
        return true;
    }

    /**
     * Hands out the live list, not a copy, so adding entries through it changes this bean.
     */
    public ArrayList<CookbookHotBean> getCommon_getHotRecipeList() {
        return common_getHotRecipe;
    }

    /**
     * Follows the 31-multiplier pattern. An empty list (hash 1) yields 32 and a null list yields
     * 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((common_getHotRecipe == null) ? 0 : common_getHotRecipe.hashCode());
        return result;
    }

    public void setCommon_getHotRecipeList(ArrayList<CookbookHotBean> common_getHotRecipe) {
        this.common_getHotRecipe = common_getHotRecipe;
    }

    @Override
    public String toString() {
        return "HttpQueryCookbookHotBean [common_getHotRecipe=" + common_getHotRecipe + "]";
    }
    public static final Creator<HttpQueryCookbookHotBean> CREATOR = new Creator<HttpQueryCookbookHotBean>() {

        @Override
        public HttpQueryCookbookHotBean createFromParcel(Parcel source) {
            return new HttpQueryCookbookHotBean(source);
        }

        @Override
        public HttpQueryCookbookHotBean[] newArray(int size) {
            return new HttpQueryCookbookHotBean[size];
        }
    };
    public HttpQueryCookbookHotBean(){

    }

    /**
     * Unchecked cast of whatever readSerializable returns. Reading must match the single
     * writeSerializable call in writeToParcel.
     */
    private HttpQueryCookbookHotBean(Parcel in){
        this.common_getHotRecipe = (ArrayList<CookbookHotBean>) in.readSerializable();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializing the ArrayList also serializes every element, so each CookbookHotBean must be
     * Serializable for this to succeed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(common_getHotRecipe);
    }
}
