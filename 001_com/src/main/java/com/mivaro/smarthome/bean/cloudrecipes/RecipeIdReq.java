package com.mivaro.smarthome.bean.cloudrecipes;

/** A request naming one recipe. */
public class RecipeIdReq {
    private String recipeId;

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }
}
