package com.mivaro.smarthome.foodmanger.msc;

/** A recipe of the recipe service found by its main ingredient, or recommended: its id, title and cover. */
public class Recipemainingredient {
    private String id;
    private String title;
    private String fcover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFcover() {
        return fcover;
    }
}
