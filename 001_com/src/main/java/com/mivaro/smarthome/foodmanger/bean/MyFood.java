package com.mivaro.smarthome.foodmanger.bean;

import java.util.List;

/** The fridge's food list reply: ret 0 for success, with the foods. */
public class MyFood {

	private int ret;
	private String msg;
	private List<FoodModel> data;

	public int getRet() {
		return ret;
	}

	public List<FoodModel> getData() {
		return data;
	}
}
