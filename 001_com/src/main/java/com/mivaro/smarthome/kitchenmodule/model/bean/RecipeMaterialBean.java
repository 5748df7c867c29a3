package com.mivaro.smarthome.kitchenmodule.model.bean;

import java.io.Serializable;

/** One ingredient of a recipe: its name and amount. */
public class RecipeMaterialBean implements Serializable {
    private String materialName;
    private String materialNum;

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialNum() {
        return materialNum;
    }
}
