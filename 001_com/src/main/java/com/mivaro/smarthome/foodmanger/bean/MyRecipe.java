package com.mivaro.smarthome.foodmanger.bean;

import java.util.List;

/** Collected-recipes reply: ret 0 for success, with the recipes. */
public class MyRecipe {

	private int ret;
	private String msg;
	private List<RecipeModel> recipeList;

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public List<RecipeModel> getRecipeList() {
		return recipeList;
	}
}
