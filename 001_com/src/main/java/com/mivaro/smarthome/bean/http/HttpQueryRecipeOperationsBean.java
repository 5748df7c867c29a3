/*
 * Carries a list of RecipeOperationBean entries along with the ret and msg fields inherited from
 * HttpBaseBean. The bean is Parcelable: the list is written as one Serializable value, followed by
 * ret and msg, and the private constructor used by CREATOR reads them back in that order. Equality
 * and hashing combine the inherited state with the list.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;

import java.util.ArrayList;

/**
 * 操作建议
 */
public class HttpQueryRecipeOperationsBean extends HttpBaseBean implements Parcelable {

	private ArrayList<RecipeOperationBean> data = new ArrayList<RecipeOperationBean>();
	
	/**
	 * Uses instanceof, so subclass instances can be equal. super.equals must also agree before the
	 * lists are compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof HttpQueryRecipeOperationsBean)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		HttpQueryRecipeOperationsBean bean = (HttpQueryRecipeOperationsBean) o;
		return data != null ? data.equals(bean.data)
				: bean.data == null;
	}

	public ArrayList<RecipeOperationBean> getData() {
		return data;
	}

	/**
	 * Seeds the hash with super.hashCode(), then folds in the list hash with multiplier 31.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (data != null ? data.hashCode() : 0);
		return result;
	}

	/**
	 * Appends to the existing list instead of replacing it. For example, a bean holding 2 entries
	 * holds 5 after setData with 3 more. Null is ignored.
	 */
	public void setData(ArrayList<RecipeOperationBean> data) {
		if (data != null) {
			this.data.addAll(data);
		}
	}

	@Override
	public String toString() {
		return "HttpQueryOperationBean{" +
				"data=" + data +
				'}';
	}

	public static final Creator<HttpQueryRecipeOperationsBean> CREATOR = new Creator<HttpQueryRecipeOperationsBean>() {

		@Override
		public HttpQueryRecipeOperationsBean createFromParcel(Parcel source) {
			return new HttpQueryRecipeOperationsBean(source);
		}

		@Override
		public HttpQueryRecipeOperationsBean[] newArray(int size) {
			return new HttpQueryRecipeOperationsBean[size];
		}
	};
	
	public HttpQueryRecipeOperationsBean() {

	}

	/**
	 * Replaces the list wholesale with the deserialized one, then reads ret and msg in the order
	 * writeToParcel wrote them.
	 */
	private HttpQueryRecipeOperationsBean(Parcel in) {
		this.data = (ArrayList<RecipeOperationBean>) in.readSerializable();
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
