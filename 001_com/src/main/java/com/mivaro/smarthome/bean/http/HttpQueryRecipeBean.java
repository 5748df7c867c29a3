/*
 * Adds a list of RecipeBean entries to the ret and msg fields inherited from HttpBaseBean.
 * writeToParcel writes data, then ret, then msg, and the private constructor used by CREATOR reads
 * them back in that same order. equals and hashCode combine the inherited state with the list.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.recipe.RecipeBean;

import java.util.ArrayList;

/**
 * 全部菜谱返回
 */
public class HttpQueryRecipeBean extends HttpBaseBean implements Parcelable {

	private ArrayList<RecipeBean> data = new ArrayList<RecipeBean>();

	/**
	 * instanceof accepts subclasses here. super.equals must also agree, so the inherited fields
	 * count toward equality as well.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof HttpQueryRecipeBean)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		HttpQueryRecipeBean recipe = (HttpQueryRecipeBean) o;
		return data != null ? data.equals(recipe.data)
				: recipe.data == null;
	}

	public ArrayList<RecipeBean> getData() {
		return data;
	}

	/**
	 * Starts from the inherited hash, so beans with equal lists but different base fields usually
	 * hash differently.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (data != null ? data.hashCode() : 0);
		return result;
	}

	public void setData(ArrayList<RecipeBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "HttpQueryRecipeBean{" +
				"data=" + data +
				'}';
	}

	public static final Creator<HttpQueryRecipeBean> CREATOR = new Creator<HttpQueryRecipeBean>() {

		@Override
		public HttpQueryRecipeBean createFromParcel(Parcel source) {
			return new HttpQueryRecipeBean(source);
		}

		@Override
		public HttpQueryRecipeBean[] newArray(int size) {
			return new HttpQueryRecipeBean[size];
		}
	};

	public HttpQueryRecipeBean() {

	}

	/**
	 * The read order must match writeToParcel exactly (data, ret, msg). Swapping the two strings
	 * on one side only would put ret's value into msg and msg's into ret.
	 */
	private HttpQueryRecipeBean(Parcel in) {
		this.data = (ArrayList<RecipeBean>) in.readSerializable();
		this.ret = in.readString();
		this.msg = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(data);
		dest.writeString(ret);
		dest.writeString(msg);
	}
}
