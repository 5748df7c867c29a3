package com.mivaro.smarthome.bean.cloudrecipes;

/** Removes one recipe from the user's collection. */
public class UnCollectRecipesReq {
    private String recipeId;

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }
}
