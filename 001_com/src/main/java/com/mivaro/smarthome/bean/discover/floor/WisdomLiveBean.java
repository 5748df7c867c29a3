/*
 * Floor bean for wisdom-live items. Its icon list starts empty, and the setter appends any
 * non-empty list while ignoring null or empty input.
 */
package com.mivaro.smarthome.bean.discover.floor;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能生活的大类型
 *
 */

public class WisdomLiveBean extends FloorBaseBean {

	private static final long serialVersionUID = 1L;
	private List<FloorIconBean> listWisdomLives = new ArrayList<FloorIconBean>();

	public List<FloorIconBean> getListWisdomLives() {
		return listWisdomLives;
	}

	public void setListWisdomLives(List<FloorIconBean> listFloorIconBeans) {
		if (listFloorIconBeans == null || listFloorIconBeans.isEmpty()) {
			return;
		}
		listWisdomLives.addAll(listFloorIconBeans);
	}
}
