/*
 * Holds a response listing shared scenes: code, desc and time strings plus a list of DataBean
 * entries. Each entry describes one scene by its id, family, name, icon URLs, timer expression,
 * type, and home-page flag and order, plus a selection flag. Both classes implement Serializable,
 * so whatever List is stored in data must also be serializable for the bean to serialize.
 */
package com.mivaro.smarthome.ui.homemaneger.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 共享场景列表bean
 */
public class SceneShareBean implements Serializable {

	private String code;
	private String desc;
	private String time;
	/**
	 * May be null when unset; getData returns this same list object, so entries changed through it
	 * change this bean.
	 */
	private List<DataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// data is printed through the list's toString, which calls DataBean.toString for each
		// entry.
		return "SceneShareBean{" +
				"code='" + code + '\'' +
				", desc='" + desc + '\'' +
				", time='" + time + '\'' +
				", data=" + data +
				'}';
	}

	/**
	 * One scene row. Fields are plain values with no validation, so an int that is never set reads
	 * as 0 and a String reads as null.
	 */
	public static class DataBean implements Serializable {

		private int sceneId;
		private String familyId;
		private String sceneName;
		private String sceneIconUrl;
		private String smallIconUrl;
		private String timerExpression;
		private int sceneType;
		private int homePageFlag;
		private int homePageOrder;
		/**
		 * Selection flag that SceneShareAdapter flips when the row is tapped and reads to choose
		 * the checkbox image; it starts as false.
		 */
		private boolean isChecked;


		public int getSceneId() {
			return sceneId;
		}

		public void setSceneId(int sceneId) {
			this.sceneId = sceneId;
		}

		public String getFamilyId() {
			return familyId;
		}

		public void setFamilyId(String familyId) {
			this.familyId = familyId;
		}

		public String getSceneName() {
			return sceneName;
		}

		public void setSceneName(String sceneName) {
			this.sceneName = sceneName;
		}

		public String getSceneIconUrl() {
			return sceneIconUrl;
		}

		public void setSceneIconUrl(String sceneIconUrl) {
			this.sceneIconUrl = sceneIconUrl;
		}

		public String getSmallIconUrl() {
			return smallIconUrl;
		}

		public void setSmallIconUrl(String smallIconUrl) {
			this.smallIconUrl = smallIconUrl;
		}

		public String getTimerExpression() {
			return timerExpression;
		}

		public void setTimerExpression(String timerExpression) {
			this.timerExpression = timerExpression;
		}

		public int getSceneType() {
			return sceneType;
		}

		public void setSceneType(int sceneType) {
			this.sceneType = sceneType;
		}

		public int getHomePageFlag() {
			return homePageFlag;
		}

		public void setHomePageFlag(int homePageFlag) {
			this.homePageFlag = homePageFlag;
		}

		public int getHomePageOrder() {
			return homePageOrder;
		}

		public void setHomePageOrder(int homePageOrder) {
			this.homePageOrder = homePageOrder;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean checked) {
			isChecked = checked;
		}

		@Override
		public String toString() {
			return "DataBean{" +
					"sceneId=" + sceneId +
					", familyId='" + familyId + '\'' +
					", sceneName='" + sceneName + '\'' +
					", sceneIconUrl='" + sceneIconUrl + '\'' +
					", smallIconUrl='" + smallIconUrl + '\'' +
					", timerExpression='" + timerExpression + '\'' +
					", sceneType=" + sceneType +
					", homePageFlag=" + homePageFlag +
					", homePageOrder=" + homePageOrder +
					", isChecked=" + isChecked +
					'}';
		}
	}

}
