/*
 * Wraps a list of CookbookRecommendBean entries returned by an HTTP query in a Parcelable. The
 * field is the only state. writeToParcel stores it as one Serializable value, and the private
 * Parcel constructor, called by CREATOR, reads it back. equals, hashCode and toString all derive
 * from that list, so two beans with equal lists behave as the same value in collections.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.recipe.CookbookRecommendBean;

import java.util.ArrayList;

/**
 * 食谱推荐所获取的菜谱信息,隶属于http请求返回的bean
 */
public class HttpQueryCookbookRecommendBean implements Parcelable{

    /**
     * 推荐菜谱列表
     */
    private ArrayList<CookbookRecommendBean> common_getCollectRecipeList = new ArrayList<CookbookRecommendBean>();

    /**
     * Needs the exact same class, then compares the lists by content. A null list equals only a
     * null list.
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
        HttpQueryCookbookRecommendBean other = (HttpQueryCookbookRecommendBean) o;
        if (common_getCollectRecipeList == null) {
            if (other.common_getCollectRecipeList != null) {
                return false;
            }
        } else if (!common_getCollectRecipeList.equals(other.common_getCollectRecipeList)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the internal list itself, not a copy, so any change through it alters this bean.
     */
    public ArrayList<CookbookRecommendBean> getCommon_getCollectRecipeList() {
        return common_getCollectRecipeList;
    }

    /**
     * With an empty list (hash 1) the result is 32. With a null list it is 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((common_getCollectRecipeList == null) ? 0 : common_getCollectRecipeList.hashCode());
        return result;
    }

    /**
     * Assigns the given reference directly. Passing null is allowed, and the other methods handle
     * it.
     */
    public void setCommon_getCollectRecipeList(ArrayList<CookbookRecommendBean> common_getCollectRecipeList) {
        this.common_getCollectRecipeList = common_getCollectRecipeList;
    }

    @Override
    public String toString() {
        return "HttpQueryCookbookRecommendBean [common_getCollectRecipeList=" + common_getCollectRecipeList + "]";
    }

    public static final Creator<HttpQueryCookbookRecommendBean> CREATOR = new Creator<HttpQueryCookbookRecommendBean>() {

        @Override
        public HttpQueryCookbookRecommendBean createFromParcel(Parcel source) {
            return new HttpQueryCookbookRecommendBean(source);
        }

        @Override
        public HttpQueryCookbookRecommendBean[] newArray(int size) {
            return new HttpQueryCookbookRecommendBean[size];
        }
    };
    public HttpQueryCookbookRecommendBean(){

    }

    /**
     * Mirrors writeToParcel by reading back one Serializable list. The cast is unchecked.
     */
    private HttpQueryCookbookRecommendBean(Parcel in){
        this.common_getCollectRecipeList = (ArrayList<CookbookRecommendBean>) in.readSerializable();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list is serialized with all its elements, so each CookbookRecommendBean must be
     * Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(common_getCollectRecipeList);
    }
}
