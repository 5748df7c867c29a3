/*
 * Keeps a list of CookbookNewRecipeBean entries and makes it Parcelable by writing the list as one
 * Serializable value. The public no-argument constructor gives an empty list. The private Parcel
 * constructor, reached through CREATOR, replaces it with the deserialized list. equals and
 * hashCode depend solely on the list's contents, so beans with equal lists are interchangeable as
 * map keys or set members.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.recipe.CookbookNewRecipeBean;

import java.util.ArrayList;

/**
 * 获取最新菜谱详情列表,隶属于http请求返回的bean
 */
public class HttpQueryCookbookNewRecipeBean implements Parcelable{

    /**
     * 最新菜谱列表
     */
    private ArrayList<CookbookNewRecipeBean> common_getNewRecipe = new ArrayList<CookbookNewRecipeBean>();

    /**
     * Requires the exact same runtime class and then compares the lists by content. A null list
     * matches only a null list.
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
        HttpQueryCookbookNewRecipeBean other = (HttpQueryCookbookNewRecipeBean) o;
        if (common_getNewRecipe == null) {
            if (other.common_getNewRecipe != null) {
                return false;
            }
        } else if (!common_getNewRecipe.equals(other.common_getNewRecipe)) {
            return false;
        }
        return true;
    }

    /**
     * Exposes the internal list directly. Mutating it alters this bean's equality and hash.
     */
    public ArrayList<CookbookNewRecipeBean> getCommon_getNewRecipe() {
        return common_getNewRecipe;
    }

    /**
     * An empty list contributes hash 1, so the result is 32. A null list leaves 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((common_getNewRecipe == null) ? 0 : common_getNewRecipe.hashCode());
        return result;
    }

    public void setCommon_getNewRecipe(ArrayList<CookbookNewRecipeBean> common_getNewRecipe) {
        this.common_getNewRecipe = common_getNewRecipe;
    }

    @Override
    public String toString() {
        return "HttpQueryCookbookNewRecipeBean [common_getNewRecipe=" + common_getNewRecipe + "]";
    }

    public static final Creator<HttpQueryCookbookNewRecipeBean> CREATOR = new Creator<HttpQueryCookbookNewRecipeBean>() {

        @Override
        public HttpQueryCookbookNewRecipeBean createFromParcel(Parcel source) {
            return new HttpQueryCookbookNewRecipeBean(source);
        }

        @Override
        public HttpQueryCookbookNewRecipeBean[] newArray(int size) {
            return new HttpQueryCookbookNewRecipeBean[size];
        }
    };
    public HttpQueryCookbookNewRecipeBean(){

    }

    /**
     * Reads one Serializable, matching the single value writeToParcel writes. The cast is
     * unchecked.
     */
    private HttpQueryCookbookNewRecipeBean(Parcel in){
        this.common_getNewRecipe = (ArrayList<CookbookNewRecipeBean>) in.readSerializable();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every element is serialized along with the list, so each CookbookNewRecipeBean must be
     * Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(common_getNewRecipe);
    }
}
