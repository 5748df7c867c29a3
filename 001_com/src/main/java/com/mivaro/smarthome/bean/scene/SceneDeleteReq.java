/*
 * Holds the Long scene ids under sceneIdList. The list, or null, is stored as given.
 */
package com.mivaro.smarthome.bean.scene;

import java.util.List;

public class SceneDeleteReq {
	private List<Long> sceneIdList;

	public List<Long> getSceneIdList() {
		return sceneIdList;
	}

	public void setSceneIdList(List<Long> sceneIdList) {
		this.sceneIdList = sceneIdList;
	}
	

}
