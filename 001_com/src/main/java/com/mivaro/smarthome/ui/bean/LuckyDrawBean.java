/*
 * Holds a lucky-draw reply's payload: a draw link and an image link, as plain strings with getters
 * and setters.
 */
package com.mivaro.smarthome.ui.bean;

/**
 * 抽奖
  */
public class LuckyDrawBean {
	private String drawUrl;//抽奖链接
	private String imgUrl;//抽奖图片链接

	public String getDrawUrl() {
		return drawUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setDrawUrl(String drawUrl) {
		this.drawUrl = drawUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
