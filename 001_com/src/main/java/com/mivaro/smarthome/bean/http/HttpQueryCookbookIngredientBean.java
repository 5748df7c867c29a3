/*
 * Holds the list of CookbookIngredientBean entries returned by an HTTP query and moves it across
 * Android component boundaries as a Parcelable. The list field is the bean's only state. It is
 * written to a Parcel as one Serializable object and read back by the private constructor that
 * CREATOR calls. equals, hashCode and toString are all derived from that one list, so two beans
 * holding equal lists are treated as the same value.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.recipe.CookbookIngredientBean;

import java.util.ArrayList;

/**
 * 获取食材详情信息,隶属于http请求返回的bean
 */
public class HttpQueryCookbookIngredientBean implements Parcelable{

    /**
     * 所有食材的原料列表
     */
    private ArrayList<CookbookIngredientBean> common_recipemainingredient = new ArrayList<CookbookIngredientBean>();

    /**
     * Exact class match is required, so subclass instances are never equal. The lists are compared
     * with ArrayList.equals, which checks size and then each element in order.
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
        HttpQueryCookbookIngredientBean other = (HttpQueryCookbookIngredientBean) o;
        if (common_recipemainingredient == null) {
            if (other.common_recipemainingredient != null) {
                return false;
            }
        } else if (!common_recipemainingredient.equals(other.common_recipemainingredient)) {
            return false;
        }
        return true;
    }

    /**
     * The returned list is the bean's own, so callers that modify it also change this bean.
     */
    public ArrayList<CookbookIngredientBean> getCommon_recipemainingredient() {
        return common_recipemainingredient;
    }

    /**
     * With an empty list the result is 31 * 1 + 1 = 32. With null it is 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((common_recipemainingredient == null) ? 0 : common_recipemainingredient.hashCode());
        return result;
    }

    /**
     * Stores the reference as given, including null. equals, hashCode and writeToParcel all handle
     * a null list.
     */
    public void setCommon_recipemainingredient(ArrayList<CookbookIngredientBean> common_recipemainingredient) {
        this.common_recipemainingredient = common_recipemainingredient;
    }

    @Override
    public String toString() {
        return "HttpQueryCookbookIngredientBean [common_recipemainingredient=" + common_recipemainingredient + "]";
    }

    public static final Creator<HttpQueryCookbookIngredientBean> CREATOR = new Creator<HttpQueryCookbookIngredientBean>() {

        @Override
        public HttpQueryCookbookIngredientBean createFromParcel(Parcel source) {
            return new HttpQueryCookbookIngredientBean(source);
        }

        @Override
        public HttpQueryCookbookIngredientBean[] newArray(int size) {
            return new HttpQueryCookbookIngredientBean[size];
        }
    };
    public HttpQueryCookbookIngredientBean(){

    }

    /**
     * Restores the list written by writeToParcel. A null written there is read back as null.
     */
    private HttpQueryCookbookIngredientBean(Parcel in){
        this.common_recipemainingredient = (ArrayList<CookbookIngredientBean>) in.readSerializable();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(common_recipemainingredient);
    }
}
