/*
 * Fetches health-status and menstruation definitions plus calendar tags on a pool thread, saves
 * them through the SP_ helpers, and keeps the two definition lists in static fields. The lookup
 * methods read those fields and load them from storage while they are still null, so they work
 * before asyncData runs or without it. The pool thread writes the fields and callers read them, so
 * all of them share one cache.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;

import com.wellarix.smartpregnancy.entity.net.CalendarTagInfo;
import com.wellarix.smartpregnancy.entity.net.HealthStatusBean;
import com.wellarix.smartpregnancy.entity.net.MeFragmentDataBean;
import com.wellarix.smartpregnancy.entity.net.MeFragmentResponse;
import com.wellarix.smartpregnancy.entity.net.PersentBean;
import com.wellarix.smartpregnancy.entity.net.SubListBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_CalendarTag;
import com.wellarix.smartpregnancy.sp.SP_MeFragment;
import com.wellarix.smartpregnancy.utils.ThreadPool;

import java.util.Iterator;
import java.util.List;

public class MeFragmentDataParser {

	/**
	 * Returns at once. The calendar tag request runs after the first request, whatever that
	 * request's result.
	 */
	public static void asyncData(final Context ctx) {
		ThreadPool.getThreadPool().addTask(new Runnable() {

			@Override
			public void run() {
				Object response = BussinessNetEngine.getMeFragmentDataRequest(ctx);
				if (response != null && response instanceof MeFragmentResponse) {
					MeFragmentResponse res = (MeFragmentResponse) response;
					if (res.return_code.equals("0")) {
						MeFragmentDataBean data = res.return_data;
						if (data != null) {
							// Replaces the cached lists with the server's even when a list is
							// null; the next lookup then reloads a null cache from storage.
							healthStatusList = data.tips_symptom_data;
							menstruationDefineList = data.tips_period_data;
							SP_MeFragment.saveHealthStatusList(ctx, healthStatusList);
							SP_MeFragment.saveMenstruationDefineList(ctx, menstruationDefineList);
						}
					}
				}
				
				// 获取日历标签
				Object response2 = BussinessNetEngine.getCalendarTagInfo(ctx);
				if (response2 != null && response2 instanceof CalendarTagInfo) {
					CalendarTagInfo res2 = (CalendarTagInfo) response2;
					if ("0".equals(res2.return_code)) {
						List list = res2.return_data;
						// An empty or missing tag list leaves the saved tags unchanged.
						if (list != null && list.size() > 0) {
							SP_CalendarTag.saveCalendarTag(ctx, list);
						}
					}
				}

			}
		});
	}

	private static List<HealthStatusBean> healthStatusList;
	private static List<SubListBean> menstruationDefineList;

	public static List<HealthStatusBean> getHealthStatusList(Context ctx) {
		if (healthStatusList == null) {
			healthStatusList = SP_MeFragment.getHealthStatusList(ctx);
		}
		return healthStatusList;
	}

	/**
	 * Returns the first definition whose id equals def_id. If none matches, it falls back to the
	 * first entry, and it returns null only when the list is null or empty.
	 */
	public static HealthStatusBean getHealthStatusDefine(Context ctx, int def_id) {
		List<HealthStatusBean> statusList = getHealthStatusList(ctx);
		if (statusList != null) {
			Iterator<HealthStatusBean> statusIt = statusList.iterator();
			while (statusIt.hasNext()) {
				HealthStatusBean def = statusIt.next();
				if (def.id == def_id) {
					return def;
				}
			}
		}
		return statusList != null && statusList.size() > 0 ? statusList.get(0) : null;
	}

	/**
	 * Returns the definition whose period_data matches all three of p, p_area and p_day. Entries
	 * without period_data are skipped, and null comes back when nothing matches; unlike
	 * getHealthStatusDefine there is no fallback.
	 */
	public static SubListBean getMenstruationDefine(Context ctx, int p, int p_area, int p_day) {
		if (menstruationDefineList == null) {
			menstruationDefineList = SP_MeFragment.getMenstruationDefineList(ctx);
		}
		if (menstruationDefineList != null) {
			Iterator<SubListBean> defineIt = menstruationDefineList.iterator();
			while (defineIt.hasNext()) {
				SubListBean define = defineIt.next();
				PersentBean persent = define.period_data;
				if (persent != null) {
					int p_1 = persent.period;
					int p_area_1 = persent.period_area;
					int p_day_1 = persent.period_day;
					if (p_1 == p && p_area_1 == p_area && p_day_1 == p_day) {
						return define;
					}
				}
			}
		}
		return null;
	}

}
