/*
 * Serializable record of a locked cycle; every field is public and written directly, with
 * is_commit starting at 0.
 */
package com.wellarix.smartpregnancy.entity.net;

import java.io.Serializable;

/**
 * 锁定周期
 * 
 */
public class LockCycle implements Serializable {
	/**
	 * 提交标记
	 */
	public int is_commit = 0;

	/**
	 * 锁定日期
	 */
	public long create_date;
	/**
	 * 锁定日期哪一个周期的排卵日id
	 */
	public int float_day;
	/**
	 * 锁定日期是当前周期的第几天
	 */
	public int menses_cycle;
	/**
	 * 锁定的日期
	 */
	public long menses_date;
	/**
	 * 锁阶段
	 */
	public long stage;
	/**
	 * 用户id
	 */
	public long uid;
	/**
	 * 生理期天数
	 */
	public int menses_day;

	/**
	 * Fixed at 1L so serialized forms stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
}
