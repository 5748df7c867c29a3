/*
 * Holds one day's result from the four-day basal temperature method: the day's value (0 when there
 * is none), its date, how it was computed, the matching time range and spread, and a server-sync
 * flag kept as the string "0" or "1". It is serializable, so the whole object can be stored or
 * passed at once.
 */
package com.wellarix.smartpregnancy.engine.bbt;

import java.io.Serializable;

/**
 * 4天体温法分析得到的单日数据对象
 *
 */
public class BBT4DayInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * 某日的基础体温值，如果当日没有基础体温，则bbt为0
     */
    public float bbt = 0;
    /**
     * 日期yyyyMMdd
     */
    public String Date;

    /**
     * 计算方式
     */
    public String type = "";

    /**
     * 某一天是否要进行装饰
     */
    public boolean isAdorn = true;

    /**
     * 是否低温发烧
     */
    public boolean isFever = false;
    /**
     * 计算所对应时间段
     */
    public String tiemRange = "";

    /**
     * 该时间段的高低温差范围
     */
    public float bbtRange = 0;

    /**
     * 是否经添加到服务器 0：未添加；1：已添加
     */
    public String isCommitServer = "0";

    /**
     * 以出现频率最多值为基础体温所占的百分比
     */
    public float persent4bbt = 0;

	@Override
	public String toString() {
		// Builds one line per field and leaves out the decoration, fever and server flags; the
		// last line ends without a newline.
		String info = "";
		info += "Date:" + Date + "\n";
		info += "bbt:" + bbt + "\n";
		info += "计算方式：" + type + "\n";
		info += "计算所对应时间段：" + tiemRange + "\n";
		info += "该时间段的高低温差范围" + bbtRange + "\n";
		info += "以出现频率最多值为基础体温所占的百分比：" + persent4bbt + "";
		return info;
	}
}
