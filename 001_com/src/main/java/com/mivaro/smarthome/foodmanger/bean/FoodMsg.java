package com.mivaro.smarthome.foodmanger.bean;

import java.util.List;

/** A request that adds or updates foods of one fridge, signed over mcId and the food list. */
public class FoodMsg {

	private String mcId;
	private List<FoodModel> foodList;
	private String sign;

	public String getMcId() {
		return mcId;
	}

	public void setMcId(String mcId) {
		this.mcId = mcId;
	}

	public List<FoodModel> getFoodList() {
		return foodList;
	}

	public void setFoodList(List<FoodModel> foodList) {
		this.foodList = foodList;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
