/*
 * Groups one health-calendar record into two lists: IndexCalendarHealthyBean entries carrying the
 * day's index ring values, cycle figures, calendar label and next dates, and
 * CurveChartHealthSectionBean segments, each pairing a color with a start and end value and a
 * health symptom id. Both nested classes are static, so they can be created without an enclosing
 * CalendarHealthy. Every accessor only stores or returns its field; the list getters hand back the
 * same list object that was set, and return null until a setter has been called.
 */
package com.wellarix.smartpregnancy.entity.net;

import java.io.Serializable;
import java.util.List;

/**
 * 健康日历一条日记
 * 
 */
public class CalendarHealthy {

	// ///////////// 实体 ///////////////

	private List<IndexCalendarHealthyBean> index_calendar_healthy;
	/**
	 * Holds the curve sections in the order they were supplied; nothing in this class sorts them.
	 */
	private List<CurveChartHealthSectionBean> curve_chart_health_section;

	/**
	 * Implements Serializable with serialVersionUID fixed at 1L, so Java serialization can read
	 * back instances written earlier as long as the field layout stays compatible.
	 */
	public static class IndexCalendarHealthyBean implements Serializable {
		// ///////////////
		// 包含测量结果的曲线图指数
		// ///////////////
		private static final long serialVersionUID = 1L;
		/**
		 * 主页下一个周期的排卵日日期，格式为yyyy-mm-dd
		 */
		private String next_cycle_ovulation_date;

		/**
		 * 下次生理期日期
		 */
		private String next_menses_date;

		/**
		 * 暂时不用的Uid
		 */
		private long uid;

		/**
		 * 当天的的日期，格式为yyyy-mm-dd。
		 */
		private String today_date;

		/**
		 * 灯的颜色值
		 */
		private String index_ring_color;

		/**
		 * 怀孕率的数值
		 */
		private String index_ring_pregnancy_rate;

		/**
		 * 文字注释
		 */
		private String index_ring_prompt;

		/**
		 * 月经周期
		 */
		private int cycle_days;
		/**
		 * 生理期天数
		 */
		private int in_cycle_num;
		/**
		 * 日历左上角的tagid
		 */
		private long calendar_tag_id;
		/**
		 * 日历标签
		 */
		private String calendar_prompt;
		/**
		 * 现在所处什么身体状态
		 */
		private int health_symptom_id;
		/**
		 * 七天提示语
		 */
		private String messages;

		public String getNext_menses_date() {
			return next_menses_date;
		}

		public void setNext_menses_date(String next_menses_date) {
			this.next_menses_date = next_menses_date;
		}

		/**
		 * uid is a long and reads 0 when never set.
		 */
		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

		public String getToday_date() {
			return today_date;
		}

		public void setToday_date(String today_date) {
			this.today_date = today_date;
		}

		/**
		 * index_ring_color and index_ring_pregnancy_rate are kept as strings, so any color or
		 * number parsing is left to the caller.
		 */
		public String getIndex_ring_color() {
			return index_ring_color;
		}

		public void setIndex_ring_color(String index_ring_color) {
			this.index_ring_color = index_ring_color;
		}

		public String getIndex_ring_pregnancy_rate() {
			return index_ring_pregnancy_rate;
		}

		public void setIndex_ring_pregnancy_rate(
				String index_ring_pregnancy_rate) {
			this.index_ring_pregnancy_rate = index_ring_pregnancy_rate;
		}

		public String getIndex_ring_prompt() {
			return index_ring_prompt;
		}

		public void setIndex_ring_prompt(String index_ring_prompt) {
			this.index_ring_prompt = index_ring_prompt;
		}

		/**
		 * cycle_days and in_cycle_num are ints starting at 0, so a 0 read here cannot tell an
		 * unset value from an explicitly stored zero.
		 */
		public int getCycle_days() {
			return cycle_days;
		}

		public void setCycle_days(int cycle_days) {
			this.cycle_days = cycle_days;
		}

		public int getIn_cycle_num() {
			return in_cycle_num;
		}

		public void setIn_cycle_num(int in_cycle_num) {
			this.in_cycle_num = in_cycle_num;
		}

		public long getCalendar_tag_id() {
			return calendar_tag_id;
		}

		public void setCalendar_tag_id(long calendar_tag_id) {
			this.calendar_tag_id = calendar_tag_id;
		}

		public String getCalendar_prompt() {
			return calendar_prompt;
		}

		public void setCalendar_prompt(String calendar_prompt) {
			this.calendar_prompt = calendar_prompt;
		}

		public int getHealth_symptom_id() {
			return health_symptom_id;
		}

		public void setHealth_symptom_id(int health_symptom_id) {
			this.health_symptom_id = health_symptom_id;
		}

		/**
		 * Expected in yyyy-mm-dd form per the field note, but the setter stores any string
		 * unchanged.
		 */
		public String getNext_cycle_ovulation_date() {
			return next_cycle_ovulation_date;
		}

		public void setNext_cycle_ovulation_date(
				String next_cycle_ovulation_date) {
			this.next_cycle_ovulation_date = next_cycle_ovulation_date;
		}

		public String getMessages() {
			return messages;
		}

		public void setMessages(String messages) {
			this.messages = messages;
		}

	}

	/**
	 * 显示趋势
	 * 
	 */
	public static class CurveChartHealthSectionBean {

		/**
		 * 曲线段1，#cd5a8e（排卵期），#f07373（月经期），#bceea3（安全期），#0663df（卵泡存活期），#0bb1ee（可能怀孕期）
		 */
		private String color;
		/**
		 * 起始日期
		 */
		private int start_date;
		/**
		 * 结束日期
		 */
		private int end_date;
		/**
		 * 身体状态id
		 */
		private int health_symptom_id;

		/**
		 * Shares the name health_symptom_id with IndexCalendarHealthyBean; here too it is a plain
		 * int starting at 0.
		 */
		public int getHealth_symptom_id() {
			return health_symptom_id;
		}

		public void setHealth_symptom_id(int health_symptom_id) {
			this.health_symptom_id = health_symptom_id;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		/**
		 * start_date and end_date are ints, unlike the yyyy-mm-dd strings used for dates in
		 * IndexCalendarHealthyBean.
		 */
		public int getStart_date() {
			return start_date;
		}

		public void setStart_date(int start_date) {
			this.start_date = start_date;
		}

		public int getEnd_date() {
			return end_date;
		}

		public void setEnd_date(int end_date) {
			this.end_date = end_date;
		}
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it are seen by every
	 * holder of this CalendarHealthy.
	 */
	public List<IndexCalendarHealthyBean> getIndex_calendar_healthy() {
		return index_calendar_healthy;
	}

	public void setIndex_calendar_healthy(
			List<IndexCalendarHealthyBean> index_calendar_healthy) {
		this.index_calendar_healthy = index_calendar_healthy;
	}

	public List<CurveChartHealthSectionBean> getCurve_chart_health_section() {
		return curve_chart_health_section;
	}

	/**
	 * Stores the given reference as is; passing null makes later getter calls return null.
	 */
	public void setCurve_chart_health_section(
			List<CurveChartHealthSectionBean> curve_chart_health_section) {
		this.curve_chart_health_section = curve_chart_health_section;
	}
}
