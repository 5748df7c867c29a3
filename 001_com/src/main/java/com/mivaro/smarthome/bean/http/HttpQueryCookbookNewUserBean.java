/*
 * Holds a list of CookbookNewUserBean entries and passes it between Android components as a
 * Parcelable. Its only state is that list. The list is written as one Serializable object, and
 * CREATOR reads it back through the private constructor, so the order of fields in the Parcel is
 * trivially the same on both sides. equals and hashCode compare and hash only the list.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.recipe.CookbookNewUserBean;

import java.util.ArrayList;

/**
 * 大家最近在做的菜谱列表
 */
public class HttpQueryCookbookNewUserBean implements Parcelable{

    /**
     * 正在做的菜谱列表
     */
    private ArrayList<CookbookNewUserBean> common_getDuringRecipe = new ArrayList<CookbookNewUserBean>();

    /**
     * Because getClass is compared, a subclass instance is never equal to this class. Otherwise
     * the lists are compared element by element, or both must be null.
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
        HttpQueryCookbookNewUserBean other = (HttpQueryCookbookNewUserBean) o;
        if (common_getDuringRecipe == null) {
            if (other.common_getDuringRecipe != null) {
                return false;
            }
        } else if (!common_getDuringRecipe.equals(other.common_getDuringRecipe)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the bean's own list, so edits by the caller are edits to this bean.
     */
    public ArrayList<CookbookNewUserBean> getCommon_getDuringRecipeList() {
        return common_getDuringRecipe;
    }

    /**
     * An empty list gives 31 * 1 + 1 = 32. Null gives 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((common_getDuringRecipe == null) ? 0 : common_getDuringRecipe.hashCode());
        return result;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list are
     * visible here.
     */
    public void setCommon_getDuringRecipeList(ArrayList<CookbookNewUserBean> common_getDuringRecipe) {
        this.common_getDuringRecipe = common_getDuringRecipe;
    }

    @Override
    public String toString() {
        return "HttpQueryCookbookNewUserBean [common_getDuringRecipe=" + common_getDuringRecipe + "]";
    }
    public static final Creator<HttpQueryCookbookNewUserBean> CREATOR = new Creator<HttpQueryCookbookNewUserBean>() {

        @Override
        public HttpQueryCookbookNewUserBean createFromParcel(Parcel source) {
            return new HttpQueryCookbookNewUserBean(source);
        }

        @Override
        public HttpQueryCookbookNewUserBean[] newArray(int size) {
            return new HttpQueryCookbookNewUserBean[size];
        }
    };
    public HttpQueryCookbookNewUserBean(){

    }

    /**
     * Rebuilds the list from the Serializable written by writeToParcel. A null written there stays
     * null.
     */
    private HttpQueryCookbookNewUserBean(Parcel in){
        this.common_getDuringRecipe = (ArrayList<CookbookNewUserBean>) in.readSerializable();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializing the list requires each CookbookNewUserBean element to be Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(common_getDuringRecipe);
    }
}
