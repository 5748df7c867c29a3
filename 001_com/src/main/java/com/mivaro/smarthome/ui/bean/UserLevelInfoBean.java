/*
 * Holds a user's level data as strings: the level and its name, the medal count, the total points,
 * and a link for the level name, the medals, the total points and the usable points. It has only
 * plain getters and setters, with no checks, and serves as the data of UserLevelInfoReceiverBean.
 */
package com.mivaro.smarthome.ui.bean;

/**
 * 用户等级信息
 * 
  */
public class UserLevelInfoBean {
	private String level;//用户等级
	private String levelName;//用户等级名字
	private String levelNameUrl;//用户等级名字链接
	/**
	 * Medal count and total points are text, not numbers, so code that compares or adds them must
	 * parse them and handle null or non-numeric values.
	 */
	private String medalCount;//勋章数量
	private String medalUrl;//勋章链接
	private String totalPoints;//用户总积分
	private String totalPointsUrl;//用户总积分链接
	private String usePointsUrl;//用户可用积分链接

	public String getLevel() {
		return level;
	}

	public String getLevelName() {
		return levelName;
	}

	public String getLevelNameUrl() {
		return levelNameUrl;
	}

	public String getMedalCount() {
		return medalCount;
	}

	public String getMedalUrl() {
		return medalUrl;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public String getTotalPointsUrl() {
		return totalPointsUrl;
	}

	public String getUsePointsUrl() {
		return usePointsUrl;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setLevelNameUrl(String levelNameUrl) {
		this.levelNameUrl = levelNameUrl;
	}

	public void setMedalCount(String medalCount) {
		this.medalCount = medalCount;
	}

	public void setMedalUrl(String medalUrl) {
		this.medalUrl = medalUrl;
	}

	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}

	public void setTotalPointsUrl(String totalPointsUrl) {
		this.totalPointsUrl = totalPointsUrl;
	}

	public void setUsePointsUrl(String usePointsUrl) {
		this.usePointsUrl = usePointsUrl;
	}
}
