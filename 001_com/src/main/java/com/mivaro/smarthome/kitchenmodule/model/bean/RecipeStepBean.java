package com.mivaro.smarthome.kitchenmodule.model.bean;

import java.io.Serializable;

/** One step of a recipe: what to do and its picture. */
public class RecipeStepBean implements Serializable {
    private String stepDesc;
    private String stepPictureUrl;

    public String getStepDesc() {
        return stepDesc;
    }

    public String getStepPictureUrl() {
        return stepPictureUrl;
    }
}
