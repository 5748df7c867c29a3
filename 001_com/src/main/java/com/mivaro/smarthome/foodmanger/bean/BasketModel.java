package com.mivaro.smarthome.foodmanger.bean;

/** A recipe in the user's basket; foodMaterials lists its ingredients, split by ";". */
public class BasketModel {

	private String userId;
	private String recipeId;
	private String recipeName;
	private String foodMaterials;

	public String getUserId() {
		return userId;
	}

	public String getRecipeId() {
		return recipeId;
	}

	public String getRecipeName() {
		return recipeName;
	}

	public String getFoodMaterials() {
		return foodMaterials;
	}
}
