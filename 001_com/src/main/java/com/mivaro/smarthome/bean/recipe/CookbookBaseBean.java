package com.mivaro.smarthome.bean.recipe;

import java.io.Serializable;

/** What every recipe list row shows: its cover picture and title. */
public class CookbookBaseBean implements Serializable {

    public String fcover;
    public String title;

    public String getFcover() {
        return fcover;
    }

    public String getTitle() {
        return title;
    }
}
