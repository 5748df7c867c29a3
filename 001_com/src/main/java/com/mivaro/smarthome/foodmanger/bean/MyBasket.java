/*
 * Carries an integer ret, a message string and a list of BasketModel entries through plain getters
 * and setters; nothing here fills, checks or copies them.
 */
package com.mivaro.smarthome.foodmanger.bean;

import java.util.List;

public class MyBasket {

	private int ret;
	private String msg;
	private List<BasketModel> basketList;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<BasketModel> getBasketList() {
		return basketList;
	}

	public void setBasketList(List<BasketModel> basketList) {
		this.basketList = basketList;
	}
}
