package com.mivaro.smarthome.bean.recipe;

import java.io.Serializable;

/** What every recipe of the recipe service has: its id, title and cover picture. */
public class CookbookBaseBean implements Serializable {
	public String id;
	public String title;
	public String fcover;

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
