/*
 * Describes a full recipe as the detail answer returns it: name, picture, description, counts,
 * ingredients, steps and tips, all read through getters only.
 */
package com.mivaro.smarthome.bean.cloudrecipes;

import java.util.List;

/** A recipe: its counts, ingredients, steps and tips; collectFlag "1" when the user collected it. */
public class RecipeDetail {
    private String recipeName;
    private String img;
    private String recipeDesc;
    /**
     * The counts and the flag are text, not numbers. Parse readCount and collectCount before doing
     * arithmetic, and compare collectFlag as a string.
     */
    private String readCount;
    private String collectCount;
    private String collectFlag;
    /**
     * Either list stays null if the answer omits it, since neither has an initializer.
     */
    private List<Ingredient> ingredientList;
    private List<Step> stepList;
    private String tips;

    public String getRecipeName() {
        return recipeName;
    }

    public String getImg() {
        return img;
    }

    public String getRecipeDesc() {
        return recipeDesc;
    }

    public String getReadCount() {
        return readCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public String getCollectFlag() {
        return collectFlag;
    }

    public List<Ingredient> getIngredientList() {
        return ingredientList;
    }

    public List<Step> getStepList() {
        return stepList;
    }

    public String getTips() {
        return tips;
    }
}
