/*
 * Describes one recipe in the user's own list: its id, name, picture and ingredient names, all
 * read through getters only.
 */
package com.mivaro.smarthome.bean.cloudrecipes;

import java.util.List;

/** One of the user's recipes. */
public class QueryMyRecipesRespData {
    private String recipeId;
    private String recipeName;
    private String img;
    private List<IngredientData> ingredientList;

    public String getRecipeId() {
        return recipeId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public String getImg() {
        return img;
    }

    /**
     * This stays null when the answer had no ingredient list, because nothing initializes it.
     */
    public List<IngredientData> getIngredientList() {
        return ingredientList;
    }
}
