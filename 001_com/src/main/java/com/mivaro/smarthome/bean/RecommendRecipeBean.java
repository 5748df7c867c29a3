package com.mivaro.smarthome.bean;

/** One recommended recipe collection of the recipe service: its id, title, cover (500 px) and how many recipes it holds. */
public class RecommendRecipeBean {
    private String id;
    private String title;
    private String c500;
    private String innum;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getC500() {
        return c500;
    }

    public String getInnum() {
        return innum;
    }
}
