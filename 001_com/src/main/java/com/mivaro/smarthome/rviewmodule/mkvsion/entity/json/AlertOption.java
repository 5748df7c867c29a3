/*
 * Serializable holder of two int alarm settings, ckwurao and ckVioce, both starting at zero, with
 * a toString that prints each value.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.entity.json;

import java.io.Serializable;

/**
 * 
 * 
 * 用于表示Alarm的相关参数设置
 * 
 */
public class AlertOption implements Serializable {

	private static final long serialVersionUID = -2300987978907601836L;

	/** 是否要显示ckwurao */
	public int ckwurao;

	/** 是否需要ckVioce */
	public int ckVioce;

	public AlertOption() {
		ckwurao = 0;
		ckVioce = 0;
	}

	@Override
	public String toString() {
		return "AlertOption [ckwurao=" + ckwurao + ", ckVioce=" + ckVioce
				+ "]";
	}

}
