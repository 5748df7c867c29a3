package com.mivaro.smarthome.bean.cloudrecipes;

/** An ingredient of a recipe in the user's list. */
public class IngredientData {
    private String name;

    public String getName() {
        return name;
    }
}
