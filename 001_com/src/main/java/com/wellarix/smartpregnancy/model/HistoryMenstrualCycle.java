package com.wellarix.smartpregnancy.model;

import com.wellarix.smartpregnancy.entity.CycleInfo;

import java.util.List;

/**
 * @File: com.wellarix.smartpregnancy.model.HistoryMenstrualCycle
 * @Description: 历史生理周期支持类
 */
public class HistoryMenstrualCycle {

	/** key集合 */
	public String key;

	/** 周期集合 */
	public List<CycleInfo> list;

	/**
	 * @param key 下标
	 * @param list 计算周期集合
	 */
	public HistoryMenstrualCycle(String key, List<CycleInfo> list) {
		this.key = key;
		this.list = list;
	}

	public HistoryMenstrualCycle() {

	}

}
