package com.mivaro.smarthome.bean.cloudrecipes;

/** An ingredient of a recipe and how much of it. */
public class Ingredient {
    private String name;
    private String amount;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
