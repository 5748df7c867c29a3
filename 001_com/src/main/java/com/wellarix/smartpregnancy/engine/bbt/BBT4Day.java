package com.wellarix.smartpregnancy.engine.bbt;

import android.content.Context;

import com.wellarix.smartpregnancy.entity.db.MTempreature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 4天体温法: works out each day's basal body temperature from the thermometer's minute readings
 * (date "yyyyMMddHHmm"). A day's readings are those of its night, from maxRange o'clock of the day
 * before to minRange o'clock of the day itself. Readings below isAdornValue were taken with the
 * thermometer off; when more than isAdornPersent of the night are such, the day is marked isAdorn.
 * When more than feverPersent of the worn readings reach feverTemprature, the day is marked isFever.
 * The BBT is the most frequent worn reading (to 0.05 degrees), type "1"; a day with no worn reading
 * gets bbt 0, type "0".
 */
public class BBT4Day {

	/** Whether the last day of the readings got a BBT, set by each getBBT. */
	public static boolean isLastDayGetBBT = false;

	private final List<MTempreature> list;
	private int minRange = 8;
	private int maxRange = 21;
	private float isAdornValue = 35.0f;
	private float isAdornPersent = 0.1f;
	private float feverTemprature = 37.5f;
	private float feverPersent = 0.2f;

	public BBT4Day(List<MTempreature> list) {
		this.list = list;
	}

	public void setMinRange(int minRange) {
		this.minRange = minRange;
	}

	public void setMaxRange(int maxRange) {
		this.maxRange = maxRange;
	}

	public void setIsAdornValue(float isAdornValue) {
		this.isAdornValue = isAdornValue;
	}

	public void setIsAdornPersent(float isAdornPersent) {
		this.isAdornPersent = isAdornPersent;
	}

	public void setFeverTemprature(float feverTemprature) {
		this.feverTemprature = feverTemprature;
	}

	public void setFeverPersent(float feverPersent) {
		this.feverPersent = feverPersent;
	}

	public ArrayList<BBT4DayInfo> getBBT(Context context) {
		ArrayList<BBT4DayInfo> result = new ArrayList<BBT4DayInfo>();
		isLastDayGetBBT = false;
		if (list == null || list.isEmpty()) {
			return result;
		}
		Map<String, List<MTempreature>> nights = new LinkedHashMap<String, List<MTempreature>>();
		for (MTempreature t : list) {
			String day = nightOf(t.date);
			if (day == null) {
				continue;
			}
			List<MTempreature> night = nights.get(day);
			if (night == null) {
				night = new ArrayList<MTempreature>();
				nights.put(day, night);
			}
			night.add(t);
		}
		for (Map.Entry<String, List<MTempreature>> e : nights.entrySet()) {
			result.add(dayOf(e.getKey(), e.getValue()));
		}
		isLastDayGetBBT = !result.isEmpty() && result.get(result.size() - 1).bbt > 0;
		return result;
	}

	/** The day (yyyyMMdd) whose night the reading belongs to, or null outside every night. */
	private String nightOf(String date) {
		if (date == null || date.length() < 10) {
			return null;
		}
		int hour = Integer.parseInt(date.substring(8, 10));
		if (hour < minRange) {
			return date.substring(0, 8);
		}
		if (hour >= maxRange) {
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
					Integer.parseInt(date.substring(6, 8)));
			c.add(java.util.Calendar.DAY_OF_MONTH, 1);
			return String.format("%04d%02d%02d", c.get(java.util.Calendar.YEAR),
					c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
		}
		return null;
	}

	private BBT4DayInfo dayOf(String day, List<MTempreature> night) {
		BBT4DayInfo info = new BBT4DayInfo();
		info.Date = day;
		info.tiemRange = night.get(0).date.substring(8) + "-" + night.get(night.size() - 1).date.substring(8);
		Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
		int off = 0, fever = 0, worn = 0;
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (MTempreature t : night) {
			if (t.temperature1 < isAdornValue) {
				off++;
				continue;
			}
			worn++;
			if (t.temperature1 >= feverTemprature) {
				fever++;
			}
			min = Math.min(min, t.temperature1);
			max = Math.max(max, t.temperature1);
			int key = Math.round(t.temperature1 * 20);
			Integer n = counts.get(key);
			counts.put(key, n == null ? 1 : n + 1);
		}
		info.isAdorn = off > night.size() * isAdornPersent;
		info.isFever = worn > 0 && fever > worn * feverPersent;
		if (worn == 0) {
			info.type = "0";
			return info;
		}
		int best = 0, bestCount = 0;
		for (Map.Entry<Integer, Integer> c : counts.entrySet()) {
			if (c.getValue() > bestCount) {
				best = c.getKey();
				bestCount = c.getValue();
			}
		}
		info.bbt = best / 20f;
		info.type = "1";
		info.bbtRange = max - min;
		info.persent4bbt = (float) bestCount / worn;
		return info;
	}
}
