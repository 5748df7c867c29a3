/*
 * Lazily created singleton holding cycle records sorted by ascending menses_date: up to two stored
 * LockCycle rows found by looking back from the latest menstruation start, plus one entry built
 * from the user's health settings. The constructor builds the list; notifyList rebuilds it in
 * place, clearListAll empties it, and releaseInstans drops the instance so the next getInstans
 * builds anew. getList returns the live list itself.
 */
package com.wellarix.smartpregnancy.entity;

import android.content.Context;

import com.wellarix.smartpregnancy.algorithm.ModeMatching;
import com.wellarix.smartpregnancy.db.LockCycleDao;
import com.wellarix.smartpregnancy.entity.net.LockCycle;
import com.wellarix.smartpregnancy.entity.net.UserHealthBean;
import com.wellarix.smartpregnancy.model.HistoryMenstruationCycleData;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.MyDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GlobalLockList {
	private static GlobalLockList globalLockList;
	private LockCycleDao dao;
	private List<LockCycle> list = new ArrayList<>();

	private GlobalLockList(Context context) {
		dao = LockCycleDao.getInstans(context);
		setList(context);
	}

	/**
	 * Only the first caller's context is used until releaseInstans.
	 */
	public static GlobalLockList getInstans(Context context) {
		if (globalLockList == null) {
			synchronized (GlobalLockList.class) {
				if (globalLockList == null) {
					globalLockList = new GlobalLockList(context);
				}
			}
		}
		return globalLockList;
	}

	public List<LockCycle> getList() {
		return list;
	}

	/**
	 * Cycle length and start date come from saved health data, falling back to ModeMatching when
	 * the length is not positive or the date is 0; a non-null HistoryMenstruationCycleData result
	 * then replaces the date. Exceptions are printed and swallowed, leaving the list partly
	 * rebuilt.
	 */
	private void setList(Context context) {
		try {
			int mensesCycle = 0;
			long lastestStartDay = 0;
			UserHealthBean.Data health = SP_UserBaseInfo.getUserHealth(context);
			ModeMatching matching = new ModeMatching(context);
			if (health.menses_cycle <= 0) {
				mensesCycle = matching.getMenstruationRange();
			} else {
				mensesCycle = health.menses_cycle;
			}
			if (health.menses_date == 0) {
				lastestStartDay = Long.parseLong(MyDateUtils.getDate2String(matching.getRealLastMenstruation()));
			} else {
				lastestStartDay = health.menses_date;

			}
			Date realLastMenstruation = HistoryMenstruationCycleData
					.getRealLastMenstruation(
							MyDateUtils
									.getString2Date(lastestStartDay + ""),
							mensesCycle);
			if (realLastMenstruation != null) {
				lastestStartDay = Long.parseLong(MyDateUtils.getDate2String(realLastMenstruation));
			}
			LockCycle lastLock = getLastcycle(mensesCycle, lastestStartDay);
			if (list != null && list.size() > 0) {
				// Cleared first so repeated rebuilds do not pile up entries.
				list.clear();
			}
			if (lastLock != null) {
				// Second lookback from the found record's own date and cycle, so at most two
				// stored records are added.
				LockCycle lockBeforeLastLock = getLastcycle(
						lastLock.menses_cycle, lastLock.menses_date);
				if (lockBeforeLastLock != null) {
					Calendar start = Calendar.getInstance();
					start.setTime(MyDateUtils.getString2Date(lastLock.menses_date
							+ ""));
					start.add(Calendar.DATE, lastLock.menses_cycle);
					list.add(lockBeforeLastLock);
				}
				list.add(lastLock);
			}

			LockCycle user = new LockCycle();
			user.menses_cycle = mensesCycle;
			user.menses_date = lastestStartDay;
			int mensesDay = matching.getMenstruationDay();
			if (health.menses_day != 0) {
				mensesDay = health.menses_day;
			}
			user.menses_day = mensesDay;
			list.add(user);
			ListSort comparator = new ListSort();
			Collections.sort(list, comparator);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The window starts mensesCycle + mensesCycle/2 days before startTime and ends mensesCycle
	 * days later; integer division makes Math.round a no-op. Example: cycle 28 spans 42 to 14 days
	 * back. Returns null when no record fits.
	 */
	private LockCycle getLastcycle(int mensesCycle, long startTime) {
		Calendar start = Calendar.getInstance();
		start.setTime(MyDateUtils.getString2Date(startTime + ""));
		start.add(Calendar.DATE, -(mensesCycle + Math.round(mensesCycle / 2))); // 取该周期之前一个周期
		long minTime = Long.parseLong(MyDateUtils.getDate2String(start.getTime()));
		start.add(Calendar.DATE, mensesCycle);
		long maxTime = Long.parseLong(MyDateUtils.getDate2String(start.getTime()));
		List<LockCycle> applicateList = dao.getList(minTime);
		if (applicateList != null && applicateList.size() > 0) {
			LockCycle applicate = null;
			// Scanning from the end returns the last listed record dated before maxTime.
			for (int i = applicateList.size() - 1; i > -1; i--) {
				if (applicateList.get(i).menses_date < maxTime) {
					applicate = applicateList.get(i);
					return applicate;
				}
			}
		}
		return null;
	}

	public void notifyList(Context context) {
		if (context != null) {
			setList(context);
		}
	}
	public void clearListAll(){
		list.clear();
	}

	public static void releaseInstans() {
		if (globalLockList != null) {
			globalLockList = null;
		}
	}

	public class ListSort implements Comparator<LockCycle> {
		/**
		 * The Long comparison result already fits in an int, so intValue changes nothing.
		 */
		public int compare(LockCycle arg0, LockCycle arg1) {

			Long first = Long.valueOf(arg0.menses_date);

			Long second = Long.valueOf(arg1.menses_date);

			return Long.valueOf(first.compareTo(second)).intValue();

		}
	}

}
