/*
 * Carries the outcome of a basal temperature analysis: today's date and value, the cycle phase, a
 * health status, the predicted next period and ovulation, and free-text results. The two name
 * methods turn the numeric phase codes into display labels.
 */
package com.wellarix.smartpregnancy.engine.bbt;

import java.util.Date;

/**
 * 基础体温分析结果
 *
 */
public class BBTAnalyseInfo {


	/**
	 * 当前 时间；基础体温
	 */
	public String date;
	public float bbt;

    /**
     * Coarse phase code: 1, 2 or 3, as mapped in getLPeriodName.
     */
    public int period;

    /**
     * status状况的价值：1.正常（数据充足，且无异常） 2.异常（低体温/高体温/长安全期/短安全期） 3.信息不足（数据不足，无法判断安全期）
     */
    public int healthStatus = 1;

    /** 下次月经时间 */
    public Date nextMenstruation;

    /** 下次排卵距离今天的天数 */
    public int  totalDay;;

    /** 下次排卵时间（为null时是没有得到数据） */
    public Date nextOvulation;

    /** 当前处于排卵期时，体温达到高温的时间；停经期时为月经的监控天数（28或者30，即需要打点的天数 */
    public int period_day;

    /** 指具体的时间段：月经期101/安全期201、202/易孕期301、302、303 */
    public int period_area;

    /** 分析结果数据 */
    public String info = "";

	public String status = "";

    /**
     * Maps the detailed period_area code to its label; any code outside the six listed gives an
     * empty string.
     */
    public String getPeriodName(){
		String name = "";
		switch (period_area) {
			case 101: name = "月经期"; break;
			case 201: name = "前安全期"; break;
			case 202: name = "后安全期"; break;
			case 301: name = "前易孕期"; break;
			case 302: name = "排卵日"; break;
			case 303: name = "后易孕期"; break;
		}
		return name;
	}

    /**
     * Same lookup for the coarse period code; values other than 1 to 3 give an empty string.
     */
    public String getLPeriodName(){
        String name = "";
        switch (period) {
            case 1: name = "月经期"; break;
            case 2: name = "安全期"; break;
            case 3: name = "排卵期"; break;
        }
        return name;
    }
}
