/*
 * Serializable record for one day's model result, carrying pregnancy rates, cycle and region
 * figures, status codes and display text. Most members are plain getter and setter pairs; the
 * exceptions are getMetrualcycle, which turns a null value into an empty string and stores it
 * back, and the isDistinguish accessors. health_symptom starts at 1 and metrualcycle at an empty
 * string, while the other fields begin at Java's defaults.
 */
package com.wellarix.smartpregnancy.entity.net;

import java.io.Serializable;

public class UserMatchModelEntity implements Serializable {
	/**
	 * Fixed serialVersionUID; changing it makes Java serialization reject instances written with
	 * the old value.
	 */
	private static final long serialVersionUID = 1L;

	/** 家里的怀孕率 */
	private String homePregnantRate;

	/** 创建时间 */
	private String create_time;

	/** 健康日历提示语列表 */
	private String message;

	/** 指数环内容的显示 */
	private String displayMsg;

	/** 月经周期 */
	private String mens_cyc;

	/** 健康日历的标签 */
	private int health_symptom = 1;
	/** 怀孕率 */
	private float preg_probability;
	/** 用户ID */
	private String uid;
	/** 疑似怀孕状态 */
	private int pregnant_suspected;
	/** 日期 */
	private String region;
	/** 平均值 */
	private String avarage;
	/** 排卵期高数值日期 */
	private String high_region_avarage;
	/** 排卵低值 */
	private String low_region_avarage;
	/** 健康状态 */
	private int todays_type;
	/** 异常排卵 */
	private int ovu_problem;
	/** 卵巢功能识别 */
	private int corpus_function;
	/** 总记录 */
	private int region_number_count;
	/** 取得管理有效性 */
	private int days_after_report;

	/** 经期为 1，1 表示生理期中的第一天 2 表示生理期中的第二天 */
	private String metrualcycle = "";

	/** 判断是展示 排卵，易怀孕等 状态 true , 还是展示 生理期 状态 false */
	private boolean isDistinguish = false;

	/** 经期日期 */
	private long menses_date;

	/**
	 * menses_date is a long starting at 0, unlike the string create_time and region fields.
	 */
	public long getMenses_date() {
		return menses_date;
	}

	public void setMenses_date(long menses_date) {
		this.menses_date = menses_date;
	}

	/**
	 * Under JavaBean naming this pair exposes a property called distinguish, although the field
	 * keeps the is prefix; per the field note, true selects the ovulation-style display and false
	 * the menstruation display.
	 */
	public boolean isDistinguish() {
		return isDistinguish;
	}

	public void setDistinguish(boolean isDistinguish) {
		this.isDistinguish = isDistinguish;
	}

	public String getHomePregnantRate() {
		return homePregnantRate;
	}

	public void setHomePregnantRate(String homePregnantRate) {
		this.homePregnantRate = homePregnantRate;
	}

	/**
	 * Normalizes null to an empty string and writes it back, so later calls see the empty string
	 * too; after setMetrualcycle(null) this returns "" and the field is no longer null.
	 */
	public String getMetrualcycle() {
		if (metrualcycle == null) {
			metrualcycle = "";
		}
		return metrualcycle;
	}

	/**
	 * Accepts null; the getter later replaces it with an empty string.
	 */
	public void setMetrualcycle(String metrualcycle) {
		this.metrualcycle = metrualcycle;
	}

	/**
	 * Returns 1 for a fresh object, not 0, because the field is initialized to 1.
	 */
	public int getHealth_symptom() {
		return health_symptom;
	}

	public void setHealth_symptom(int health_symptom) {
		this.health_symptom = health_symptom;
	}

	public String getDisplayMsg() {
		return displayMsg;
	}

	public void setDisplayMsg(String displayMsg) {
		this.displayMsg = displayMsg;
	}

	/**
	 * Stored as a float, whereas homePregnantRate keeps its rate as a String.
	 */
	public float getPreg_probability() {
		return preg_probability;
	}

	public void setPreg_probability(float preg_probability) {
		this.preg_probability = preg_probability;
	}

	public String getMens_cyc() {
		return mens_cyc;
	}

	public void setMens_cyc(String mens_cyc) {
		this.mens_cyc = mens_cyc;
	}

	/**
	 * uid
	 * 
	 * @param uid
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 时间
	 * 
	 * @param create_time
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * 日期
	 * 
	 * @param region
	 */
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * 平均值
	 * 
	 * @param avarage
	 */
	public void setAvarage(String avarage) {
		this.avarage = avarage;
	}

	/**
	 * 排卵期高认定
	 * 
	 * @param high_region_avarage
	 */
	public void setHigh_region_avarage(String high_region_avarage) {
		this.high_region_avarage = high_region_avarage;
	}

	/**
	 * 排卵期低均值
	 * 
	 * @param low_region_avarage
	 */
	public void setLow_region_avarage(String low_region_avarage) {
		this.low_region_avarage = low_region_avarage;
	}

	/**
	 * 症状类型
	 * 
	 * @param todays_type
	 */
	public void setTodays_type(int todays_type) {
		this.todays_type = todays_type;
	}

	/**
	 * 是否发现异常，0表示无异常，1表示发现异常
	 * 
	 * @param ovu_problem
	 */
	public void setOvu_problem(int ovu_problem) {
		// Stores any int unchanged; only the 0 and 1 codes in the note carry a stated meaning.
		this.ovu_problem = ovu_problem;
	}

	/**
	 * 1 为受孕，2 为怀孕，3 为流产，0 为未测量
	 * 
	 * @param pregnant_suspected
	 */
	public void setPregnant_suspected(int pregnant_suspected) {
		// Any int is stored, including values outside the 0 to 3 codes listed above.
		this.pregnant_suspected = pregnant_suspected;
	}

	/**
	 * 取得提示语的总数
	 * 
	 * @param region_number_count
	 */
	public void setRegion_number_count(int region_number_count) {
		this.region_number_count = region_number_count;
	}

	/**
	 * 状态，0 詹。 1 优。 2 良。 3 中。 4 差。 5 次。 6 评估。
	 * 
	 * @param corpus_function
	 */
	public void setCorpus_function(int corpus_function) {
		// No range check; values outside 0 to 6 are kept as given.
		this.corpus_function = corpus_function;
	}

	/**
	 * 取得大于10比7小于8的总共天数
	 * 
	 * @param days_after_report
	 */
	public void setDays_after_report(int days_after_report) {
		this.days_after_report = days_after_report;
	}

	/**
	 * 提示语
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * uid is a String here, while LockCycle and UserLabelBean.Label hold it as a long.
	 */
	public String getUid() {
		return uid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getRegion() {
		return region;
	}

	public String getAvarage() {
		return avarage;
	}

	public String getHigh_region_avarage() {
		return high_region_avarage;
	}

	public String getLow_region_avarage() {
		return low_region_avarage;
	}

	/**
	 * Returns 0 until setTodays_type is called.
	 */
	public int getTodays_type() {
		return todays_type;
	}

	public int getOvu_problem() {
		return ovu_problem;
	}

	public int getPregnant_suspected() {
		return pregnant_suspected;
	}

	public int getRegion_number_count() {
		return region_number_count;
	}

	public int getCorpus_function() {
		return corpus_function;
	}

	public int getDays_after_report() {
		return days_after_report;
	}

	/**
	 * message is one String; any list structure inside it is left to the caller to parse.
	 */
	public String getMessage() {
		return message;
	}
}
