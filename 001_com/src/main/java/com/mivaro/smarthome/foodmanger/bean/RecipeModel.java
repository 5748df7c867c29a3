/*
 * Its fields have no setters or constructor, so they are filled reflectively, for example by a
 * JSON parser reading MyRecipe's recipeList.
 */
package com.mivaro.smarthome.foodmanger.bean;

/** A recipe the user collected. */
public class RecipeModel {

	private String userId;
	private String recipeId;
	private String recipeName;
	private String foodList;
	private String recipePhotoUrl;

	public String getUserId() {
		return userId;
	}

	public String getRecipeId() {
		return recipeId;
	}

	public String getRecipeName() {
		return recipeName;
	}

	public String getFoodList() {
		return foodList;
	}

	public String getRecipePhotoUrl() {
		return recipePhotoUrl;
	}
}
