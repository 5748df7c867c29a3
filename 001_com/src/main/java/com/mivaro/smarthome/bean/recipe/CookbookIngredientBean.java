/*
 * Carries a recipe found by ingredient between Android components as a Parcel. writeToParcel
 * writes the three inherited fields, then its own four. CREATOR reads those seven strings back
 * into a new bean in the same order, so a new field must take the same place in both.
 */
package com.mivaro.smarthome.bean.recipe;

import android.os.Parcel;
import android.os.Parcelable;

/** A recipe found by its main ingredient: the common fields, its main ingredients and its pictures. */
public class CookbookIngredientBean extends CookbookBaseBean implements Parcelable {
	public String maningredent;
	public String cover;
	public String path;
	public String picname;

	public String getManingredent() {
		return maningredent;
	}

	public String getCover() {
		return cover;
	}

	public String getPath() {
		return path;
	}

	public String getPicname() {
		return picname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This array's order is exactly the order createFromParcel reads in; a null field is
		// written as null and read back as null.
		for (String s : new String[] {id, title, fcover, maningredent, cover, path, picname}) {
			dest.writeString(s);
		}
	}

	public static final Creator<CookbookIngredientBean> CREATOR = new Creator<CookbookIngredientBean>() {
		@Override
		public CookbookIngredientBean createFromParcel(Parcel in) {
			CookbookIngredientBean bean = new CookbookIngredientBean();
			bean.id = in.readString();
			bean.title = in.readString();
			bean.fcover = in.readString();
			bean.maningredent = in.readString();
			bean.cover = in.readString();
			bean.path = in.readString();
			bean.picname = in.readString();
			return bean;
		}

		@Override
		public CookbookIngredientBean[] newArray(int size) {
			return new CookbookIngredientBean[size];
		}
	};
}
