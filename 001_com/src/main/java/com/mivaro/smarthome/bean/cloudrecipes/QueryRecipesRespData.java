/*
 * Describes one recipe in a label's list: its id, name, picture, and its read and collect counts.
 */
package com.mivaro.smarthome.bean.cloudrecipes;

/** One recipe under a label. */
public class QueryRecipesRespData {
    private String recipeId;
    private String recipeName;
    private String img;
    /**
     * Both counts arrive as text, so parse them before any arithmetic or numeric comparison.
     */
    private String readCount;
    private String collectCount;

    public String getRecipeId() {
        return recipeId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public String getImg() {
        return img;
    }

    public String getReadCount() {
        return readCount;
    }

    public String getCollectCount() {
        return collectCount;
    }
}
