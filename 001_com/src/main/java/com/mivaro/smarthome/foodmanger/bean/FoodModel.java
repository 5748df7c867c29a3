/*
 * Holds one food entry (creation time, ids, name, quantity text with its unit, shelf life) behind
 * plain getters and setters, and implements Parcelable so it can be flattened into an Android
 * Parcel and rebuilt. writeToParcel and CREATOR.createFromParcel must handle the fields in the
 * same order, because a Parcel stores values by position, not by name.
 */
package com.mivaro.smarthome.foodmanger.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FoodModel implements Parcelable {
	/**
	 * 创建时间
	 */
	private long createTime;
	/**
	 * 名称id
	 */
	private String foodId;
	/**
	 * 分类id
	 */
	private String mcId;
	/**
	 * 名称
	 */
	private String foodName;
	/**
	 * 重量
	 */
	private String foodQuantify;
	/**
	 * 重量单位
	 */
	private String quantifyUnit;
	/**
	 * 保质期
	 */
	private long shelfLife;

	public long getCreateTime() {
		return createTime;
	}

	public String getFoodId() {
		return foodId;
	}

	public String getFoodName() {
		return foodName;
	}

	public String getFoodQuantify() {
		return foodQuantify;
	}

	public String getMcId() {
		return mcId;
	}

	public String getQuantifyUnit() {
		return quantifyUnit;
	}

	public long getShelfLife() {
		return shelfLife;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public void setFoodQuantify(String foodQuantify) {
		this.foodQuantify = foodQuantify;
	}

	public void setMcId(String mcId) {
		this.mcId = mcId;
	}

	public void setQuantifyUnit(String quantifyUnit) {
		this.quantifyUnit = quantifyUnit;
	}

	public void setShelfLife(long shelfLife) {
		this.shelfLife = shelfLife;
	}

	@Override
	public int describeContents() {
		// Zero tells the Parcelable machinery that the flattened form holds no special objects
		// such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is createTime, foodId, mcId, foodName, foodQuantify, quantifyUnit,
		// shelfLife; changing it here without the same change in createFromParcel makes every
		// later field read from the wrong position.
		dest.writeLong(createTime);
		dest.writeString(foodId);
		dest.writeString(mcId);
		dest.writeString(foodName);
		dest.writeString(foodQuantify);
		dest.writeString(quantifyUnit);
		dest.writeLong(shelfLife);
	}

	public static final Creator<FoodModel> CREATOR = new Creator<FoodModel>() {
		public FoodModel createFromParcel(Parcel in) {
			// Builds the object with the default constructor and assigns the fields directly,
			// reading them in exactly the order writeToParcel wrote them.
			FoodModel food = new FoodModel();
			food.createTime = in.readLong();
			food.foodId = in.readString();
			food.mcId = in.readString();
			food.foodName = in.readString();
			food.foodQuantify = in.readString();
			food.quantifyUnit = in.readString();
			food.shelfLife = in.readLong();
			return food;
		}

		public FoodModel[] newArray(int size) {
			return new FoodModel[size];
		}
	};
}
