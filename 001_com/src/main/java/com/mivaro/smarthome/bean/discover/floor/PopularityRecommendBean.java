/*
 * Floor bean for the popularity recommendations, adding an icon list to the base floor fields. The
 * list starts empty and only grows, because the setter appends to it.
 */
package com.mivaro.smarthome.bean.discover.floor;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气推荐解析bean文件
 *
 */
public class PopularityRecommendBean extends FloorBaseBean {

	private static final long serialVersionUID = 1L;
	/** 人气推荐的icon列表 */
	private List<FloorIconBean> listIconRecommend = new ArrayList<FloorIconBean>();

	/**
	 * Returns the bean's own list, so changes made by a caller change this bean's contents.
	 */
	public List<FloorIconBean> getListIconRecommend() {
		return listIconRecommend;
	}

	/**
	 * 这里没有置空，追加到已有列表中。
	 * @param listIconRecommend
	 */
	public void setListIconRecommend(List<FloorIconBean> listIconRecommend) {
		// A null or empty argument leaves the list as it is; calling the setter twice adds both
		// batches.
		if (listIconRecommend==null||listIconRecommend.isEmpty()) {
			return;
		}
		this.listIconRecommend.addAll(listIconRecommend);
	}

}
